// Stand-in for the app's backend server: the user's own data: base info, uploads, medical charts, follows and registration records.
package stubserver;

import static stubserver.Reply.m;

import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class PersonalApi {
	private final State s;

	PersonalApi(State s) {
		this.s = s;
	}

	void routes(Map<String, StubServer.Handler> r) {
		r.put("puser/baseInfo.json", q -> s.user(q) == null ? Reply.fail("请先登录") : Reply.ok(baseInfo(s.user(q))));
		r.put("puser/setBaseInfo.json", this::setBaseInfo);
		r.put("upload/s.json", this::upload);
		r.put("chart/list.json", this::charts);
		r.put("chart/save.json", this::saveChart);
		r.put("chart/detail.json", this::chartDetail);
		r.put("chart/delete.json", q -> chart(q) != null && s.charts.remove(chart(q)) ? Reply.ok("删除成功", null) : Reply.fail("病例不存在"));
		r.put("puser/orderRecords.json", this::orderRecords);
		r.put("puser/attention/hospitalList.json", this::followedHospitals);
		r.put("puser/attention/doctorList.json", this::followedDoctors);
		r.put("puser/attention/addHospital.json", q -> followHospital(q, true));
		r.put("puser/attention/deleteHospital.json", q -> followHospital(q, false));
		r.put("puser/attention/addDoctor.json", q -> followDoctor(q, true));
		r.put("puser/attention/deleteDoctor.json", q -> followDoctor(q, false));
	}

	private Map<String, Object> baseInfo(State.User u) {
		return m("age", u.age, "height", u.height, "weight", u.weight, "province_id", u.province, "province_name", u.address,
				"head_photo", u.headPhoto);
	}

	/** Empty values keep the old ones; a value that is not a number in range is refused. */
	private Reply setBaseInfo(Req r) {
		State.User u = s.user(r);
		if (u == null) {
			return Reply.fail("请先登录");
		}
		String[][] fields = { { "age", "年龄", "150" }, { "height", "身高", "300" }, { "weight", "体重", "500" } };
		double[] values = { u.age, u.height, u.weight };
		for (int i = 0; i < fields.length; i++) {
			if (r.str(fields[i][0]) != null) {
				Double v = r.dbl(fields[i][0]);
				if (v == null || v < 0 || v > Double.parseDouble(fields[i][2])) {
					return Reply.fail(fields[i][1] + "格式不正确，请输入0到" + fields[i][2] + "之间的数字");
				}
				values[i] = v;
			}
		}
		State.Province p = s.provinces.get(r.num("province_id", u.province));
		if (r.num("province_id", 0) > 0 && p == null) {
			return Reply.fail("所选省份不存在");
		}
		u.age = (int) values[0];
		u.height = values[1];
		u.weight = values[2];
		if (p != null) {
			u.province = p.id();
			u.address = p.name();
		}
		if (r.str("head_photo") != null) {
			u.headPhoto = r.str("head_photo");
		}
		return Reply.ok("保存成功", baseInfo(u));
	}

	/** Stores the first file part; an empty or missing one is refused. */
	private Reply upload(Req r) throws IOException {
		if (r.file == null || r.file.length == 0) {
			return Reply.fail("未收到上传文件");
		}
		String ext = r.fileName != null && r.fileName.matches("(?i).*\\.(png|jpe?g|gif|webp|bmp)") ? r.fileName.substring(
				r.fileName.lastIndexOf('.')).toLowerCase() : ".jpg";
		String name = "u" + s.next("upload") + ext;
		Files.write(s.uploads.resolve(name), r.file);
		String url = s.url("upload/files/" + name);
		State.User u = s.user(r);
		s.files.add(m("name", name, "user_id", u == null ? 0 : u.id, "url", url, "size", r.file.length, "create_time", State.now()));
		return Reply.ok("上传成功", m("original_pic", url));
	}

	private Map<String, Object> chart(Req r) {
		State.User u = s.user(r);
		int id = r.num("medical_chart_id", -1);
		return u == null ? null : s.charts.stream().filter(c -> c.get("id").equals(id) && c.get("user_id").equals(u.id)).findFirst().orElse(null);
	}

	private Reply charts(Req r) {
		State.User u = s.user(r);
		if (u == null) {
			return Reply.fail("请先登录");
		}
		List<Map<String, Object>> out = new ArrayList<>();
		for (int i = s.charts.size() - 1; i >= 0; i--) {
			Map<String, Object> c = s.charts.get(i);
			if (c.get("user_id").equals(u.id)) {
				@SuppressWarnings("unchecked")
				List<String> refs = (List<String>) c.get("ci_references");
				out.add(m("id", c.get("id"), "name", s.ci3.get((Integer) c.get("ci3_id")).name(), "create_time", c.get("create_time"),
						"preview", refs.isEmpty() ? "" : refs.get(0), "ci_desc", c.get("ci_desc"), "ci_symptoms", c.get("ci_symptoms"),
						"ci_references", refs));
			}
		}
		return Reply.ok(Reply.page(out, r));
	}

	/** The ci ids are taken from the catalogue by ci3, so a chart always joins to all three levels. */
	private Reply saveChart(Req r) {
		State.User u = s.user(r);
		if (u == null) {
			return Reply.fail("请先登录");
		}
		State.Item c3 = s.ci3.get(r.num("ci3_id", -1));
		if (c3 == null) {
			return Reply.fail("请选择疾病");
		}
		String desc = r.str("ci_desc");
		if (desc == null) {
			return Reply.fail("请填写病情描述");
		}
		int id = s.next("chart");
		s.charts.add(m("id", id, "user_id", u.id, "ci1_id", s.ci2.get(c3.p()).p(), "ci2_id", c3.p(), "ci3_id", c3.id(),
				"ci_symptoms", r.list("ci_symptoms"), "ci_desc", desc, "ci_references", r.list("ci_reference"),
				"create_time", State.now()));
		return Reply.ok("保存成功", m("id", id));
	}

	private Reply chartDetail(Req r) {
		Map<String, Object> c = chart(r);
		if (c == null) {
			return Reply.fail("病例不存在");
		}
		State.Item c1 = s.ci1.get((Integer) c.get("ci1_id")), c2 = s.ci2.get((Integer) c.get("ci2_id")), c3 = s.ci3.get((Integer) c.get("ci3_id"));
		return Reply.ok(m("id", c.get("id"), "user_id", c.get("user_id"),
				"ci1", m("ci1_id", c1.id(), "ci1_name", c1.name(), "id", c1.id(), "name", c1.name()),
				"ci2", m("ci2_id", c2.id(), "ci2_name", c2.name(), "id", c2.id(), "name", c2.name()),
				"ci3", m("ci2_id", c2.id(), "ci3_id", c3.id(), "ci3_name", c3.name(), "id", c3.id(), "name", c3.name()),
				"ci_symptoms", c.get("ci_symptoms"), "ci_desc", c.get("ci_desc"), "ci_references", c.get("ci_references")));
	}

	private Reply orderRecords(Req r) {
		State.User u = s.user(r);
		if (u == null) {
			return Reply.fail("请先登录");
		}
		List<Map<String, Object>> out = new ArrayList<>();
		for (int i = s.bookings.size() - 1; i >= 0; i--) {
			Map<String, Object> b = s.bookings.get(i);
			if (b.get("user_id").equals(u.id)) {
				out.add(m("user_id", u.id, "true_name", u.trueName, "hospital_name", b.get("hospital_name"), "doctor_title_name",
						b.get("doctor_title_name"), "duty_date", b.get("duty_date") + " " + b.get("duty_code_name"), "create_time",
						b.get("create_time"), "card_type", b.get("card_type"), "card_number", b.get("card_number"), "content",
						b.get("content")));
			}
		}
		return Reply.ok(m("order_records", Reply.page(out, r)));
	}

	private Reply followedHospitals(Req r) {
		State.User u = s.user(r);
		if (u == null) {
			return Reply.fail("请先登录");
		}
		List<Map<String, Object>> out = new ArrayList<>();
		for (int i = s.hospitalFollows.size() - 1; i >= 0; i--) {
			Map<String, Object> f = s.hospitalFollows.get(i);
			State.Hospital h = s.hospital((Integer) f.get("hospital_id"), (Integer) f.get("hospital_type"));
			if (f.get("user_id").equals(u.id) && h != null) {
				Map<String, Object> item = s.hospitalItem(h, null);
				item.put("hospital_attention_id", f.get("hospital_attention_id"));
				out.add(item);
			}
		}
		return Reply.ok(Reply.page(out, r));
	}

	private Reply followedDoctors(Req r) {
		State.User u = s.user(r);
		if (u == null) {
			return Reply.fail("请先登录");
		}
		List<Map<String, Object>> out = new ArrayList<>();
		for (int i = s.doctorFollows.size() - 1; i >= 0; i--) {
			Map<String, Object> f = s.doctorFollows.get(i);
			if (f.get("user_id").equals(u.id)) {
				Map<String, Object> item = s.doctorItem(s.doctors.get((Integer) f.get("doctor_id")), "");
				item.put("doctor_attention_id", f.get("doctor_attention_id"));
				out.add(item);
			}
		}
		return Reply.ok(Reply.page(out, r));
	}

	private Reply followHospital(Req r, boolean add) {
		State.User u = s.user(r);
		State.Hospital h = s.hospital(r.num("hospital_id", -1), r.num("hospital_type", -1));
		if (u == null || h == null) {
			return Reply.fail(u == null ? "请先登录" : "医院不存在");
		}
		Map<String, Object> f = s.hospitalFollows.stream().filter(x -> x.get("user_id").equals(u.id) && x.get("hospital_id").equals(h.id())
				&& x.get("hospital_type").equals(h.type())).findFirst().orElse(null);
		if (add && f == null) {
			s.hospitalFollows.add(m("hospital_attention_id", s.next("hfollow"), "user_id", u.id, "hospital_id", h.id(),
					"hospital_type", h.type(), "create_time", State.now()));
		} else if (!add && (f == null || !s.hospitalFollows.remove(f))) {
			return Reply.fail("您尚未关注该医院");
		}
		return Reply.ok(add ? "医院关注成功" : "成功取消关注医院", null);
	}

	private Reply followDoctor(Req r, boolean add) {
		State.User u = s.user(r);
		State.Doctor d = s.doctors.get(r.num("doctor_id", -1));
		if (u == null || d == null) {
			return Reply.fail(u == null ? "请先登录" : "医生不存在");
		}
		Map<String, Object> f = s.doctorFollows.stream().filter(x -> x.get("user_id").equals(u.id) && x.get("doctor_id").equals(d.id()))
				.findFirst().orElse(null);
		if (add && f == null) {
			s.doctorFollows.add(m("doctor_attention_id", s.next("dfollow"), "user_id", u.id, "doctor_id", d.id(), "create_time", State.now()));
		} else if (!add && (f == null || !s.doctorFollows.remove(f))) {
			return Reply.fail("您尚未关注该医生");
		}
		return Reply.ok(add ? "医生收藏成功" : "成功取消关注医生", null);
	}
}
