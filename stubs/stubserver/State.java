// Stand-in for the app's backend server: the seed catalogue, the number sources and duties made from it, and all mutable state.
package stubserver;

import static stubserver.Reply.m;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.stream.Stream;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

final class State {
	// ---- seed records, bound by Gson from seed.json ----
	record Item(int id, int p, String name) {}
	record Province(int id, String name, int m) {}
	record Row(int code, String title, double fee, int count) {}
	record Template(int[] days, List<Row> rows) {}
	/** f: the hospital's own name of the department's first-level group, when not the standard one. */
	record Dept(int id, String name, int std, int t, String f) {}
	record Hospital(int id, int type, String name, String addr, int level, int county, double lng, double lat, String color,
			int hot, String link, String bus, String notice, List<Dept> depts) {}
	record Label(int t, String c) {}
	record Zuozhen(int id, String hosp, String dept, String addr, int fee, int icon) {}
	record Doctor(int id, String name, int gender, String title, String hosp, String dept, String color, int ops, int flower,
			int banner, String intro, List<String> settings, int mentor, String mentorText, int flowerFee, int bannerFee,
			int confirmedOnly, List<Label> labels, int[][] match, List<Zuozhen> zz, int[][] duties) {}
	record Mentor(int id, String name, String title, String color, String hosp, String dept, String intro, String skill,
			List<String> labels) {}
	record Banner(String title, String link, String color) {}
	record Page(String title, String body) {}

	static final class Seed {
		List<Item> ci1, ci2, ci3, cities, counties, stdDepts, diseases;
		Map<String, String> symptoms, complications;
		String badHobbies, diagnosisTypes, hospitalLevels, insuranceTypes;
		List<Province> provinces;
		List<Template> sourceTemplates;
		List<Hospital> hospitals;
		List<Doctor> doctors;
		List<Mentor> mentors;
		List<Banner> banners;
		Map<String, Page> pages;
	}

	// ---- generated and mutable records ----
	static final class User {
		int id, cardType = 1, gender = 1, province, age;
		String trueName, mobile, card, invite = "", headPhoto = "", address = "", token, imPassword;
		double height, weight;
	}

	/** A hospital number source (号源): one slot row of one department on one day. */
	static final class Source {
		int id, left;
		Hospital h;
		Dept d;
		LocalDate date;
		Row row;
	}

	/** A concrete expert duty (出诊) at one zuozhen site. */
	static final class Duty {
		int id, code, cap;
		boolean stopped;
		Doctor doc;
		Zuozhen zz;
		LocalDate date;
	}

	record Sms(String code, long at) {}

	static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
	static final String[] WEEK = { "", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六", "星期日" };
	/** DataDefine.ORDER_STATUS_APPLYING (已报名) and ORDER_STATUS_APPROVE (已配对). */
	static final int APPLYING = 4, APPROVED = 8;
	/** Active application states count against a duty; these do not. */
	static final List<Integer> CLOSED = Arrays.asList(2, 16, 64, 256);

	final Seed seed;
	final String base;
	final Path uploads;
	final Random random = new Random();
	final LocalDate created = LocalDate.now();
	final Map<Integer, Item> ci1 = new LinkedHashMap<>(), ci2 = new LinkedHashMap<>(), ci3 = new LinkedHashMap<>(),
			std = new LinkedHashMap<>(), cities = new LinkedHashMap<>(), counties = new LinkedHashMap<>();
	final Map<Integer, Province> provinces = new LinkedHashMap<>();
	final Map<Integer, Dept> depts = new LinkedHashMap<>();
	final Map<Integer, Hospital> deptHospital = new HashMap<>();
	final Map<Integer, Doctor> doctors = new LinkedHashMap<>();
	final Map<Integer, Mentor> mentors = new LinkedHashMap<>();
	final Map<Integer, Source> sources = new LinkedHashMap<>();
	final Map<Integer, Duty> duties = new LinkedHashMap<>();

	final Map<Integer, User> users = new LinkedHashMap<>();
	final Map<String, Sms> sms = new HashMap<>();
	final Map<String, String> lastSms = new HashMap<>();
	final Map<String, Integer> sessions = new HashMap<>();
	final List<Map<String, Object>> bookings = new ArrayList<>(), applications = new ArrayList<>(), charts = new ArrayList<>(),
			feedbacks = new ArrayList<>(), hospitalFollows = new ArrayList<>(), doctorFollows = new ArrayList<>(),
			devices = new ArrayList<>(), files = new ArrayList<>();
	private final Map<String, Integer> seq = new HashMap<>();

	State(String seedPath, String base) {
		this.base = base;
		try (Reader in = Files.newBufferedReader(Paths.get(seedPath), StandardCharsets.UTF_8)) {
			seed = Reply.GSON.fromJson(in, Seed.class);
			uploads = Files.createTempDirectory("stubserver-uploads-");
		} catch (IOException e) {
			throw new UncheckedIOException("cannot read seed " + Paths.get(seedPath).toAbsolutePath(), e);
		}
		seed.ci1.forEach(i -> ci1.put(i.id(), i));
		seed.ci2.forEach(i -> ci2.put(i.id(), i));
		seed.ci3.forEach(i -> ci3.put(i.id(), i));
		seed.stdDepts.forEach(i -> std.put(i.id(), i));
		seed.cities.forEach(i -> cities.put(i.id(), i));
		seed.counties.forEach(i -> counties.put(i.id(), i));
		seed.provinces.forEach(p -> provinces.put(p.id(), p));
		seed.mentors.forEach(x -> mentors.put(x.id(), x));
		for (Hospital h : seed.hospitals) {
			for (Dept d : h.depts()) {
				depts.put(d.id(), d);
				deptHospital.put(d.id(), h);
				Template t = seed.sourceTemplates.get(d.t());
				for (int day = 1; day <= 14; day++) {
					LocalDate date = created.plusDays(day);
					if (Arrays.stream(t.days()).anyMatch(w -> w == date.getDayOfWeek().getValue())) {
						for (Row row : t.rows()) {
							Source s = new Source();
							s.id = 100000 + sources.size() + 1;
							s.h = h;
							s.d = d;
							s.date = date;
							s.row = row;
							s.left = row.count();
							sources.put(s.id, s);
						}
					}
				}
			}
		}
		// expert duties: from 7 days back (past, not bookable) to 13 days ahead, from the weekly templates
		for (Doctor doc : seed.doctors) {
			doctors.put(doc.id(), doc);
			for (int day = -7; day < 14; day++) {
				LocalDate date = created.plusDays(day);
				for (int[] t : doc.duties()) {
					if (t[1] == date.getDayOfWeek().getValue()) {
						Duty d = new Duty();
						d.id = 700000 + duties.size() + 1;
						d.doc = doc;
						d.zz = doc.zz().stream().filter(z -> z.id() == t[0]).findFirst().orElse(doc.zz().get(0));
						d.date = date;
						d.code = t[2];
						d.cap = t[3];
						d.stopped = t.length > 4 && t[4] == 1;
						duties.put(d.id, d);
					}
				}
			}
		}
	}

	int next(String kind) {
		return seq.merge(kind, 1, Integer::sum);
	}

	static String now() {
		return LocalDateTime.now().format(TIME);
	}

	static String codeName(int code) {
		return code == 1 ? "上午" : code == 2 ? "下午" : code == 4 ? "晚上" : "全天";
	}

	static String statusName(int status) {
		switch (status) {
		case 1: return "审核中";
		case 2: return "审核失败";
		case APPLYING: return "已报名";
		case APPROVED: return "已配对";
		case 16: case 64: return "申请被驳回";
		case 32: return "配对成功";
		case 128: return "值班匹配中";
		case 256: return "申请已取消";
		case 512: return "就诊管家匹配中";
		default: return "未知状态";
		}
	}

	/** The n-th (from 1) name of a comma-separated seed list, as {idKey, nameKey, id, name}. */
	static List<Map<String, Object>> named(String csv, String idKey, String nameKey) {
		List<Map<String, Object>> out = new ArrayList<>();
		String[] names = csv == null ? new String[0] : csv.split(",");
		for (int i = 0; i < names.length; i++) {
			out.add(m(idKey, i + 1, nameKey, names[i], "id", i + 1, "name", names[i]));
		}
		return out;
	}

	String levelName(int level) {
		String[] names = seed.hospitalLevels.split(",");
		return level >= 1 && level <= names.length ? names[level - 1] : "";
	}

	Hospital hospital(int id, int type) {
		return seed.hospitals.stream().filter(h -> h.id() == id && (type <= 0 || h.type() == type)).findFirst().orElse(null);
	}

	/** The standard first-level id of a department mapped to standard id stdId. */
	int stdFirst(int stdId) {
		Item i = std.get(stdId);
		return i == null ? 0 : i.p() == 0 ? i.id() : i.p();
	}

	/** The first-level group of a hospital department: its own name, or else the standard first-level one. */
	String group(Dept d) {
		return d.f() != null ? d.f() : stdName(stdFirst(d.std()));
	}

	String stdName(int id) {
		Item i = std.get(id);
		return i == null ? "" : i.name();
	}

	User user(Req r) {
		return users.get(r.num("user_id", -1));
	}

	User userByMobile(String mobile) {
		return users.values().stream().filter(u -> u.mobile.equals(mobile)).findFirst().orElse(null);
	}

	String url(String rel) {
		return base + rel;
	}

	/** The URL of a generated solid PNG (made once in the upload folder), or "" without a colour. */
	String image(String name, String color, int w, int h) {
		if (color == null || color.isEmpty()) {
			return "";
		}
		Path file = uploads.resolve(name + ".png");
		try {
			if (!Files.exists(file)) {
				Files.write(file, png(w, h, Integer.parseInt(color.replace("#", ""), 16)));
			}
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		return url("upload/files/" + name + ".png");
	}

	static byte[] png(int w, int h, int rgb) throws IOException {
		ByteArrayOutputStream raw = new ByteArrayOutputStream();
		for (int y = 0; y < h; y++) {
			raw.write(0);
			for (int x = 0; x < w; x++) {
				int c = y > h / 3 && y < 2 * h / 3 && x > w / 3 && x < 2 * w / 3 ? 0xFFFFFF : rgb;
				raw.write(c >> 16 & 255);
				raw.write(c >> 8 & 255);
				raw.write(c & 255);
			}
		}
		ByteArrayOutputStream zipped = new ByteArrayOutputStream();
		try (DeflaterOutputStream z = new DeflaterOutputStream(zipped)) {
			z.write(raw.toByteArray());
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		DataOutputStream d = new DataOutputStream(out);
		d.write(new byte[] { (byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n' });
		chunk(d, "IHDR", ByteBuffer.allocate(13).putInt(w).putInt(h).put((byte) 8).put((byte) 2).array());
		chunk(d, "IDAT", zipped.toByteArray());
		chunk(d, "IEND", new byte[0]);
		return out.toByteArray();
	}

	private static void chunk(DataOutputStream d, String type, byte[] data) throws IOException {
		byte[] t = type.getBytes(StandardCharsets.US_ASCII);
		CRC32 crc = new CRC32();
		crc.update(t);
		crc.update(data);
		d.writeInt(data.length);
		d.write(t);
		d.write(data);
		d.writeInt((int) crc.getValue());
	}

	/** The HospitalItem shape; dept fills department_id/department_name (search by department or disease). */
	Map<String, Object> hospitalItem(Hospital h, Dept d) {
		return m("hospital_id", h.id(), "hospital_type", h.type(), "hospital_name", h.name(), "hospital_address", h.addr(),
				"hospital_level_name", levelName(h.level()), "hospital_portrait", image("hospital" + h.id(), h.color(), 160, 120),
				"hospital_longitude", h.lng(), "hospital_latitude", h.lat(), "department_id", d == null ? 0 : d.id(),
				"department_name", d == null ? "" : d.name());
	}

	/** The DoctorItem shape. */
	Map<String, Object> doctorItem(Doctor d, String accuracy) {
		return m("doctor_id", d.id(), "doctor_name", d.name(), "doctor_title_name", d.title(), "doctor_hospital_name", d.hosp(),
				"operation_count", d.ops(), "flower", d.flower(), "banner", d.banner(), "accuracy", accuracy,
				"doctor_portrait", image("doctor" + d.id(), d.color(), 120, 120), "easymob_id", "d" + d.id());
	}

	/** Applications still holding their duty (not rejected or cancelled). */
	Stream<Map<String, Object>> active() {
		return applications.stream().filter(a -> !CLOSED.contains((Integer) a.get("order_status")));
	}

	/** Why duty d cannot be applied for by user u, or null when it can. */
	String dutyRefusal(Duty d, User u) {
		if (d == null) {
			return "该出诊时段不存在";
		}
		if (d.stopped) {
			return "该时段医生已停诊";
		}
		if (d.date.isBefore(LocalDate.now())) {
			return "该时段已过期，请选择其他时段";
		}
		if (u != null && active().anyMatch(a -> a.get("duty_source_id").equals(d.id) && a.get("user_id").equals(u.id))) {
			return "您已申请过该时段，请勿重复申请";
		}
		if (active().filter(a -> a.get("duty_source_id").equals(d.id)).count() >= d.cap) {
			return "该时段已约满，请选择其他时段";
		}
		return null;
	}

	static List<Map<String, Object>> copy(List<Map<String, Object>> list) {
		List<Map<String, Object>> out = new ArrayList<>();
		list.forEach(x -> out.add(new LinkedHashMap<>(x)));
		return out;
	}

	void cleanup() {
		try (Stream<Path> s = Files.list(uploads)) {
			for (Path p : s.toList()) {
				Files.deleteIfExists(p);
			}
			Files.deleteIfExists(uploads);
		} catch (IOException ignored) {
			// a temp folder left behind is harmless
		}
	}
}
