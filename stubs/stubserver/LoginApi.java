// Stand-in for the app's backend server: SMS codes, registration, login and quick login.
package stubserver;

import static stubserver.Reply.m;

import java.time.LocalDate;
import java.time.Period;
import java.time.format.DateTimeFormatter;
import java.util.Map;
import java.util.UUID;

final class LoginApi {
	private static final long SMS_LIFETIME_MS = 10 * 60 * 1000;
	private final State s;

	LoginApi(State s) {
		this.s = s;
	}

	void routes(Map<String, StubServer.Handler> r) {
		r.put("sms/getUserRegSms.json", q -> sendCode(q, "reg"));
		r.put("sms/getUserLoginSms.json", q -> sendCode(q, "login"));
		r.put("user/register.json", this::register);
		r.put("user/login.json", this::login);
		r.put("user/quickLogin.json", this::quickLogin);
	}

	private Reply sendCode(Req r, String purpose) {
		String name = r.str("true_name"), card = r.str("card_number"), phone = r.str("mobile_number");
		if (name == null || card == null || phone == null) {
			return Reply.fail("请填写姓名、证件号码和手机号");
		}
		if (!phone.matches("1\\d{10}")) {
			return Reply.fail("手机号格式不正确");
		}
		State.User u = s.userByMobile(phone);
		if (purpose.equals("reg") && u != null) {
			return Reply.fail("该手机号已注册，请直接登录");
		}
		if (purpose.equals("login")) {
			String refusal = mismatch(u, name, card);
			if (refusal != null) {
				return Reply.fail(refusal);
			}
		}
		String code = String.format("%06d", s.random.nextInt(1_000_000));
		s.sms.put(phone + "|" + purpose, new State.Sms(code, System.currentTimeMillis()));
		s.lastSms.put(phone, code);
		System.out.println("SMS to " + phone + ": " + code);
		return Reply.ok("短信已发送", null);
	}

	private static String mismatch(State.User u, String name, String card) {
		if (u == null) {
			return "该手机号未注册";
		}
		return u.trueName.equals(name) && u.card.equalsIgnoreCase(card) ? null : "姓名或证件号码与注册信息不符";
	}

	/** Checks and, when right, uses up the code; returns the refusal or null. */
	private String useCode(String phone, String purpose, String code) {
		State.Sms sent = s.sms.get(phone + "|" + purpose);
		if (sent == null) {
			return "请先获取验证码";
		}
		if (System.currentTimeMillis() - sent.at() > SMS_LIFETIME_MS) {
			s.sms.remove(phone + "|" + purpose);
			return "验证码已过期，请重新获取";
		}
		if (!sent.code().equals(code)) {
			return "验证码错误";
		}
		s.sms.remove(phone + "|" + purpose);
		return null;
	}

	private Reply register(Req r) {
		String name = r.str("true_name"), phone = r.str("mobile_number"), card = r.str("card_number"), code = r.str("sms_code");
		if (name == null || phone == null || card == null || code == null) {
			return Reply.fail("请填写完整的注册信息");
		}
		if (s.userByMobile(phone) != null) {
			return Reply.fail("该手机号已注册，请直接登录");
		}
		String refusal = useCode(phone, "reg", code);
		if (refusal != null) {
			return Reply.fail(refusal);
		}
		State.User u = new State.User();
		u.id = s.next("user");
		u.trueName = name;
		u.mobile = phone;
		u.card = card;
		u.cardType = r.num("card_type", 1);
		u.gender = r.num("gender", 1) == 1 ? 1 : 2;
		State.Province p = s.provinces.get(r.num("province_id", 0));
		u.province = p == null ? 0 : p.id();
		u.address = p == null ? "" : p.name();
		u.invite = r.str("invite_code") == null ? "" : r.str("invite_code");
		u.imPassword = UUID.randomUUID().toString().substring(0, 8);
		try {
			u.age = Math.max(0, Period.between(LocalDate.parse(card.substring(6, 14), DateTimeFormatter.BASIC_ISO_DATE), LocalDate.now()).getYears());
		} catch (RuntimeException notAnIdNumber) {
			u.age = 0;
		}
		s.users.put(u.id, u);
		return Reply.ok("注册成功", session(u));
	}

	private Reply login(Req r) {
		String name = r.str("true_name"), phone = r.str("mobile_number"), card = r.str("card_number"), code = r.str("sms_code");
		if (name == null || phone == null || card == null || code == null) {
			return Reply.fail("请填写完整的登录信息");
		}
		State.User u = s.userByMobile(phone);
		String refusal = mismatch(u, name, card);
		if (refusal == null) {
			refusal = useCode(phone, "login", code);
		}
		return refusal != null ? Reply.fail(refusal) : Reply.ok("登录成功", session(u));
	}

	private Reply quickLogin(Req r) {
		Integer id = s.sessions.get(r.str("login_token"));
		State.User u = id == null ? null : s.users.get(id);
		return u == null ? Reply.fail("登录已失效，请重新登录") : Reply.ok("登录成功", loginData(u));
	}

	/** Opens a new session (login_token) for u and answers its login data. */
	private Map<String, Object> session(State.User u) {
		u.token = UUID.randomUUID().toString().replace("-", "");
		s.sessions.put(u.token, u.id);
		return loginData(u);
	}

	private static Map<String, Object> loginData(State.User u) {
		return m("user_id", String.valueOf(u.id), "login_token", u.token, "true_name", u.trueName, "mobile_number", u.mobile,
				"card_number", u.card, "card_type", u.cardType, "gender", u.gender, "province_id", u.province, "city_id", 0,
				"county_id", 0, "associate_id", "", "head_photo", u.headPhoto, "age", u.age, "address", u.address,
				"easymob_id", "p" + u.id, "easymob_password", u.imPassword, "height", u.height, "weight", u.weight);
	}
}
