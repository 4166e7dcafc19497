// Stand-in for the app's backend server: departments, hospitals, number sources and registration (挂号).
package stubserver;

import static stubserver.Reply.m;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

final class MedicalApi {
	private final State s;

	MedicalApi(State s) {
		this.s = s;
	}

	void routes(Map<String, StubServer.Handler> r) {
		r.put("department/firstSdDeptList.json", q -> Reply.ok(Reply.page(s.std.values().stream().filter(i -> i.p() == 0)
				.map(this::stdBean).toList(), q)));
		r.put("department/secondSdDeptList.json", q -> Reply.ok(Reply.page(s.std.values().stream()
				.filter(i -> i.p() != 0 && (q.num("standard_department_id", 0) <= 0 || i.p() == q.num("standard_department_id", 0)))
				.map(this::stdBean).toList(), q)));
		r.put("department/firstDeptList.json", this::firstDepts);
		r.put("department/secondDeptList.json", this::secondDepts);
		r.put("hospital/list.json", q -> hospitals(q, null, q.str("keyword")));
		r.put("department/department2HospitalList.json", q -> hospitals(q,
				d -> d.std() == q.num("standard_department_id", -1) || s.stdFirst(d.std()) == q.num("standard_department_id", -1), null));
		r.put("disease/department2HospitalList.json", this::byDisease);
		r.put("disease/listBySdFirstId.json", q -> Reply.ok(Reply.page(s.seed.diseases.stream()
				.filter(d -> q.num("standard_department_id", 0) <= 0 || s.stdFirst(d.p()) == q.num("standard_department_id", 0))
				.map(d -> m("disease_id", d.id(), "disease_name", d.name())).toList(), q)));
		r.put("hospital/hotlist.json", this::hot);
		r.put("hospital/detail.json", this::detail);
		r.put("duty/list.json", this::duties);
		r.put("order/add.json", this::addOrder);
	}

	private Map<String, Object> stdBean(State.Item i) {
		return m("department_id", 0, "department_name", i.name(), "first_department_name", s.stdName(s.stdFirst(i.id())),
				"standard_department_id", i.id(), "standard_department_name", i.name(), "hospital_id", 0, "hospital_type", 0);
	}

	private Map<String, Object> deptBean(State.Hospital h, State.Dept d) {
		return m("department_id", d.id(), "department_name", d.name(), "first_department_name", s.group(d),
				"standard_department_id", d.std(), "standard_department_name", s.stdName(d.std()), "hospital_id", h.id(),
				"hospital_type", h.type());
	}

	/** The hospital's departments grouped by first-level group (its own name, with the standard first-level one), one row per group. */
	private Reply firstDepts(Req r) {
		State.Hospital h = s.hospital(r.num("hospital_id", -1), r.num("hospital_type", -1));
		if (h == null) {
			return Reply.fail("医院不存在");
		}
		Map<String, Map<String, Object>> groups = new LinkedHashMap<>();
		for (State.Dept d : h.depts()) {
			int first = s.stdFirst(d.std());
			String name = s.group(d);
			groups.putIfAbsent(name, m("department_id", 0, "department_name", name, "first_department_name", name,
					"standard_department_id", first, "standard_department_name", s.stdName(first), "hospital_id", h.id(), "hospital_type", h.type()));
		}
		return Reply.ok(Reply.page(new ArrayList<>(groups.values()), r));
	}

	/** The departments of one first-level group: by its standard id and, when given, its name at this hospital. */
	private Reply secondDepts(Req r) {
		State.Hospital h = s.hospital(r.num("hospital_id", -1), r.num("hospital_type", -1));
		if (h == null) {
			return Reply.fail("医院不存在");
		}
		int first = r.num("standard_department_id", 0);
		String firstName = r.str("first_department_name");
		return Reply.ok(Reply.page(h.depts().stream()
				.filter(d -> (first <= 0 || s.stdFirst(d.std()) == first) && (firstName == null || s.group(d).equals(firstName)))
				.map(d -> deptBean(h, d)).toList(), r));
	}

	/**
	 * Hospital search with level, county and keyword filters. With a department filter (search by standard department or
	 * disease) only hospitals having such a department are listed, each with its first matching department.
	 */
	private Reply hospitals(Req r, Predicate<State.Dept> dept, String keyword) {
		int level = r.num("hospital_level_id", -1), county = r.num("county_id", -1);
		List<Map<String, Object>> out = new ArrayList<>();
		for (State.Hospital h : s.seed.hospitals) {
			State.Dept d = dept == null ? null : h.depts().stream().filter(dept).findFirst().orElse(null);
			if ((level > 0 && h.level() != level) || (county > 0 && h.county() != county) || (dept != null && d == null)
					|| (keyword != null && !h.name().contains(keyword) && !h.addr().contains(keyword))) {
				continue;
			}
			out.add(s.hospitalItem(h, d));
		}
		List<Map<String, Object>> page = Reply.page(out, r);
		int end = Math.min(out.size(), r.page() * r.size());
		return Reply.ok(m("sl", end, "sv", out.size(), "data_list", page));
	}

	private Reply byDisease(Req r) {
		State.Item disease = s.seed.diseases.stream().filter(d -> d.id() == r.num("disease_id", -1)).findFirst().orElse(null);
		if (disease == null) {
			return Reply.fail("病种不存在");
		}
		return hospitals(r, d -> d.std() == disease.p(), null);
	}

	private Reply hot(Req r) {
		int id = r.num("hospital_id", -1), type = r.num("hospital_type", -1);
		List<Map<String, Object>> out = s.seed.hospitals.stream().filter(h -> !(h.id() == id && (type <= 0 || h.type() == type)))
				.sorted(Comparator.comparingLong(this::hotness).reversed())
				.map(h -> s.hospitalItem(h, null)).toList();
		return Reply.ok(Reply.page(out, r));
	}

	/** Seed score plus ten points per booking made here. */
	private long hotness(State.Hospital h) {
		return h.hot() + 10L * s.bookings.stream().filter(b -> b.get("hospital_id").equals(h.id())
				&& b.get("hospital_type").equals(h.type())).count();
	}

	private Reply detail(Req r) {
		State.Hospital h = s.hospital(r.num("hospital_id", -1), r.num("hospital_type", -1));
		if (h == null) {
			return Reply.fail("医院不存在");
		}
		State.User u = s.user(r);
		boolean saved = u != null && s.hospitalFollows.stream().anyMatch(f -> f.get("user_id").equals(u.id)
				&& f.get("hospital_id").equals(h.id()) && f.get("hospital_type").equals(h.type()));
		return Reply.ok(m("hospital_id", h.id(), "hospital_type", h.type(), "hospital_name", h.name(), "hospital_level_name",
				s.levelName(h.level()), "hospital_address", h.addr(), "hospital_home_link", h.link() == null ? "" : h.link(),
				"hospital_bus_guide", h.bus() == null ? "" : h.bus(), "hospital_notice", h.notice() == null ? "" : h.notice(),
				"hospital_portrait", s.image("hospital" + h.id(), h.color(), 160, 120), "is_saved", saved ? 1 : 2));
	}

	/** Number sources of one day: department_id is a department of the hospital, or else a standard department id. */
	private Reply duties(Req r) {
		State.Hospital h = s.hospital(r.num("hospital_id", -1), r.num("hospital_type", -1));
		int dep = r.num("department_id", -1);
		LocalDate date;
		try {
			date = LocalDate.parse(String.valueOf(r.str("duty_date")));
		} catch (DateTimeParseException e) {
			return Reply.fail("日期格式不正确");
		}
		State.Dept own = s.depts.get(dep);
		boolean direct = own != null && (h == null || s.deptHospital.get(dep) == h);
		if (!direct && h == null) {
			return Reply.fail("医院不存在");
		}
		List<Map<String, Object>> out = s.sources.values().stream().filter(x -> x.date.equals(date))
				.filter(x -> direct ? x.d == own : x.h == h && (x.d.std() == dep || s.stdFirst(x.d.std()) == dep))
				.map(x -> m("duty_source_id", String.valueOf(x.id), "duty_date", x.date.toString(), "duty_week",
						State.WEEK[x.date.getDayOfWeek().getValue()], "duty_code_name", State.codeName(x.row.code()),
						"doctor_title_name", x.row.title(), "registered_fee", x.row.fee(), "remain_available_number", x.left,
						"status", x.left > 0 ? 1 : 2, "status_name", x.left > 0 ? "预约" : "约满", "hospital_type", x.h.type(),
						"hospital_id", x.h.id(), "department_id", x.d.id(), "department_name", x.d.name()))
				.toList();
		return Reply.ok(Reply.page(out, r));
	}

	/** Takes one slot of the number source; hospital and department come from the source itself. */
	private Reply addOrder(Req r) {
		State.User u = s.user(r);
		if (u == null) {
			return Reply.fail("请先登录");
		}
		State.Source x = s.sources.get(r.num("duty_source_id", -1));
		String refusal = x == null || x.date.isBefore(LocalDate.now()) ? "号源不存在或已过期，请重新选择"
				: x.left <= 0 ? "该号源已约满，请选择其他时段"
				: s.bookings.stream().anyMatch(b -> b.get("user_id").equals(u.id) && b.get("duty_source_id").equals(x.id))
						? "您已预约过该号源，请勿重复预约" : null;
		if (refusal != null) {
			return Reply.ok(refusal, m("result", 0, "content", refusal));
		}
		x.left--;
		String when = x.date + " " + State.WEEK[x.date.getDayOfWeek().getValue()] + " " + State.codeName(x.row.code());
		String content = "预约成功：" + x.h.name() + " " + x.d.name() + " " + when + "（" + x.row.title() + "，挂号费"
				+ new BigDecimal(x.row.fee()).stripTrailingZeros().toPlainString() + "元），请携带身份证按时就诊。";
		String card = r.str("card_number") == null ? u.card : r.str("card_number");
		int id = s.next("booking");
		s.bookings.add(m("id", id, "user_id", u.id, "true_name", u.trueName, "duty_source_id", x.id, "hospital_id", x.h.id(),
				"hospital_type", x.h.type(), "hospital_name", x.h.name(), "department_id", x.d.id(), "department_name", x.d.name(),
				"duty_date", x.date.toString(), "duty_code_name", State.codeName(x.row.code()), "doctor_title_name", x.row.title(),
				"registered_fee", x.row.fee(), "card_type", u.cardType == 1 ? "身份证" : "其他证件", "card_number", card,
				"mobile_number", r.str("mobile_number") == null ? u.mobile : r.str("mobile_number"),
				"patient_IDcard", r.str("patient_IDcard") == null ? "" : r.str("patient_IDcard"),
				"medical_insurance_card_number", r.str("medical_insurance_card_number") == null ? "" : r.str("medical_insurance_card_number"),
				"reimbursement_type", r.num("reimbursement_type", -1), "content", content, "create_time", State.now()));
		return Reply.ok("预约成功", m("result", 1, "content", content, "order_id", id));
	}
}
