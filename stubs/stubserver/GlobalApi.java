// Stand-in for the app's backend server: lookup lists (ci catalogue, levels, regions, insurance), banners, feedback, push registration.
package stubserver;

import static stubserver.Reply.m;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class GlobalApi {
	private final State s;

	GlobalApi(State s) {
		this.s = s;
	}

	void routes(Map<String, StubServer.Handler> r) {
		r.put("ci/ci1list.json", q -> Reply.ok(m("ci1_list", Reply.page(s.ci1.values().stream()
				.map(i -> m("ci1_id", i.id(), "ci1_name", i.name(), "id", i.id(), "name", i.name())).toList(), q))));
		r.put("ci/searchCI3List.json", this::ci3);
		r.put("ci/symptomList.json", q -> perCi2(q, s.seed.symptoms, "symptom_id", "symptom_name"));
		r.put("ci/complicationList.json", q -> perCi2(q, s.seed.complications, "complication_id", "complication_name"));
		r.put("ci/badHobbyList.json", q -> Reply.ok(Reply.page(State.named(s.seed.badHobbies, "bad_hobby_id", "bad_hobby_name"), q)));
		r.put("ci/diagnosisTypeList.json", q -> Reply.ok(State.named(s.seed.diagnosisTypes, "diagnosis_type_id", "diagnosis_type_name")));
		r.put("hospital/levelList.json", q -> Reply.ok(State.named(s.seed.hospitalLevels, "hospital_level_id", "hospital_level_name")));
		r.put("order/medicalInsuranceTypeList.json", q -> Reply.ok(State.named(s.seed.insuranceTypes,
				"medicalInsurance_type_id", "medicalInsurance_type_name")));
		r.put("region/BJCountyList.json", q -> Reply.ok(s.counties.values().stream().filter(c -> c.p() == 110100)
				.map(c -> m("id", c.id(), "name", c.name(), "county_id", c.id(), "county_name", c.name())).toList()));
		r.put("region/provinceList.json", q -> Reply.ok(s.provinces.values().stream().map(p -> m("id", p.id(), "name", p.name(),
				"isMunicipality", p.m(), "province_id", p.id(), "procinceId", p.id(), "type", 1)).toList()));
		r.put("region/cityList.json", q -> Reply.ok(s.cities.values().stream().filter(c -> c.p() == q.num("province_id", -1))
				.map(c -> m("id", c.id(), "name", c.name(), "isMunicipality", s.provinces.get(c.p()).m(), "province_id", c.p(),
						"procinceId", c.p(), "type", 2)).toList()));
		r.put("region/countyList.json", q -> Reply.ok(s.counties.values().stream().filter(c -> c.p() == q.num("city_id", -1))
				.map(c -> m("id", c.id(), "name", c.name(), "city_id", c.p(), "cityId", c.p(), "province_id", s.cities.get(c.p()).p(),
						"procinceId", s.cities.get(c.p()).p(), "type", 3)).toList()));
		r.put("common/banners.json", this::banners);
		r.put("feedback/save.json", this::feedback);
		r.put("xg/act.json", this::xgAct);
	}

	private Reply ci3(Req r) {
		int c1 = r.num("ci1_id", 0);
		String key = r.str("keyword");
		List<Map<String, Object>> out = s.ci3.values().stream()
				.filter(i -> c1 <= 0 || s.ci2.get(i.p()).p() == c1)
				.filter(i -> key == null || i.name().contains(key))
				.map(i -> m("ci2_id", i.p(), "ci3_id", i.id(), "ci3_name", i.name(), "id", i.id(), "name", i.name())).toList();
		return Reply.ok(Reply.page(out, r));
	}

	/** Symptoms or complications of one ci2 (ids ci2*100+n); ci2 0 gives every name once. */
	private Reply perCi2(Req r, Map<String, String> byCi2, String idKey, String nameKey) {
		int c2 = r.num("ci2_id", 0);
		List<Map<String, Object>> out = new ArrayList<>();
		Set<String> seen = new LinkedHashSet<>();
		for (Map.Entry<String, String> e : byCi2.entrySet()) {
			int id = Integer.parseInt(e.getKey());
			if (c2 > 0 && id != c2) {
				continue;
			}
			String[] names = e.getValue().split(",");
			for (int i = 0; i < names.length; i++) {
				if (seen.add(names[i])) {
					out.add(m(idKey, id * 100 + i + 1, nameKey, names[i], "id", id * 100 + i + 1, "name", names[i]));
				}
			}
		}
		return Reply.ok(Reply.page(out, r));
	}

	private Reply banners(Req r) {
		List<Map<String, Object>> out = new ArrayList<>();
		for (State.Banner b : s.seed.banners) {
			out.add(m("banner_title", b.title(), "banner_link", s.url(b.link()),
					"banner_img_url", s.image("banner" + (out.size() + 1), b.color(), 640, 240)));
		}
		return Reply.ok(m("banners", Reply.page(out, r)));
	}

	private Reply feedback(Req r) {
		String content = r.str("content");
		if (content == null) {
			return Reply.fail("请输入反馈内容");
		}
		if (content.length() > 500) {
			return Reply.fail("反馈内容不能超过500字");
		}
		State.User u = s.user(r);
		s.feedbacks.add(m("id", s.next("feedback"), "user_id", u == null ? 0 : u.id, "content", content, "create_time", State.now()));
		return Reply.ok("感谢您的反馈，我们会尽快处理", null);
	}

	private Reply xgAct(Req r) {
		if (r.str("role_id") == null) {
			return Reply.fail("缺少用户信息");
		}
		s.devices.add(m("role_type", r.num("role_type", 1), "role_id", r.str("role_id"), "terminal_type", r.num("terminal_type", 1),
				"xg_token", r.str("xg_token") == null ? "" : r.str("xg_token"), "xg_status", r.num("xg_status", 0),
				"time", State.now()));
		return Reply.ok("ok", null);
	}
}
