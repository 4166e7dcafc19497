// Stand-in for the app's backend server: expert matching, doctor pages and duties, applications (预约团队申请) and consultation.
package stubserver;

import static stubserver.Reply.m;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

final class ExpertApi {
	private final State s;

	ExpertApi(State s) {
		this.s = s;
	}

	void routes(Map<String, StubServer.Handler> r) {
		r.put("puser/order/matchDoctors.json", q -> Reply.ok(Reply.page(match(q), q)));
		r.put("puser/order/matchedDoctorCount.json", q -> Reply.ok(m("doctor_count", match(q).size())));
		r.put("puser/getDoctorInfo.json", this::doctorInfo);
		r.put("puser/order/doctorReceivingSetting.json", this::settings);
		r.put("pdoctor/basic/getIntroduction.json", this::introduction);
		r.put("pdoctor/lable/getMentorDetail.json", this::mentor);
		r.put("puser/order/doctorDuties.json", this::doctorDuties);
		r.put("puser/order/preApply.json", this::preApply);
		r.put("puser/order/apply.json", this::apply);
		r.put("puser/order/myorders.json", this::myOrders);
		r.put("puser/order/detail.json", this::orderDetail);
		r.put("puser/order/resendSms.json", this::resendSms);
		r.put("consultation/isInService.json", this::isInService);
		r.put("stub/doctor/accept.json", q -> accept(q.num("order_id", -1)) ? Reply.ok("医生已接受申请", null) : Reply.fail("订单不存在"));
	}

	/** The doctor's side: the application moves to 已配对 (DataDefine.ORDER_STATUS_APPROVE); false when there is none. */
	boolean accept(int orderId) {
		Map<String, Object> a = order(orderId);
		if (a != null) {
			a.put("order_status", State.APPROVED);
		}
		return a != null;
	}

	private State.Doctor doctor(Req r) {
		return s.doctors.get(r.num("doctor_id", -1));
	}

	Map<String, Object> order(int id) {
		return s.applications.stream().filter(a -> a.get("order_id").equals(id)).findFirst().orElse(null);
	}

	/**
	 * Doctors accepting the disease, best first. A match row [ci1, ci2, ci3] uses 0 for "any"; accuracy is 100% for the
	 * ci3, 90% for the ci2, 80% for the ci1. A doctor who takes confirmed patients only skips suspected ones (is_confirmed 2).
	 */
	private List<Map<String, Object>> match(Req r) {
		int c1 = r.num("ci1_id", 0), c2 = r.num("ci2_id", 0), c3 = r.num("ci3_id", 0);
		if (s.ci3.containsKey(c3)) {
			c2 = s.ci3.get(c3).p();
		}
		if (s.ci2.containsKey(c2)) {
			c1 = s.ci2.get(c2).p();
		}
		List<Object[]> hits = new ArrayList<>();
		for (State.Doctor d : s.doctors.values()) {
			int best = 0;
			for (int[] row : d.match()) {
				if ((c1 > 0 && row[0] != c1) || (row[1] != 0 && c2 > 0 && row[1] != c2) || (row[2] != 0 && c3 > 0 && row[2] != c3)) {
					continue;
				}
				best = Math.max(best, c3 > 0 && row[2] == c3 ? 100 : c2 > 0 && row[1] == c2 ? 90 : 80);
			}
			if (best > 0 && !(d.confirmedOnly() == 1 && r.num("is_confirmed", 1) == 2)) {
				hits.add(new Object[] { best, d });
			}
		}
		hits.sort(Comparator.comparingInt(h -> -(int) h[0]));
		return hits.stream().map(h -> s.doctorItem((State.Doctor) h[1], h[0] + "%")).toList();
	}

	private Reply doctorInfo(Req r) {
		State.Doctor d = doctor(r);
		if (d == null) {
			return Reply.fail("医生不存在");
		}
		State.User u = s.user(r);
		boolean saved = u != null && s.doctorFollows.stream().anyMatch(f -> f.get("user_id").equals(u.id) && f.get("doctor_id").equals(d.id()));
		Map<String, Object> data = s.doctorItem(d, "");
		data.putAll(m("hospital_name", d.hosp(), "department_name", d.dept(), "is_saved", saved ? 1 : 2, "mentor_id", d.mentor(),
				"mentor_content", d.mentorText() == null ? "" : d.mentorText(), "flower_fee", d.flowerFee(), "flower_fee_name", "鲜花",
				"banner_fee", d.bannerFee(), "banner_fee_name", "锦旗"));
		return Reply.ok(data);
	}

	private Reply settings(Req r) {
		State.Doctor d = doctor(r);
		return d == null ? Reply.fail("医生不存在") : Reply.ok(m("receiving_settings", d.settings() == null ? List.of() : d.settings()));
	}

	private Reply introduction(Req r) {
		State.Doctor d = doctor(r);
		if (d == null) {
			return Reply.fail("医生不存在");
		}
		List<Map<String, Object>> labels = new ArrayList<>();
		for (State.Label l : d.labels()) {
			labels.add(m("doctor_lable_id", d.id() * 10 + labels.size() + 1, "lable_type", l.t(), "lable_content", l.c(),
					"lable_status", 1, "lable_status_name", "已认证", "mentor_id", d.mentor()));
		}
		return Reply.ok(m("introduction", d.intro() == null ? "" : d.intro(), "doctor_lables", labels));
	}

	private Reply mentor(Req r) {
		State.Mentor x = s.mentors.get(r.num("mentor_id", -1));
		if (x == null) {
			return Reply.fail("导师信息不存在");
		}
		return Reply.ok(m("mentor_id", String.valueOf(x.id()), "mentor_name", x.name(), "doctor_title_name", x.title(),
				"doctor_portrait", s.image("mentor" + x.id(), x.color(), 120, 120), "hospital_name", x.hosp(), "department_name",
				x.dept(), "introduction", x.intro(), "doctor_skill_detail", x.skill(), "doctor_lables", x.labels()));
	}

	private long used(State.Duty d) {
		return s.active().filter(a -> a.get("duty_source_id").equals(d.id)).count();
	}

	/** Two weeks from today; past duties of the last 7 days are listed too, as 已过期. */
	private Reply doctorDuties(Req r) {
		State.Doctor d = doctor(r);
		if (d == null) {
			return Reply.fail("医生不存在");
		}
		LocalDate today = LocalDate.now();
		List<Map<String, Object>> duties = new ArrayList<>();
		s.duties.values().stream().filter(x -> x.doc == d)
				.sorted(Comparator.comparing((State.Duty x) -> x.date).thenComparingInt(x -> x.code)).forEach(x -> {
					long used = used(x);
					int status = x.stopped ? 2 : x.date.isBefore(today) ? 4 : used >= x.cap ? 3 : 1;
					duties.add(m("duty_source_id", x.id, "zuozhen_id", x.zz.id(), "duty_date", x.date.toString(), "duty_code", x.code,
							"icon_type", x.zz.icon(), "has_number", status == 1 ? 1 : 0, "duty_status", status, "duty_status_name",
							new String[] { "", "可约", "停诊", "约满", "已过期" }[status], "yc_number", used));
				});
		List<Map<String, Object>> sites = new ArrayList<>();
		for (State.Zuozhen z : d.zz()) {
			long yc = s.active().filter(a -> a.get("zuozhen_id").equals(z.id()) && !today.isAfter(LocalDate.parse((String) a.get("duty_date")))).count();
			sites.add(m("zuozhen_id", z.id(), "zuozhen_hospital_name", z.hosp(), "zuozhen_department_name", z.dept(),
					"zuozhen_address", z.addr(), "zuozhen_fee", z.fee(), "icon_type", z.icon(), "yc_number", yc, "zuozhen_status", 1));
		}
		long todayCount = s.active().filter(a -> a.get("doctor_id").equals(d.id()) && a.get("duty_date").equals(today.toString())).count();
		return Reply.ok(m("start_date", today.toString(), "period", 14, "today_yc_total_number", todayCount, "zuozhen_infos", sites,
				"duties", duties));
	}

	private Reply preApply(Req r) {
		State.User u = s.user(r);
		String refusal = u == null ? "请先登录" : s.dutyRefusal(s.duties.get(r.num("duty_source_id", -1)), u);
		return refusal == null ? Reply.ok("可以申请", null) : Reply.fail(refusal);
	}

	private Reply apply(Req r) {
		State.User u = s.user(r);
		State.Duty d = s.duties.get(r.num("duty_source_id", -1));
		String refusal = u == null ? "请先登录" : s.dutyRefusal(d, u);
		String desc = r.str("ci_desc") == null ? "" : r.str("ci_desc");
		int chart = r.num("medical_chart_id", 0);
		if (refusal == null && d.doc.confirmedOnly() == 1 && r.num("is_confirmed", 1) == 2) {
			refusal = "该医生只接收确诊患者";
		}
		if (refusal == null && desc.length() > 200) {
			refusal = "病情描述不能超过200字";
		}
		if (refusal == null && chart > 0 && s.charts.stream().noneMatch(c -> c.get("id").equals(chart) && c.get("user_id").equals(u.id))) {
			refusal = "所选病例不存在";
		}
		if (refusal != null) {
			return Reply.fail(refusal);
		}
		State.Item c3 = s.ci3.get(r.num("ci3_id", 0));
		int c2 = c3 != null ? c3.p() : r.num("ci2_id", 0), c1 = s.ci2.containsKey(c2) ? s.ci2.get(c2).p() : r.num("ci1_id", 0);
		s.applications.add(m("order_id", s.next("order"), "user_id", u.id, "doctor_id", d.doc.id(), "duty_source_id", d.id,
				"zuozhen_id", d.zz.id(), "duty_date", d.date.toString(), "duty_code", d.code, "ci1_id", c1, "ci2_id", c2,
				"ci3_id", c3 == null ? 0 : c3.id(), "ci3_name", c3 == null ? "" : c3.name(),
				"complications", distinct(r.list("complications")), "bad_hobbies", distinct(r.list("bad_hobbies")),
				"ci_symptoms", distinct(r.list("ci_symptoms")), "ci_desc", desc, "ci_reference", r.list("ci_reference"),
				"medical_chart_id", chart, "has_diagnosis", r.num("has_diagnosis", 2), "diagnosis_type", r.num("diagnosis_type", 0),
				"is_confirmed", r.num("is_confirmed", 1), "order_status", State.APPLYING, "offer_time", State.now(), "sms_resend_count", 0));
		return Reply.ok("申请已提交，请等待医生确认", null);
	}

	static List<String> distinct(List<String> list) {
		return new ArrayList<>(new LinkedHashSet<>(list));
	}

	private Reply myOrders(Req r) {
		State.User u = s.user(r);
		if (u == null) {
			return Reply.fail("请先登录");
		}
		List<Map<String, Object>> mine = new ArrayList<>();
		for (int i = s.applications.size() - 1; i >= 0; i--) {
			Map<String, Object> a = s.applications.get(i);
			if (a.get("user_id").equals(u.id)) {
				Map<String, Object> v = view(a, u);
				mine.add(m("order_id", a.get("order_id"), "true_name", u.trueName, "duty_date", v.get("duty_date"), "doctor_name",
						v.get("doctor_name"), "doctor_title_name", v.get("doctor_title_name"), "hospital_name", v.get("hospital_name"),
						"ci3_name", a.get("ci3_name"), "order_status", a.get("order_status"), "order_status_name",
						v.get("order_status_name"), "is_changed", 0));
			}
		}
		return Reply.ok(m("orders", Reply.page(mine, r)));
	}

	/** The order joined with its doctor and zuozhen site, in the detail shape. */
	private Map<String, Object> view(Map<String, Object> a, State.User u) {
		State.Doctor d = s.doctors.get((Integer) a.get("doctor_id"));
		State.Zuozhen z = d.zz().stream().filter(x -> a.get("zuozhen_id").equals(x.id())).findFirst().orElse(d.zz().get(0));
		int status = (Integer) a.get("order_status");
		return m("doctor_id", d.id(), "user_id", u == null ? a.get("user_id") : u.id, "true_name", u == null ? "" : u.trueName,
				"duty_date", a.get("duty_date") + " " + State.codeName((Integer) a.get("duty_code")), "doctor_name", d.name(),
				"doctor_gender", d.gender(), "offer_time", a.get("offer_time"), "ci3_name", a.get("ci3_name"), "doctor_title_name",
				d.title(), "hospital_name", d.hosp(), "head_photo", s.image("doctor" + d.id(), d.color(), 120, 120),
				"zuozhen_hospital_name", z.hosp(), "zuozhen_department_name", z.dept(), "zuozhen_fee", String.valueOf(z.fee()),
				"zuozhen_address", z.addr(), "easymob_id", "d" + d.id(), "order_status", status, "order_status_name",
				State.statusName(status));
	}

	/** The user's order; without a user_id (IPreOrderDetailPresenter) any order by id. */
	private Map<String, Object> ownOrder(Req r) {
		Map<String, Object> a = order(r.num("order_id", -1));
		State.User u = s.user(r);
		return a == null || (r.str("user_id") != null && (u == null || !a.get("user_id").equals(u.id))) ? null : a;
	}

	private Reply orderDetail(Req r) {
		Map<String, Object> a = ownOrder(r);
		return a == null ? Reply.fail("订单不存在") : Reply.ok(view(a, s.users.get((Integer) a.get("user_id"))));
	}

	private Reply resendSms(Req r) {
		Map<String, Object> a = ownOrder(r);
		if (a == null) {
			return Reply.fail("订单不存在");
		}
		if (!a.get("order_status").equals(State.APPROVED)) {
			return Reply.fail("医生还没有接受申请");
		}
		a.put("sms_resend_count", (Integer) a.get("sms_resend_count") + 1);
		State.Doctor d = s.doctors.get((Integer) a.get("doctor_id"));
		System.out.println("SMS to doctor " + d.name() + ": 患者" + s.users.get((Integer) a.get("user_id")).trueName + "的就诊申请（订单"
				+ a.get("order_id") + "）请及时处理");
		return Reply.ok("短信已重发", null);
	}

	private Reply isInService(Req r) {
		State.User u = s.user(r);
		if (u == null) {
			return Reply.fail("请先登录");
		}
		int doctor = r.num("doctor_id", -1);
		boolean serving = s.applications.stream().anyMatch(a -> a.get("user_id").equals(u.id) && a.get("doctor_id").equals(doctor)
				&& a.get("order_status").equals(State.APPROVED));
		return serving ? Reply.ok("服务进行中", null) : Reply.fail("您与该医生暂无进行中的服务");
	}
}
