/*
 * Drives the Mine tab and the screens reached from it through Robolectric, the way a user would
 * tap them, and checks what each action leaves behind. The checks cover the next started activity,
 * toasts, dialogs, shared preferences, the local SportDatabase account, and the users, files and
 * feedback held in Store, the server-side data that ApiClient reads back. Most tests begin with
 * me(), which signs in or stays a guest, launches the tab host and selects the Mine tab. Each test
 * then walks forward with next() and returns results with giveBack() or receiveResult(). The
 * private helpers at the end read started intents, picker rows, feedback rows and QR pixels, and
 * trap the app's System.exit so the test JVM keeps running.
 */
package com.jalrorio.isport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.security.Permission;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.jalrorio.isport.bean.User;
import com.jalrorio.isport.custom.CustomLockView;
import com.jalrorio.isport.custom.CustomProcessBar;
import com.jalrorio.isport.db.SportDatabase;
import com.jalrorio.isport.db.UserRecord;
import com.jalrorio.isport.net.ApiClient;
import com.jalrorio.isport.service.MainLockService;
import com.jalrorio.isport.util.AppConstants;
import com.jalrorio.isport.util.AppSession;

import isport.stub.Store;

/**
 * A7-A14: the Mine tab and the screens it leads to (profile with its pickers and avatar, settings
 * with logout, about with the update download, help pages, feedback, QR code), and the lock
 * screen of a running sport. The user starts the app from the launcher and picks the Mine tab.
 */
public class MeJobsTest extends JobTest {

	/**
	 * Login name used by signIn and register; the Mine screen shows it as the user's name, and the
	 * invalid-field test puts it back as a valid phone number.
	 */
	static final String PHONE = "13800138000";
	static final String PASSWORD = "secret1";

	/**
	 * Each click has to start exactly its own screen, because getNextStartedActivity removes what
	 * it returns and the next row's assertion reads the following start.
	 */
	@Test
	public void a7_meScreenShowsTheUserAndEachRowOpensItsScreen() throws Exception {
		MainMeActivity me = me(true);
		assertEquals(PHONE, me.nameView.getText().toString());

		// A LinkedHashMap keeps insertion order, so the rows are clicked and checked in the order
		// listed here.
		Map<View, Class<?>> rows = new LinkedHashMap<View, Class<?>>();
		rows.put(me.headImageView, MainMeUserInfoActivity.class);
		rows.put(me.movementRecordsLayout, MainRecordsActivity.class);
		rows.put(me.sportPlanLayout, MainSportPlanActivity.class);
		rows.put(me.sportStatisticsLayout, MainSportStatisticsActivity.class);
		rows.put(me.myEventsLayout, MainMeMyExerciseActivity.class);
		rows.put(me.settingsButton, MainMeSetActivity.class);
		rows.put(me.qrCodeLayout, MainMeWCodeActivity.class);
		// The help row opens the feedback screen, as the code has it.
		rows.put(me.helpLayout, MainMeFeedBackActivity.class);
		for (Map.Entry<View, Class<?>> row : rows.entrySet()) {
			row.getKey().performClick();
			assertEquals(row.getValue().getName(), shadowOf(me).getNextStartedActivity().getComponent().getClassName());
		}
	}

	/**
	 * A guest tapping the head picture or My Events gets a login prompt instead of the target
	 * screen; confirming it opens LoginActivity for a result.
	 */
	@Test
	public void a7_guestIsAskedToLogInForProfileAndEvents() throws Exception {
		MainMeActivity me = me(false);
		assertEquals("游客", me.nameView.getText().toString());
		for (View row : new View[] { me.headImageView, me.myEventsLayout }) {
			row.performClick();
			AlertDialog ask = loginAsked();
			// Nothing may be started before the dialog is confirmed; a direct start here would
			// mean the guest check was skipped.
			assertNull(shadowOf(me).getNextStartedActivity());
			ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			idle();
			assertEquals(LoginActivity.class.getName(), shadowOf(me).getNextStartedActivity().getComponent().getClassName());
			// forResult drains the queue of for-result starts, so the second row's login start is
			// not confused with the first one's.
			assertEquals(3, forResult(me).requestCode);
		}
	}

	@Test
	public void a8_profileEditWithPickersAndCameraAvatarIsSavedAndComesBack() throws Exception {
		MainMeUserInfoActivity info = profile();

		// Sex: the list of the intent's "0:男;1:女".
		info.findViewById(R.id.user_Sex).performClick();
		SelectSexlistActivity sex = next(info);
		// Position 1 of the "0:男;1:女" list is the entry with key "1", and the server is later
		// expected to hold sex "1".
		sex.listView.performItemClick(null, 1, 1);
		giveBack(info, sex);

		// Address: the provinces and their cities come from the shipped city database.
		info.findViewById(R.id.user_address).performClick();
		SelectProvinceListActivity provinces = next(info);
		// The province list must have loaded all 34 entries from the city database before any
		// filtering.
		assertEquals(34, provinces.provinceCount);
		// A search, then the box emptied: the taps go to the whole list again.
		provinces.searchEdit.setText("西");
		provinces.searchButton.performClick();
		provinces.searchEdit.setText("");
		// row() looks up the index in the full provinces array; after the search box is emptied, a
		// tap at that index must hit the same province in the unfiltered list.
		int zhejiang = row(provinces.provinces, "浙江省");
		provinces.listView.performItemClick(null, zhejiang, zhejiang);
		SelectCityListActivity cities = next(provinces);
		assertEquals(11, cities.cityCount);
		cities.searchEdit.setText("温");
		cities.searchButton.performClick();
		cities.searchEdit.setText("");
		int hangzhou = row(cities.cityRows, "杭州市");
		cities.cityList.performItemClick(null, hangzhou, hangzhou);
		giveBack(provinces, cities);
		giveBack(info, provinces);

		// Avatar: camera, then the crop of the photo hands back the picture.
		PhoneProviders.Gallery.album();
		info.headIcon.performClick();
		info.photoPopup.getContentView().findViewById(R.id.btn_save_share).performClick();
		ShadowActivity.IntentForResult camera = forResult(info);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		// Returning OK from the camera makes the screen start the crop activity on cameraFile, the
		// file the camera intent targeted.
		shadowOf(info).receiveResult(camera.intent, Activity.RESULT_OK, new Intent());
		ShadowActivity.IntentForResult crop = forResult(info);
		assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
		assertEquals(Uri.fromFile(info.cameraFile), crop.intent.getData());
		Bitmap picture = Bitmap.createBitmap(80, 80, Bitmap.Config.ARGB_8888);
		picture.eraseColor(0xff336699);
		// The crop result carries the bitmap under the "data" extra, which becomes the new head
		// picture.
		shadowOf(info).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("data", picture));

		((EditText) info.findViewById(R.id.user_nick)).setText("跑者");
		info.heightInput.setText("180");
		info.weightInput.setText("70");
		info.ageInput.setText("30");
		info.phoneInput.setText("13900139000");
		info.emailInput.setText("runner@example.com");
		info.rightButton.performClick();
		// The save runs off the main thread, so the test polls for the toast rather than reading
		// it right away.
		waitUntil("the save", () -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("修改信息成功！", ShadowToast.getTextOfLatestToast());

		HashMap<String, String> ask = new HashMap<String, String>();
		ask.put("userID", "" + AppSession.currentUser.getUser().getUserId());
		// Reads the user back through the same API the app uses, so the checks below see what the
		// server stored and not what the screen shows.
		User back = ApiClient.getInstance().findUserInfo(ask);
		assertEquals("跑者", back.getUser().getUserName());
		assertEquals("1", back.getUser().getUserSex());
		assertEquals(180, back.getUser().getUserHeight().intValue());
		assertEquals(70, back.getUser().getUserWeight().intValue());
		assertEquals("30", back.getUser().getUserAge());
		assertEquals("13900139000", back.getUser().getUserMobile());
		assertEquals("runner@example.com", back.getUser().getUserMail());
		assertEquals("杭州市", back.getUser().getUserLocation());
		String head = back.getUser().getHeadPic();
		assertTrue(head, head.contains("/files/head/") && head.endsWith(".jpg"));
		// The head picture URL is cut from "/files/" onward to get the key under which Store keeps
		// the uploaded bytes.
		byte[] file = Store.files.get(head.substring(head.indexOf("/files/")));
		Bitmap served = BitmapFactory.decodeByteArray(file, 0, file.length);
		assertEquals(80, served.getWidth());
		// The mask keeps the top four bits of each colour channel to allow for JPEG re-encoding:
		// 0x336699 & 0xf0f0f0 = 0x306090, so only a large colour shift fails.
		assertEquals(0x306090, served.getPixel(40, 40) & 0xf0f0f0);

		// The local account row must reflect the save too; its height is kept as a string, "180".
		UserRecord stored = SportDatabase.getInstance(app()).getAccount();
		assertEquals("跑者", stored.getUserName());
		assertEquals("杭州市", stored.getUserLocation());
		assertEquals("180", stored.getUserHeight());
	}

	/**
	 * Each case differs from a valid form in one field: a blank nickname (a single space), a phone
	 * of only five digits, or an email with no domain.
	 */
	@Test
	public void a8_badProfileFieldsGiveTheCodesMessagesAndNoSave() throws Exception {
		MainMeUserInfoActivity info = profile();
		String[][] cases = { { " ", PHONE, "", "请输入昵称" }, { "跑者", "12345", "", "电话号码格式不正确" },
				{ "跑者", PHONE, "runner@", "邮箱格式不正确" } };
		for (String[] c : cases) {
			((EditText) info.findViewById(R.id.user_nick)).setText(c[0]);
			info.phoneInput.setText(c[1]);
			info.emailInput.setText(c[2]);
			// Clearing toasts before each click makes waitUntil wait for this case's message and
			// not the previous one.
			ShadowToast.reset();
			info.rightButton.performClick();
			waitUntil("the message " + c[3], () -> ShadowToast.getTextOfLatestToast() != null);
			assertEquals(c[3], ShadowToast.getTextOfLatestToast());
		}
		// The server still has the original name, so none of the three rejected forms reached the
		// save.
		assertEquals(PHONE, Store.userByLoginName(PHONE).userName);
	}

	@Test
	public void a8_anUnchangedSexIsKeptAndARejectedSaveIsReported() throws Exception {
		// The server account is given sex "1" before the profile opens; the save below never
		// touches the sex picker, so the stored value must survive unchanged.
		Store.user(register(PHONE, PASSWORD)).userSex = "1";
		MainMeUserInfoActivity info = profile();
		((EditText) info.findViewById(R.id.user_nick)).setText("跑者");
		info.phoneInput.setText(PHONE);
		info.emailInput.setText("runner@example.com");
		info.rightButton.performClick();
		waitForToast("修改信息成功！");
		assertEquals("1", Store.userByLoginName(PHONE).userSex);

		int me = AppSession.currentUser.getUser().getUserId();
		// With the account gone from Store, the next save is refused and its error code is shown
		// as the toast.
		Store.users.remove(me); // the server no longer takes this account's saves
		info.rightButton.performClick();
		waitForToast("10002");
		// A refused save must leave the session's user untouched rather than replacing it with an
		// empty result.
		assertEquals(me, AppSession.currentUser.getUser().getUserId().intValue());
	}

	/**
	 * All settings are read from the "ISPORT" preferences file, the same one the settings screen
	 * writes.
	 */
	@Test
	public void a9_settingsStoreMapVoiceAndDistanceAndClearTheCache() throws Exception {
		MainMeSetActivity set = settings(me(true));
		SharedPreferences prefs = app().getSharedPreferences("ISPORT", Context.MODE_PRIVATE);

		set.mapSetButton.performClick();
		// The default passed is true, so false proves the click actually wrote the key.
		assertFalse(prefs.getBoolean("MainMeSetMapSet", true));

		// Voice: the speech stand-in lists an engine, so the switch turns on and the distance row shows.
		set.soundSetButton.performClick();
		assertTrue(prefs.getBoolean("MainMeSetSoundSet", false));
		assertEquals(View.VISIBLE, set.soundSetLayout.getVisibility());
		set.findViewById(R.id.textview_sound_setPanel).performClick();
		View popup = MainMeSetActivity.soundSetPopup.getContentView();
		popup.findViewById(R.id.btn_set_increase).performClick();
		popup.findViewById(R.id.btn_set_increase).performClick();
		popup.findViewById(R.id.confirmBtn).performClick();
		// With no stored distance the read default is 1; two presses of increase followed by
		// confirm store 3, and the row's label shows the same value.
		assertEquals(3, prefs.getInt("SoundSetDistance", 1));
		assertEquals("3", set.soundSetValueText.getText().toString());
		set.soundSetButton.performClick();
		assertFalse(prefs.getBoolean("MainMeSetSoundSet", true));
		assertEquals(View.GONE, set.soundSetLayout.getVisibility());

		// A file placed in the chat directory must be removed by Clear Cache, and the toast must
		// confirm it.
		File cached = new File(AppConstants.chatDir, "chat.jpg");
		cached.getParentFile().mkdirs();
		Files.write(cached.toPath(), new byte[] { 1, 2, 3 });
		set.findViewById(R.id.layout_clear_cache).performClick();
		assertEquals("清除缓存数据完成", ShadowToast.getTextOfLatestToast());
		assertFalse(cached.exists());
	}

	/**
	 * A non-empty SPORT_KEY marks a sport in progress, and logout refuses while it is set.
	 */
	@Test
	public void a9_logoutIsRefusedDuringASportThenForgetsTheAccount() throws Exception {
		MainMeActivity me = me(true);
		MainMeSetActivity set = settings(me);
		SharedPreferences prefs = app().getSharedPreferences("ISPORT", Context.MODE_PRIVATE);

		// commit() writes synchronously, so the screen sees the key when the button is clicked.
		prefs.edit().putString("SPORT_KEY", "ISport_20240101080000").commit();
		set.exitButton.performClick();
		assertEquals("正在运动中不可注销~", ShadowToast.getTextOfLatestToast());
		assertNotNull(SportDatabase.getInstance(app()).getAccount());

		prefs.edit().putString("SPORT_KEY", "").commit();
		// Logout ends the app through System.exit, which assertExits turns into a caught
		// exception.
		assertExits(set.exitButton::performClick);
		assertNull(SportDatabase.getInstance(app()).getAccount());
		// After logout the session holds a user whose id is 0, and the Mine screen is finishing.
		assertEquals(0, AppSession.currentUser.getUser().getUserId().intValue());
		assertTrue(me.isFinishing());
	}

	@Test
	public void a10_aboutFindsTheNewVersionAndDownloadsItWithProgress() throws Exception {
		MainMeSetActivity set = settings(me(true));
		set.findViewById(R.id.layout_about).performClick();
		MainAboutActivity about = next(set);

		about.findViewById(R.id.About_main_new).performClick();
		waitUntil("the update offer", () -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& about.getString(R.string.dialog_update_content).equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
		// The target file is deleted first, so the bytes read at the end can only come from this
		// download.
		File apk = new File(AppConstants.appDir + "isport_1.1.apk");
		apk.delete();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		AlertDialog progress = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(progress.findViewById(R.id.CustomProcessBar) instanceof CustomProcessBar);
		// The progress dialog closes when the download ends; its last text must read 100%.
		waitUntil("the download", () -> !progress.isShowing());
		String shown = ((TextView) progress.findViewById(R.id.TextView_Progress)).getText().toString();
		assertTrue(shown, shown.startsWith("100%"));

		Intent install = shadowOf(about).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals(apk.getPath(), install.getData().getPath());
		byte[] served = Files.readAllBytes(apk.toPath());
		// An APK is a ZIP archive, so a downloaded file must start with the ZIP signature bytes
		// 'P' 'K'.
		assertEquals('P', served[0]);
		assertEquals('K', served[1]);
	}

	@Test
	public void a11_helpOpensNewFeaturesVersionHistoryAndAbout() throws Exception {
		// No screen of the app opens the help screen: it is opened as its manifest entry allows.
		MainMeHelpActivity help = open(new Intent(app(), MainMeHelpActivity.class));
		help.findViewById(R.id.layout_V2_0_new_features).performClick();
		MainMeHelpNewFeaturesActivity features = next(help);
		// The new-features page is a WebView, so the check is on the URL it was told to load.
		assertEquals("http://3g.stepcounter.example/pedometer/new.jsp",
				shadowOf((WebView) features.findViewById(R.id.webView_new_features)).getLastLoadedUrl());
		help.findViewById(R.id.layout_view_version_history).performClick();
		assertTrue(next(help) instanceof MainMeHelpViewVersionHistory);

		help.findViewById(R.id.layout_about_software).performClick();
		MainMeAboutActivity about = next(help);
		// The version name shown must be "1.0"; the update button must then offer an update as the
		// About screen does.
		assertEquals("1.0", ((TextView) about.findViewById(R.id.textView_versionName)).getText().toString());
		about.findViewById(R.id.btn_update_newVersion).performClick();
		waitUntil("the update offer", () -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& about.getString(R.string.dialog_update_content).equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
	}

	@Test
	public void a12_feedbackSendsTextWithEmojiAndAPictureAndListsReplies() throws Exception {
		MainMeActivity me = me(true);
		// A feedback entry that already has a reply, so the list shows both the question and the
		// answer.
		Store.Feedback old = new Store.Feedback();
		old.feedbackId = Store.newId();
		old.userId = AppSession.currentUser.getUser().getUserId();
		old.feedbackTime = Store.now();
		old.feedbackContent = "地图打不开";
		old.isFeedback = 1;
		old.feedbackReConten = "已修复，请更新";
		old.feedbackReTime = Store.now();
		// Holds Store.class's monitor while adding, so the add cannot interleave with other code
		// that synchronizes on that class.
		synchronized (Store.class) {
			Store.feedback.add(old);
		}

		me.helpLayout.performClick();
		MainMeFeedBackActivity feedback = next(me);
		// The list is fetched asynchronously, so the test waits for the single entry to arrive.
		waitUntil("the list", () -> feedback.feedbackList.size() == 1);
		assertTrue(rows(feedback), rows(feedback).contains("地图打不开\n已修复，请更新"));

		// Text with an emoji from the face panel: the emoji goes as its code.
		feedback.findViewById(R.id.btn_face).performClick();
		GridView faces = (GridView) feedback.pages.get(1);
		faces.performItemClick(null, 0, 0);
		// After one emoji is added, the text holds only that emoji's code; the tap and delete
		// below must bring it back to exactly this.
		String emoji = feedback.inputEdit.getText().toString();
		faces.performItemClick(null, 1, 1);
		faces.performItemClick(null, 20, 20); // the page's last cell deletes the last emoji whole
		assertEquals(emoji, feedback.inputEdit.getText().toString());
		feedback.inputEdit.append("很好用");
		String sent = feedback.inputEdit.getText().toString();
		// The sent text must be an emoji code of the form "[/...]" followed by the typed words.
		assertTrue(sent, sent.matches("\\[/.+\\]很好用"));
		feedback.sendButton.performClick();
		waitUntil("the text to be listed", () -> rows(feedback).contains(sent));

		// A picture from the album.
		File photo = picture("shot.jpg", 0xffcc3300);
		feedback.picButton.performClick();
		feedback.picPopup.getContentView().findViewById(R.id.btn_choose_album).performClick();
		ShadowActivity.IntentForResult album = forResult(feedback);
		shadowOf(feedback).receiveResult(album.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
		waitUntil("the picture to be listed", () -> rows(feedback).contains("[/图片]"));

		// Store then holds three entries in order: the seeded one, the text at index 1 and the
		// picture at index 2.
		assertEquals(3, Store.feedback.size());
		assertEquals(sent, Store.feedback.get(1).feedbackContent);
		assertNotNull(Store.feedback.get(2).feedbackPic);
		// The screen lists newest first, so the picture comes first, then the text, then the
		// seeded question with its reply.
		assertEquals("[/图片]\n\n" + sent + "\n\n地图打不开\n已修复，请更新\n\n", rows(feedback));
	}

	@Test
	public void a12_emptyFeedbackGivesTheCodesMessageAndIsNotSent() throws Exception {
		MainMeActivity me = me(false);
		me.helpLayout.performClick();
		MainMeFeedBackActivity feedback = next(me);
		// The wait ends once the feedback list is visible and the screen is not finishing, so the
		// send is tried on a loaded screen.
		waitUntil("the list", () -> !feedback.isFinishing() && feedback.findViewById(R.id.listview_feedback_item).getVisibility() == View.VISIBLE);
		feedback.inputEdit.setText("   ");
		feedback.sendButton.performClick();
		assertEquals("请输入反馈意见！", ShadowToast.getTextOfLatestToast());
		idle();
		assertTrue(Store.feedback.isEmpty());
		assertTrue(feedback.sendButton.isEnabled());
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void a13_qrCodeDecodesToTheUserId() throws Exception {
		// a guest has no head picture on the phone: the default head goes in the code's centre
		assertEquals("0", qrCode(me(false)));
		MainMeActivity me = me(true);
		// For a signed-in user the decoded text is the session's user id.
		assertEquals("" + AppSession.currentUser.getUser().getUserId(), qrCode(me));
	}

	@Test
	public void a14_lockScreenOpensOnARunningSportAndUnlocksBySliding() throws Exception {
		MainSportChooseActivity chooser = chooser();
		chooser.findViewById(R.id.btn_to_sport).performClick();
		// Starting a sport brings up the sport screen; the sport screen then starts the lock
		// screen by itself, so each step waits on the previous screen's next start.
		waitUntil("the sport screen", () -> shadowOf(chooser).peekNextStartedActivity() != null);
		MainSportDetailActivity sport = next(chooser);
		waitUntil("the lock screen", () -> shadowOf(sport).peekNextStartedActivity() != null);
		MainLockActivity lock = next(sport);
		serve();
		assertTrue(services.containsKey(MainLockService.class.getName()));

		// onKeyDown returning true means Back was consumed, and the lock screen must not finish on
		// it.
		assertTrue(lock.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertFalse(lock.isFinishing());

		// A laid-out size is needed so the slider has a real width and height for the touch
		// coordinates.
		layout(lock, 480, 800);
		CustomLockView slider = (CustomLockView) lock.findViewById(R.id.CustomLockView);
		// The drag runs at mid-height from x=10 to 10 pixels short of the right edge over 200 ms,
		// which must count as a full slide and unlock.
		float y = slider.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		slider.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
		slider.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, slider.getWidth() - 10, y, 0));
		slider.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, slider.getWidth() - 10, y, 0));
		idle();
		assertTrue(lock.isFinishing());
	}

	// ---------------------------------------------------------------- helpers

	/**
	 * Starts the app from the launcher (signed in before, or as a guest) and opens the Mine tab.
	 */
	private MainMeActivity me(boolean signedIn) throws Exception {
		if (signedIn) {
			signIn(PHONE, PASSWORD);
		}
		return tab(tabs(), R.id.ControlBar_Mine);
	}

	/** The signed-in user's profile, opened from the Mine tab's head picture. */
	private MainMeUserInfoActivity profile() throws Exception {
		MainMeActivity me = me(true);
		me.headImageView.performClick();
		return next(me);
	}

	/** Opens my QR code from the Mine tab and reads it; the id it holds. */
	private static String qrCode(MainMeActivity me) throws Exception {
		me.qrCodeLayout.performClick();
		MainMeWCodeActivity code = next(me);
		String id = "" + AppSession.currentUser.getUser().getUserId();
		assertEquals("艾动号:" + id, ((TextView) code.findViewById(R.id.user_Id)).getText().toString());

		Bitmap qr = ((BitmapDrawable) code.wcodeView.getDrawable()).getBitmap();
		int[] pixels = new int[qr.getWidth() * qr.getHeight()];
		qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
		// The ARGB pixels become luminance values, HybridBinarizer turns them into black and
		// white, and QRCodeReader throws if no code can be found.
		BinaryBitmap image = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels)));
		return new QRCodeReader().decode(image).getText();
	}

	/** The settings, opened from the Mine tab. */
	private static MainMeSetActivity settings(MainMeActivity me) throws Exception {
		me.settingsButton.performClick();
		return next(me);
	}

	/** What the screen started last for a result. */
	private static ShadowActivity.IntentForResult forResult(Activity a) {
		ShadowActivity.IntentForResult last = shadowOf(a).getNextStartedActivityForResult();
		while (shadowOf(a).getNextStartedActivityForResult() != null) {
			// earlier ones
		}
		return last;
	}

	/** The index of the row named name (column 1) of a picker's rows. */
	private static int row(String[][] rows, String name) {
		for (int i = 0; i < rows.length; i++) {
			if (name.equals(rows[i][1])) {
				return i;
			}
		}
		throw new AssertionError(name + " is not listed");
	}

	/** The feedback rows the list shows (laid out on a 480x1600 screen): question, then the reply when there is one. */
	private static String rows(MainMeFeedBackActivity feedback) {
		layout(feedback, 480, 1600);
		ListView list = (ListView) feedback.findViewById(R.id.listview_feedback_item);
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < list.getChildCount(); i++) {
			TextView question = (TextView) list.getChildAt(i).findViewById(R.id.feedback_q_txt);
			// Rows without a question view are skipped; a row that has one is expected to also
			// have a reply view.
			if (question != null) {
				sb.append(question.getText());
				TextView reply = (TextView) list.getChildAt(i).findViewById(R.id.feedback_a_txt);
				if (reply.getVisibility() == View.VISIBLE) {
					sb.append('\n').append(reply.getText());
				}
				sb.append("\n\n");
			}
		}
		return sb.toString();
	}

	/** Runs a click that ends the app (System.exit), keeping the test's JVM alive. */
	private static void assertExits(Runnable click) {
		class Exit extends SecurityException {
		}
		SecurityManager before = System.getSecurityManager();
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission p) {
			}

			@Override
			public void checkExit(int status) {
				throw new Exit();
			}
		});
		try {
			click.run();
			// Reaching this line means the click returned without exiting; the AssertionError from
			// fail is not an Exit, so it is not caught below.
			fail("the app did not exit");
		} catch (Exit e) {
			// exited
		} finally {
			// The previous manager is restored even when the click throws something else, so later
			// tests run without the trap.
			System.setSecurityManager(before);
		}
	}
}
