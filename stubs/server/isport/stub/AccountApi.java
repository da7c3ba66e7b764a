package isport.stub;

import java.util.Random;

/**
 * Stand-in for the accounts part of the app's sport server (/adsport/, not part of the app):
 * register, name check, login (own accounts, and QQ/Weibo accounts created on first login),
 * verification codes (standing in for the SMS gateway: the code is printed to the log and kept in
 * Store), password reset, user info, profile edit with head picture, and the user's position.
 *
 * Error codes are those the app's screens test: userLogin 10002 unknown name, 10003 wrong
 * password; sendCode 10003 not registered, 10002 not a phone number or mail; checkIdongCode 10001
 * wrong code, 10002 timed out; updateUserPassword 10001 same as the old one.
 */
final class AccountApi {

	static final String OK = "10000";
	static final String PHONE = "^(13|14|15|18)\\d{9}$";
	static final String MAIL = "^\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*$";
	private static final Random random = new Random();

	private AccountApi() {
	}

	static void register() {
		StubServer.api("checkUserName", r -> Store.userByLoginName(r.p("userLoginName")) != null
				? Http.error("10001") : Http.obj("success", OK));
		StubServer.api("userRegistration", AccountApi::registration);
		StubServer.api("userLogin", AccountApi::login);
		StubServer.api("sendCode", AccountApi::sendCode);
		StubServer.api("checkIdongCode", AccountApi::checkCode);
		StubServer.api("updateUserPassword", AccountApi::updatePassword);
		StubServer.api("findUserInfo", r -> {
			Store.User u = Store.user(r.i("userID", -1));
			return u == null ? Http.error("10002") : userReply(u);
		});
		StubServer.api("consummateUserMessage", r -> consummate(r, false));
		StubServer.api("consummateUserInfo", r -> consummate(r, true));
		StubServer.api("updateUserSeatMessage", AccountApi::seat);
	}

	/** The reply the app reads as bean User: {user: UserInfo, orgName}. */
	static Object userReply(Store.User u) {
		return Http.obj("user", u, "orgName", u.userOrgName);
	}

	private static Object registration(Http.Request r) {
		String name = r.p("userLoginName", "").trim();
		String password = r.p("userPassword", "");
		if (name.length() == 0 || password.length() == 0 || !(name.matches(PHONE) || name.matches(MAIL))) {
			return Http.error("10002");
		}
		if (Store.userByLoginName(name) != null) {
			return Http.error("10001");
		}
		Store.User u = Store.addUser(name, password, r.base());
		StubServer.log("registered user " + u.userId + " " + name);
		return userReply(u);
	}

	private static Object login(Http.Request r) {
		int type = r.i("loginType", 3);
		if (type == 1 || type == 2) {
			// QQ (2) or Weibo (1): the account is the open id / uid; created on first login.
			String account = r.p("userAccount", "");
			if (account.length() == 0) {
				return Http.error("10002");
			}
			Store.User u = Store.userByAccount(account, type);
			if (u == null) {
				u = Store.addUser(null, null, r.base());
				u.userAccount = account;
				u.loginType = type;
				u.userName = r.p("UserName", "");
				u.userNick = u.userName;
				u.userSex = r.p("userSex", "0");
				String head = r.p("headPic", "");
				if (head.length() > 0) {
					u.headPic = head;
				}
				StubServer.log("created " + (type == 2 ? "QQ" : "Weibo") + " user " + u.userId + " for " + account);
			}
			u.lastLoginTime = Store.now();
			return userReply(u);
		}
		Store.User u = Store.userByLoginName(r.p("userLoginName"));
		if (u == null || u.password == null) {
			return Http.error("10002");
		}
		if (!u.password.equals(r.p("userPassword"))) {
			return Http.error("10003");
		}
		u.lastLoginTime = Store.now();
		return userReply(u);
	}

	private static Object sendCode(Http.Request r) {
		String account = r.p("userInputNum", "").trim();
		if (!(account.matches(PHONE) || account.matches(MAIL))) {
			return Http.error("10002");
		}
		Store.User u = Store.userByLoginName(account);
		if (u == null) {
			return Http.error("10003");
		}
		Store.Code c = new Store.Code();
		c.codeId = Store.newId();
		c.userId = u.userId;
		c.account = account;
		c.code = String.format("%06d", random.nextInt(1000000));
		c.createdMillis = System.currentTimeMillis();
		Store.codes.put(c.codeId, c);
		StubServer.log("SMS to " + account + ": verification code " + c.code + " (codeId " + c.codeId + ")");
		return Http.obj("codeId", String.valueOf(c.codeId), "userID", u.userId);
	}

	private static Object checkCode(Http.Request r) {
		Store.Code c = Store.codes.get(r.i("codeId", -1));
		if (c == null || !c.code.equals(r.p("smsCode", "").trim())) {
			return Http.error("10001");
		}
		if (System.currentTimeMillis() - c.createdMillis > Store.codeTimeoutMillis) {
			return Http.error("10002");
		}
		Store.codes.remove(c.codeId);
		return Http.obj("success", OK);
	}

	private static Object updatePassword(Http.Request r) {
		Store.User u = Store.user(r.i("userID", -1));
		String password = r.p("newPassword", "");
		if (u == null || password.length() == 0) {
			return Http.error("10002");
		}
		if (password.equals(u.password)) {
			return Http.error("10001");
		}
		u.password = password;
		return Http.obj("success", OK);
	}

	/** Profile edit; the multipart form (consummateUserInfo) may carry the head picture as "headPic". */
	private static Object consummate(Http.Request r, boolean multipart) {
		Store.User u = Store.user(r.i("userID", -1));
		if (u == null) {
			return Http.error("10002");
		}
		if (r.p("userName") != null) {
			u.userName = r.p("userName");
			u.userNick = u.userName;
		}
		if (r.p("userSex") != null) {
			String sex = r.p("userSex");
			u.userSex = "女".equals(sex) ? "1" : "男".equals(sex) ? "0" : sex;
		}
		u.userMobile = r.p("userMobile", u.userMobile);
		u.userMail = r.p("userMail", u.userMail);
		u.userAge = r.p("userAge", u.userAge);
		u.userLocation = r.p("userLocation", u.userLocation);
		if (r.p("userHeight") != null) {
			u.userHeight = r.i("userHeight", u.userHeight == null ? 0 : u.userHeight);
		}
		if (r.p("userWeight") != null) {
			u.userWeight = r.i("userWeight", u.userWeight == null ? 0 : u.userWeight);
		}
		Http.Upload head = r.file();
		if (multipart && head != null && head.data.length > 0) {
			u.headPic = r.base() + Store.putFile("head", head.fileName, head.data);
		}
		return userReply(u);
	}

	private static Object seat(Http.Request r) {
		Store.User u = Store.user(r.i("userID", -1));
		if (u == null) {
			return Http.error("10002");
		}
		u.eastLongitude = r.d("eastLongitude", 0);
		u.northLatitude = r.d("northLatitude", 0);
		u.userCity = r.p("userCity", u.userCity);
		u.lastLoginTime = r.p("lastLoginTime", Store.now());
		return userReply(u);
	}
}
