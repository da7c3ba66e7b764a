/*
 * Drives the account screens the way a user would: it fills their fields, clicks their buttons,
 * then waits for a screen to finish or a toast to appear. Each test checks up to three results:
 * the toast text, the server's users kept in Store, and the account row in SportDatabase together
 * with AppSession.currentUser. Every helper that submits a form resets ShadowToast first, so the
 * latest toast always belongs to that submission. Moving between screens and waiting (next, menu,
 * chooser, waitUntil, fix, register) come from JobTest.
 */
package com.jalrorio.isport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.location.LocationManager;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import com.jalrorio.isport.bean.User;
import com.jalrorio.isport.db.SportDatabase;
import com.jalrorio.isport.db.UserRecord;
import com.jalrorio.isport.util.AppSession;

import isport.stub.Store;

/**
 * A1-A6: account login with its checks and the server's errors, QQ and Weibo login through the
 * sign-in stand-ins, guest entry, register and password recovery; each starts at the launcher
 * and reaches login as a guest does, through the sport chooser's menu.
 */
public class AccountJobsTest extends JobTest {

	/**
	 * Eleven digits starting with 138, which the account pattern accepts (see the good phone
	 * numbers in a1_loginAccountPatternsForPhoneAndMail).
	 */
	private static final String PHONE = "13812345678";

	@Test
	public void a1_accountLoginStoresTheUserAndLandsOnTheChooser() throws Exception {
		Store.User u = Store.user(register(PHONE, "secret1"));
		LoginActivity login = loginScreen();
		assertTrue(afterLogin(login, PHONE, "secret1") instanceof MainSportChooseActivity);
		assertEquals(User.LoginType.LOGIN, AppSession.currentUser.getLoginType());
		// Login type "3" is what an account login stores; the QQ test expects "2" and the Weibo
		// test "1".
		assertEquals(PHONE, stored(u, "3").getUserLoginName());
	}

	@Test
	public void a1_loginForARecordSyncsFirstThenOpensTheChoosersMenu() throws Exception {
		register(PHONE, "secret1");
		MainSportChooseActivity first = chooser();
		// The first chooser gets a city fix, and the login opened from its menu is closed at once;
		// the login under test is then opened directly with the extras the record screen passes.
		cityFix(first);
		menu(first, R.id.main_login).finish();
		// As the record detail screen opens login for a guest (openLoginActivity).
		LoginActivity login = open(new Intent(app(), LoginActivity.class).putExtra("from", 3).putExtra("isWaitRecord", true));
		MainSportChooseActivity chooser = afterLogin(login, PHONE, "secret1");
		// With isWaitRecord set, the account row must already be written by the time the chooser's
		// menu shows.
		waitUntil("the chooser's menu", () -> chooser.menuPopup != null && chooser.menuPopup.isShowing());
		assertEquals(PHONE, SportDatabase.getInstance(app()).getAccount().getUserLoginName());
	}

	@Test
	public void a1_loginChecksItsInputBeforeCalling() throws Exception {
		LoginActivity login = loginScreen();
		// The empty account is checked before the password; each case returns its toast, and
		// refused asserts that no loading dialog appeared.
		assertEquals("请输入手机号码或者邮箱", refused(login, "", "secret1"));
		assertEquals("请输入密码", refused(login, PHONE, ""));
	}

	@Test
	public void a1_loginAccountPatternsForPhoneAndMail() throws Exception {
		LoginActivity login = loginScreen();
		// Rejected: numbers starting 12 or 179, twelve digits, dashes, a mail host without a dot,
		// a double @, a space, an empty local part.
		for (String bad : new String[] { "12812345678", "17912345678", "138123456789", "138-1234-5678",
				"user@mail", "user@@mail.com", "user name@mail.com", "@mail.com" }) {
			assertEquals(bad, "请输入有效的手机号码或者邮箱", refused(login, bad, "secret1"));
		}
		// These pass the screen's check and reach the server, which has no such user; serverSays
		// also asserts the loading dialog, so the server's message proves the call was made.
		for (String good : new String[] { "13012345678", "14012345678", "15912345678", "18612345678",
				"user@mail.com", "first.last+tag@sub.mail-host.com.cn" }) {
			assertEquals(good, "用户名不存在", serverSays(login, good, "secret1"));
		}
	}

	@Test
	public void a1_serverErrorsGiveTheCodesMessages() throws Exception {
		register(PHONE, "secret1");
		LoginActivity login = loginScreen();
		assertEquals("用户名不存在", serverSays(login, "13900000000", "secret1"));
		assertEquals("密码不正确", serverSays(login, PHONE, "wrong1"));
		// Both errors leave login open and write no account row.
		assertFalse(login.isFinishing());
		assertNull(SportDatabase.getInstance(app()).getAccount());
	}

	@Test
	public void a2_qqLoginCreatesTheQqUserAndLandsOnTheChooser() throws Exception {
		LoginActivity login = loginScreen();
		login.findViewById(R.id.btn_qq).performClick();
		next(login); // the QQ sign-in screen (stand-in) answers with its broadcast
		waitUntil("the QQ login", login::isFinishing);

		// The second next is the chooser, which appears after the QQ answer finishes login.
		assertTrue(next(login) instanceof MainSportChooseActivity);
		// QQ users are found by their openId with account type 2; Weibo users use type 1.
		Store.User u = Store.userByAccount(login.QQ_OpenId, 2);
		assertNotNull(u);
		assertTrue(u.userName.startsWith("QQ用户"));
		assertTrue(u.headPic.startsWith("http://127.0.0.1")); // the head from the QQ user info
		assertEquals(login.QQ_OpenId, stored(u, "2").getUserAccount());
	}

	@Test
	public void a3_weiboLoginCreatesTheWeiboUserAndLandsOnTheChooser() throws Exception {
		LoginActivity login = loginScreen();
		login.findViewById(R.id.btn_sina).performClick();
		// Unlike QQ, there is no extra screen to step through; login finishes by itself.
		waitUntil("the Weibo login", login::isFinishing);

		assertTrue(next(login) instanceof MainSportChooseActivity);
		Store.User u = Store.userByAccount(login.SINA_uid, 1);
		assertNotNull(u);
		assertEquals("微博用户" + login.SINA_uid, u.userName);
		assertEquals(login.SINA_uid, stored(u, "1").getUserAccount());
	}

	@Test
	public void a4_leavingLoginEntersAsGuest() throws Exception {
		LoginActivity login = loginScreen();
		login.findViewById(R.id.TitleBar_Left).performClick();
		waitUntil("the guest entry", login::isFinishing);

		assertTrue(next(login) instanceof MainSportChooseActivity);
		// A guest gets login type NOLONIN, user id 0 and the name 游客, and nothing is stored on the
		// phone.
		assertEquals(User.LoginType.NOLONIN, AppSession.currentUser.getLoginType());
		assertEquals(0, AppSession.currentUser.getUser().getUserId().intValue());
		assertEquals("游客", AppSession.currentUser.getUser().getUserName());
		assertNull(SportDatabase.getInstance(app()).getAccount());
	}

	@Test
	public void a5_registerCreatesTheAccountAndLandsOnTheChooser() throws Exception {
		MainRegeditActivity<?> reg = registerScreen();
		fillRegister(reg, PHONE, "secret1", "secret1");
		waitUntil("the registration", reg::isFinishing);

		assertTrue(next(reg) instanceof MainSportChooseActivity);
		Store.User u = Store.userByLoginName(PHONE);
		assertEquals("secret1", u.password);
		assertEquals(u.userId, AppSession.currentUser.getUser().getUserId());
		assertEquals(User.LoginType.LOGIN, AppSession.currentUser.getLoginType());
	}

	@Test
	public void a5_registerChecksTheNameAndThePasswords() throws Exception {
		MainRegeditActivity<?> reg = registerScreen();
		// Order of the checks: name pattern, then an empty confirmation, then a mismatch; none of
		// them reaches the server, so Store.users stays empty.
		fillRegister(reg, "user@mail", "secret1", "secret1");
		waitForToast("请输入有效的手机号码或者邮箱");
		fillRegister(reg, PHONE, "secret1", "");
		waitForToast("请输入确认密码");
		fillRegister(reg, PHONE, "secret1", "secret2");
		waitForToast("两次输入密码不一致");
		assertTrue(Store.users.isEmpty());

		// PHONE now belongs to another user; an empty name gives register's own message (not
		// login's), and the duplicate is refused by the server without touching that user's
		// password.
		register(PHONE, "other12");
		fillRegister(reg, "", "secret1", "secret1");
		waitForToast("请至少输入手机号码或者邮箱");
		fillRegister(reg, PHONE, "secret1", "secret1");
		waitForToast("用户名已存在");
		assertFalse(reg.isFinishing());
		assertEquals("other12", Store.userByLoginName(PHONE).password);
	}

	@Test
	public void a6_recoveryWithTheSentCodeSetsAPasswordThatLogsIn() throws Exception {
		register(PHONE, "secret1");
		LoginActivity login = loginScreen();
		MainGetBackPassPostActivity<?> step3 = recoveryStepThree(login);
		// Sixteen characters of letters, digits and an underscore: this is inside the step 3 rule,
		// which a6_newPasswordRuleOfStepThree shows accepts 6 and rejects 5 and 17.
		step3.newPassInput.setText("New_Pass_0123456");
		step3.confirmPassInput.setText("New_Pass_0123456");
		step3.submitButton.performClick();
		waitUntil("the new password", step3::isFinishing);
		assertEquals("修改密码成功！", ShadowToast.getTextOfLatestToast());
		assertEquals("New_Pass_0123456", Store.userByLoginName(PHONE).password);

		// The same login screen is reused after recovery has finished its own screens.
		assertTrue(afterLogin(login, PHONE, "New_Pass_0123456") instanceof MainSportChooseActivity);
		assertEquals(PHONE, SportDatabase.getInstance(app()).getAccount().getUserLoginName());
	}

	@Test
	public void a6_recoveryChecksAccountAndCode() throws Exception {
		register(PHONE, "secret1");
		LoginActivity login = loginScreen();
		login.findViewById(R.id.login_forget_pass).performClick();
		MainGetBackPassActivity<?> step1 = next(login);
		// Order: empty, malformed (seven digits), unregistered (answered by the server),
		// registered.
		assertEquals("填写信息不能为空", sendCode(step1, ""));
		assertEquals("请输入有效的手机号码或者邮箱", sendCode(step1, "1381234"));
		assertTrue(step1.nextButton.isEnabled()); // no call made
		assertEquals("输入的信息没有被注册", sendCode(step1, "13900000000"));
		assertEquals("获取验证码成功！", sendCode(step1, PHONE));
		MainGetBackPassMidActivity<?> step2 = next(step1);

		step2.submitButton.performClick();
		assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
		String code = Store.lastCode(PHONE);
		// Picks a code certain to differ from the one sent: 000001 if the sent code is 000000,
		// otherwise 000000.
		step2.codeInput.setText(code.equals("000000") ? "000001" : "000000");
		step2.submitButton.performClick();
		waitForToast("验证码不正确");
		assertFalse(step2.isFinishing());
	}

	@Test
	public void a6_newPasswordRuleOfStepThree() throws Exception {
		Store.User u = Store.user(register(PHONE, "secret1"));
		MainGetBackPassPostActivity<?> step3 = recoveryStepThree(loginScreen());
		// Too short (5), too long (17), a dash, Chinese characters, a space: each is refused,
		// while "abc_12" below shows underscores and 6 characters pass.
		for (String bad : new String[] { "abc12", "abcdefghijklmnopq", "abc-123", "密码密码密码", "abc 123" }) {
			assertEquals(bad, "填写密码不符合要求", newPassword(step3, bad, bad));
		}
		// Emptiness and the mismatch have their own messages, and none of these attempts changes
		// the server's password.
		assertEquals("新密码不能为空！", newPassword(step3, "", ""));
		assertEquals("确认密码不能为空！", newPassword(step3, "abc_12", ""));
		assertEquals("新密码和确认密码不一致！", newPassword(step3, "abc_12", "abc_13"));
		assertEquals("secret1", u.password);
		newPassword(step3, "abc_12", "abc_12");
		assertFalse(step3.submitButton.isEnabled()); // accepted: the call is made
		waitUntil("the reply", step3::isFinishing);
		assertEquals("abc_12", u.password);
	}

	// ---------------------------------------------------------------- shared steps

	/** The app started from the launcher (the user a guest), the chooser's menu, its login row (a guest's way to login). */
	private LoginActivity loginScreen() throws Exception {
		return menu(chooser(), R.id.main_login);
	}

	/** The account row stored on the phone: the server's user u, logged in this way. */
	private static UserRecord stored(Store.User u, String loginType) {
		// The row keeps the user id as a string, so it is compared with userId + "".
		UserRecord row = SportDatabase.getInstance(app()).getAccount();
		assertEquals(u.userId + "", row.getUserId());
		assertEquals(loginType, row.getLoginType());
		return row;
	}

	/** A network position fix with its city, as the location service gets it: the chooser stores the city's weather code. */
	private void cityFix(MainSportChooseActivity chooser) throws Exception {
		fix(LocationManager.NETWORK_PROVIDER, 39.91);
		// The city is known once the chooser has written a non-empty CITY_CODE to its preferences.
		waitUntil("the city", () -> chooser.sharedPreferences.getString("CITY_CODE", "").length() > 0);
	}

	private MainRegeditActivity<?> registerScreen() throws Exception {
		LoginActivity login = loginScreen();
		login.findViewById(R.id.login_regist).performClick();
		return next(login);
	}

	private static void fillRegister(MainRegeditActivity<?> reg, String name, String password, String confirm) {
		// Reset so that waitForToast sees only the toast from this submission.
		ShadowToast.reset();
		reg.usernameEdit.setText(name);
		((EditText) reg.findViewById(R.id.regedit_password)).setText(password);
		((EditText) reg.findViewById(R.id.regedit_surepassword)).setText(confirm);
		reg.findViewById(R.id.btn_regedit).performClick();
	}

	/** Login refused by the screen's own checks: its message, and no loading (no call). */
	private static String refused(LoginActivity login, String account, String password) {
		ShadowToast.reset();
		login(login, account, password);
		// A null loading dialog means the screen refused before making any call.
		assertNull(account, login.loadingDialog);
		return ShadowToast.getTextOfLatestToast();
	}

	/** Login sent to the server: the message its reply gives. */
	private String serverSays(LoginActivity login, String account, String password) throws Exception {
		ShadowToast.reset();
		login(login, account, password);
		// A loading dialog means the request went out, so the next toast is the server's reply.
		assertNotNull(account, login.loadingDialog);
		waitUntil("the reply to " + account, () -> ShadowToast.getTextOfLatestToast() != null);
		return ShadowToast.getTextOfLatestToast();
	}

	/** Step 1 of recovery: the message its check or the server's reply gives. */
	private String sendCode(MainGetBackPassActivity<?> step1, String account) throws Exception {
		ShadowToast.reset();
		step1.phoneInput.setText(account);
		step1.nextButton.performClick();
		waitUntil("the reply to " + account, () -> ShadowToast.getTextOfLatestToast() != null);
		return ShadowToast.getTextOfLatestToast();
	}

	/** Recovery from login to step 3: send the code, resend it, verify the code the server sent last. */
	private MainGetBackPassPostActivity<?> recoveryStepThree(LoginActivity login) throws Exception {
		login.findViewById(R.id.login_forget_pass).performClick();
		MainGetBackPassActivity<?> step1 = next(login);
		assertEquals("获取验证码成功！", sendCode(step1, PHONE));
		MainGetBackPassMidActivity<?> step2 = next(step1);
		// Resending must replace codeId; the code entered afterwards is Store.lastCode, the resent
		// one, which is the one that passes.
		String first = step2.codeId;

		ShadowToast.reset();
		step2.findViewById(R.id.txt_regetCode).performClick();
		waitUntil("the resent code", () -> ShadowToast.getTextOfLatestToast() != null);
		assertFalse(first.equals(step2.codeId));

		step2.codeInput.setText(Store.lastCode(PHONE));
		step2.submitButton.performClick();
		waitUntil("the code check", step2::isFinishing);
		assertEquals("验证码正确", ShadowToast.getTextOfLatestToast());
		return next(step2);
	}

	/** Step 3 of recovery: the message its checks give. */
	private static String newPassword(MainGetBackPassPostActivity<?> step3, String password, String confirm) {
		ShadowToast.reset();
		step3.newPassInput.setText(password);
		step3.confirmPassInput.setText(confirm);
		step3.submitButton.performClick();
		// No waiting: step 3's own checks toast at once, and an accepted password leaves whatever
		// toast is current, so callers check the button or the screen instead.
		return ShadowToast.getTextOfLatestToast();
	}
}
