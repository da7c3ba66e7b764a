package com.jalrorio.isport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.jalrorio.isport.bean.UserInfo;
import com.jalrorio.isport.broadcast.AlarmBroadcastReceiver;
import com.jalrorio.isport.custom.DateTextView;
import com.jalrorio.isport.db.SportDatabase;
import com.jalrorio.isport.db.SportRecord;
import com.jalrorio.isport.net.ApiClient;
import com.jalrorio.isport.util.AppConstants;
import com.jalrorio.isport.util.TimeFormatUtils;

import isport.stub.Store;
import isport.stub.StubServer;

/**
 * Records, plans and statistics (R1-R5, L1-L4, T1): records synced from the stand-in server or
 * saved on this phone, plans added through the app, their alarms and notification, and the
 * statistics pages and weekly rank.
 */
public class RecordsJobsTest extends JobTest {

	private static final String PW = "secret1";

	@Test
	public void r1_recordsListGroupsByMonthAndPages() throws Exception {
		Store.User me = account("13800000001");
		for (int i = 0; i < 11; i++) {
			serverRecord(me.userId, "跑步", String.format("2024-03-%02d 07:30:00", 20 - i), 3000, 1200, 180000);
		}
		serverRecord(me.userId, "走路", "2024-02-10 18:00:00", 1500, 1500, 90000);
		Activity chooser = signIn(me.loginName, PW);
		waitUntil("the sync", () -> SportDatabase.getInstance(app()).getSavedSportRecords("" + me.userId, 10).size() == 2);

		MainRecordsActivity list = menu(chooser, R.id.main_record);
		waitUntil("the first page", () -> list.records.size() == 11);
		ListView lv = list(list);
		List<String> rows = rows(lv);
		assertEquals("2024-03 11次 33.0 km", rows.get(0));
		assertEquals("03月20日 3.0 km 20’0’’ 180.0 kcal", rows.get(1));

		more(lv);
		waitUntil("the next page", () -> list.records.size() == 14);
		rows = rows(lv);
		// March goes on without a second header; February gets its own with its sums.
		assertEquals("03月10日 3.0 km 20’0’’ 180.0 kcal", rows.get(11));
		assertEquals("2024-02 1次 1.5 km", rows.get(12));
		assertEquals("02月10日 1.5 km 25’0’’ 90.0 kcal", rows.get(13));
		assertEquals("", footer(lv).getText().toString());
	}

	@Test
	public void r1_friendsRecordsOnThisPhone() throws Exception {
		// Bob used this phone before: his records were synced to it at his login.
		Store.User bob = account("13800000007");
		for (int i = 0; i < 10; i++) {
			serverRecord(bob.userId, "骑行", String.format("2024-04-%02d 17:00:00", 20 - i), 12000, 2400, 400000);
		}
		serverRecord(bob.userId, "骑行", "2024-03-30 17:00:00", 15000, 3000, 500000);
		signIn(bob.loginName, PW);
		waitUntil("Bob's records", () -> SportDatabase.getInstance(app()).getSavedSportRecords("" + bob.userId, 10).size() == 1);
		Store.User me = account("13800000008");
		signIn(me.loginName, PW);

		// Bob's profile, as the friends screens open it, and his records from there.
		HashMap<String, String> q = new HashMap<String, String>();
		q.put("userID", "" + bob.userId);
		UserInfo info = new ApiClient().findUserInfo(q).getUser();
		MainFriendsInfoActivity profile = open(new Intent(app(), MainFriendsInfoActivity.class).putExtra("userInfo", info));
		profile.findViewById(R.id.friend_sport_record).performClick();
		MainRecordsByUserActivity list = next(profile);
		waitUntil("his first page", () -> list.records.size() == 11);
		ListView lv = list(list);
		assertEquals("2024-04 10次 120.0 km", rows(lv).get(0));
		more(lv);
		waitUntil("his next page", () -> list.records.size() == 13);
		assertEquals(List.of("2024-03 1次 15.0 km", "03月30日 15.0 km 50’0’’ 500.0 kcal"), rows(lv).subList(11, 13));
		assertEquals("", footer(lv).getText().toString());
	}

	@Test
	public void r2_detailUploadsDownloadsAndDeletes() throws Exception {
		Store.User me = account("13800000002");
		Activity chooser = signIn(me.loginName, PW);
		String key = savedOffline(me.userId, "2024-05-06 07:00:00", 5230, 1800, 312000);
		MainRecordsActivity list = recordsList(chooser);

		MainRecordsDetailActivity detail = openRecord(list, 1);
		waitUntil("the upload and download", () -> "1".equals(local(key).getIsFull()));
		Store.Record sent = Store.recordsOf(me.userId).get(0);
		assertEquals(5230, sent.activitDistance, 0.001);
		assertEquals(2, sent.segments.size());
		assertEquals("" + sent.reActivitId, local(key).getSportId());
		assertShows(detail, "05月06日07:00:00 - 07:30:00", "5.23", "km", "30’0’’", "10.5", "5.7", "312.0", "kcal");

		detail.findViewById(R.id.button_my_exercise_detail_delete_records).performClick();
		waitUntil("the delete", detail::isFinishing);
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
		assertTrue(Store.recordsOf(me.userId).isEmpty());
		assertEquals(null, local(key));
		giveBack(list, detail);
		waitUntil("the reload", () -> list.promptText.getVisibility() == View.VISIBLE);
	}

	@Test
	public void r2_deleteNeedsTheNetworkForAnUploadedRecord() throws Exception {
		Store.User me = account("13800000003");
		serverRecord(me.userId, "骑行", "2024-05-07 09:00:00", 20000, 3600, 500000);
		MainRecordsDetailActivity detail = downloadedDetail(me);

		offline();
		detail.findViewById(R.id.button_my_exercise_detail_delete_records).performClick();
		assertEquals("不能删除运动记录，请检查您的网络连接", ShadowToast.getTextOfLatestToast());
		assertEquals(1, Store.recordsOf(me.userId).size());
	}

	@Test
	public void r3_mapOfAStoredWorkoutDrawsItsSegments() throws Exception {
		Store.User me = account("13800000004");
		serverRecord(me.userId, "跑步", "2024-05-08 06:00:00", 4000, 1500, 240000);
		MainRecordsDetailActivity detail = downloadedDetail(me);

		detail.findViewById(R.id.button_records_detail_map).performClick();
		MainMeMyAMapActivity map = next(detail);
		assertShows(map, "4.0", "km", "25’0’’", "240.0", "kcal");
		// The segments are drawn in turn, each joined to the previous one's end; start and end marked.
		List<String> lines = lines(map.aMap);
		assertEquals("blue 39.905,39.91,39.915", lines.get(lines.size() - 1));
		assertTrue(lines.contains("blue 39.9,39.905"));
		assertTrue(markers(map.aMap).containsAll(List.of("起点位置 39.9", "终点位置 39.915")));
	}

	@Test
	public void r3_aTrackNotOnThePhoneSaysSo() throws Exception {
		Store.User me = account("13800000009");
		serverRecord(me.userId, "跑步", "2024-05-09 06:00:00", 4000, 1500, 240000);
		Activity chooser = signIn(me.loginName, PW);
		// the login sync brings the record down without its track, which cannot be fetched offline
		waitUntil("the sync", () -> SportDatabase.getInstance(app()).getSavedSportRecords("" + me.userId, 0).size() == 1);
		offline();

		MainRecordsDetailActivity detail = openRecord(recordsList(chooser), 1);
		detail.findViewById(R.id.button_records_detail_map).performClick();
		next(detail);
		assertEquals("没有运动轨迹", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void r4_aGuestIsAskedToLogInBeforeSharing() throws Exception {
		// On a phone nobody has logged in on, the guest leaves the login screen without an
		// account, then saves a walk on this phone.
		LoginActivity login = open(new Intent(app(), LoginActivity.class).putExtra("from", 1));
		login.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		waitUntil("the guest's entry", login::isFinishing);
		Activity chooser = next(login);
		savedOffline(0, "2024-05-11 20:00:00", 3000, 2000, 150000);
		MainRecordsActivity list = recordsList(chooser);
		MainRecordsDetailActivity detail = openRecord(list, 1);

		detail.findViewById(R.id.TitleBar_Right).performClick();
		AlertDialog ask = loginAsked();
		assertEquals(null, shadowOf(detail).getNextStartedActivity());
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		Intent toLogin = shadowOf(detail).getNextStartedActivityForResult().intent;
		assertEquals(LoginActivity.class.getName(), toLogin.getComponent().getClassName());
		assertEquals(3, toLogin.getIntExtra("from", 0));
	}

	@Test
	public void r5_exceptionPagesShowTheSegmentAndTheAppealIsStored() throws Exception {
		Store.User me = account("13800000006");
		Store.Record rec = serverRecord(me.userId, "跑步", "2024-05-10 06:00:00", 4000, 1500, 240000);
		rec.segments.get(0).timeLength = 1400; // the second 2 km in 100 s: 72 km/h
		rec.segments.get(0).saveTime = "2024-05-10 06:23:20";
		signIn(me.loginName, PW);

		ActivityController<MainRecordsExceptionFragment> screen = Robolectric.buildActivity(MainRecordsExceptionFragment.class,
				new Intent(app(), MainRecordsExceptionFragment.class).putExtra("reActivitId", "" + rec.reActivitId)
						.putExtra("userId", "" + me.userId)).setup();
		MainRecordsExceptionFragment first = screen.get();
		waitUntil("the analysis", () -> first.fragments.size() == 1 && !hasDialog(first));
		assertEquals("异常1段", first.pagerAdapter.getPageTitle(0));
		idle();
		List<String> lines = lines(ReflectionHelpers.getField(first, "aMap"));
		assertEquals("blue 39.9,39.905,39.91,39.915", lines.get(2)); // the whole track
		assertEquals("red 39.91,39.915", lines.get(lines.size() - 1)); // the segment

		// Turned, the screen is made anew, and its page shows the segment again.
		screen.recreate();
		MainRecordsExceptionFragment ex = screen.get();
		waitUntil("the analysis again", () -> ex.fragments.size() == 1 && !hasDialog(ex));
		idle();
		assertShows(ex, "异常时间：2024-05-10 06:23:20-2024-05-10 06:25:00", "异常距离：2000.0", "超速：72.0km/h");

		ex.findViewById(R.id.TitleBar_Right).performClick();
		MainRecordsExceptionAppealActivity appeal = next(ex);
		((EditText) appeal.findViewById(R.id.exception_appealContent)).setText("GPS jumped, I ran it all");
		appeal.findViewById(R.id.TitleBar_Right).performClick();
		waitUntil("the appeal", appeal::isFinishing);
		assertEquals("保存申诉记录成功", ShadowToast.getTextOfLatestToast());
		assertEquals("GPS jumped, I ran it all", Store.appeals.get(0).get("appealContent"));
		assertEquals(me.userId, Store.appeals.get(0).get("userId"));
	}

	@Test
	public void r5_aRunWithoutTrackPointsStillShowsItsExceptionPage() throws Exception {
		Store.User me = account("13800000019");
		Store.Record rec = serverRecord(me.userId, "跑步", "2024-05-10 06:00:00", 4000, 1500, 240000);
		rec.segments.get(0).timeLength = 1400;
		for (Store.Segment s : rec.segments) {
			s.sportLocus = "[]"; // no GPS fix all the way
		}
		signIn(me.loginName, PW);

		MainRecordsExceptionFragment ex = Robolectric.buildActivity(MainRecordsExceptionFragment.class,
				new Intent(app(), MainRecordsExceptionFragment.class).putExtra("reActivitId", "" + rec.reActivitId)
						.putExtra("userId", "" + me.userId)).setup().get();
		waitUntil("the analysis", () -> ex.fragments.size() == 1 && !hasDialog(ex));
		idle();
		assertTrue(ShadowToast.showedToast("没有取到运动轨迹"));
		assertEquals("没有取到异常运动轨迹", ShadowToast.getTextOfLatestToast());
		assertFalse(ex.isFinishing());
	}

	@Test
	public void r4_shareToAPlatformAndToTheFeed() throws Exception {
		Store.User me = account("13800000005");
		serverRecord(me.userId, "走路", "2024-05-09 19:00:00", 2500, 1800, 150000);
		MainRecordsDetailActivity detail = downloadedDetail(me);

		detail.findViewById(R.id.TitleBar_Right).performClick();
		MainShareActivity share = next(detail);
		assertEquals("我刚进行了走路运动，距离2.5km，用时30’0’’，消耗热量150.0kcal，很不错哦，继续加油 ！【悦行】", share.shareString);
		share.shareDialog.findViewById(R.id.layout_sina_share).performClick();
		waitForToast("分享成功");
		assertTrue(share.isFinishing());

		new File(AppConstants.screenShotDir).mkdirs();
		detail.findViewById(R.id.TitleBar_Right).performClick();
		share = next(detail);
		share.shareDialog.findViewById(R.id.layout_isport_share).performClick();
		MainRecordsDetailShareActivity post = next(share);
		post.findViewById(R.id.TitleBar_Right).performClick();
		waitUntil("the share upload", post::isFinishing);
		assertEquals("乐跑分享记录成功", ShadowToast.getTextOfLatestToast());
		Map<String, Object> sent = Store.shares.get(0);
		assertEquals(share.shareString, sent.get("shareContent"));
		assertEquals(4, sent.get("isLocation"));
		assertTrue(Store.files.containsKey(((String) sent.get("picture")).replaceAll("^http://[^/]+", "")));
	}

	@Test
	public void l1_plansListShowsRunningPlansPagesAndKeepsAnOfflineCopy() throws Exception {
		Store.User me = account("13800000011");
		for (int i = 1; i <= 9; i++) {
			serverPlan(me.userId, "走路", String.format("2023-01-%02d", i), String.format("2023-01-%02d", i + 4), 1, 3);
		}
		serverPlan(me.userId, "骑行", day(-10), day(10), 1, 20);
		serverPlan(me.userId, "走路", day(-1), day(5), 2, 1);
		serverPlan(me.userId, "跑步", day(0), day(29), 1, 5);
		serverRecord(me.userId, "跑步", day(0) + " 00:00:01", 6000, 1800, 360000);
		Activity chooser = signIn(me.loginName, PW);

		MainSportPlanActivity plans = menu(chooser, R.id.main_plant);
		waitUntil("the first page", () -> plans.plans.size() == 10 && !hasDialog(plans));
		// The running plans head the screen, newest first: days, speed, progress, start.
		assertShows(plans, "30天", "12.0km/h", "3.3%", day(0), "7天", "0.0km/h", "0.0%", day(-1), "21天");
		ListView lv = list(plans);
		assertEquals(List.of(monthDay(day(0)) + " 跑步 30天 已坚持1天 删除", monthDay(day(-1)) + " 走路 7天 已坚持0天 删除"),
				rows(lv).subList(0, 2));
		more(lv);
		waitUntil("the next page", () -> plans.plans.size() == 12 && !hasDialog(plans));
		assertEquals("01月01日 走路 5天 已坚持0天 删除", rows(lv).get(11));
		assertEquals("", footer(lv).getText().toString());

		offline();
		MainSportPlanActivity again = menu(chooser, R.id.main_plant);
		waitUntil("the stored copy", () -> again.plans.size() == 10 && !hasDialog(again));
		assertShows(again, "30天", day(0), "7天", day(-1), "21天");
		// The stored header keeps each plan's speed.
		assertShows(again, "30天", "12.0km/h");
		assertEquals(monthDay(day(0)) + " 跑步 30天 已坚持1天 删除",
				rows(list(again)).get(0));
	}

	@Test
	public void l1_deletePlanRemovesItWithItsReminders() throws Exception {
		Store.User me = account("13800000012");
		MainSportPlanActivity plans = planListed(me);
		String id = plans.plans.get(0).getSportPlanId().toString();
		assertEquals(reminders(), alarms().size());

		row(list(plans), 0).findViewById(R.id.delBtn).performClick();
		waitForToast("删除计划成功!");
		assertTrue(Store.plans.isEmpty());
		assertTrue(plans.plans.isEmpty());
		assertEquals(null, SportDatabase.getInstance(app()).getAlarmPlan(id));
		assertEquals(0, alarms().size());
		waitUntil("the reload", () -> plans.promptMessage.getVisibility() == View.VISIBLE);
		assertEquals("您还没有运动计划", plans.promptMessage.getText().toString());
	}

	@Test
	public void l2_addPlanSchedulesItsRemindersAndAnOverlapIsRefused() throws Exception {
		Store.User me = account("13800000013");
		MainSportPlanActivity plans = plansScreen(me);
		MainSportPlanAddActivity add = openAdd(plans);
		// The form's defaults: a run from today for a month, 5 km a day, reminded at 18:00.
		save(add);
		assertEquals("保存本地计划成功!", ShadowToast.getTextOfLatestToast());
		Store.Plan p = Store.plans.values().iterator().next();
		assertEquals(List.of("跑步", day(0), add.endDateView.getText().toString(), 1, 5, 1, "18:00"),
				List.of(p.sportTypeName, p.startTime, p.endTime, p.planType, p.planTarget, p.isWarm, p.warmTime));
		List<ShadowAlarmManager.ScheduledAlarm> alarms = alarms();
		assertEquals(reminders(), alarms.size());
		for (int i = 0; i < alarms.size(); i++) {
			assertEquals(at(i, "18:00"), alarms.get(i).triggerAtTime);
			Intent fired = shadowOf(alarms.get(i).operation).getSavedIntent();
			assertEquals(AlarmBroadcastReceiver.class.getName(), fired.getComponent().getClassName());
			assertEquals("跑步", fired.getStringExtra("sportTypeName"));
		}

		save(add); // the same sport over the same days again
		assertEquals("该时间段内已有计划，请重新设置~", ShadowToast.getTextOfLatestToast());
		assertEquals(1, Store.plans.size());
		leave(plans, add);
		waitUntil("the list", () -> plans.plans.size() == 1 && !hasDialog(plans));
	}

	@Test
	public void l2_planFormChecksItsDatesAndTarget() throws Exception {
		Store.User me = account("13800000014");
		MainSportPlanAddActivity add = openAdd(plansScreen(me));
		pick(add.startDateView, -1);
		add.findViewById(R.id.TitleBar_Right).performClick();
		assertEquals("计划开始时间不能为过去时间", ShadowToast.getTextOfLatestToast());
		pick(add.startDateView, 3);
		pick(add.endDateView, 2);
		add.findViewById(R.id.TitleBar_Right).performClick();
		assertEquals("计划结束时间必须大于开始时间", ShadowToast.getTextOfLatestToast());
		pick(add.endDateView, 3);
		add.targetText.setText("");
		add.findViewById(R.id.TitleBar_Right).performClick();
		assertEquals("计划指标不能为空", ShadowToast.getTextOfLatestToast());
		assertTrue(Store.plans.isEmpty());
		assertEquals(0, alarms().size());
	}

	@Test
	public void l2_remindersRunFromTheStartToTheEndDayAtTheirTime() throws Exception {
		Store.User me = account("13800000015");
		MainSportPlanAddActivity add = openAdd(plansScreen(me));
		type(add, R.id.btn_type_walk);
		pick(add.endDateView, 2);
		time(add, 7, 30);
		save(add);
		// a plan that starts tomorrow gets none yet
		type(add, R.id.btn_type_bike);
		pick(add.startDateView, 1);
		pick(add.endDateView, 3);
		save(add);
		assertEquals(2, Store.plans.size());
		List<Long> times = new ArrayList<Long>();
		for (ShadowAlarmManager.ScheduledAlarm a : alarms()) {
			times.add(a.triggerAtTime);
		}
		assertEquals(List.of(at(0, "07:30"), at(1, "07:30"), at(2, "07:30")), times);
	}

	@Test
	public void l2_editReminderCancelsAndReschedulesIt() throws Exception {
		Store.User me = account("13800000016");
		MainSportPlanDetailActivity detail = openPlan(planListed(me), 0);
		detail.findViewById(R.id.TitleBar_Right).performClick();
		MainSportPlanAddActivity edit = next(detail);

		edit.alertSwitch.performClick();
		save(edit);
		assertEquals("修改计划成功!", ShadowToast.getTextOfLatestToast());
		Store.Plan p = Store.plans.values().iterator().next();
		assertEquals(0, (int) p.isWarm);
		assertEquals(0, alarms().size());

		edit.alertSwitch.performClick();
		time(edit, 6, 45);
		save(edit);
		assertEquals(List.of(1, "06:45"), List.of(p.isWarm, p.warmTime));
		assertEquals(reminders(), alarms().size());
		assertEquals(at(0, "06:45"), alarms().get(0).triggerAtTime);
	}

	@Test
	public void l3_planDetailShowsProgressAndDailyRecords() throws Exception {
		Store.User me = account("13800000017");
		MainSportPlanActivity plans = plansScreen(me);
		MainSportPlanAddActivity add = openAdd(plans);
		save(add);
		serverRecord(me.userId, "跑步", day(0) + " 00:00:01", 6000, 1800, 360000);
		serverRecord(me.userId, "跑步", day(0) + " 00:40:00", 1000, 600, 60000);
		serverRecord(me.userId, "走路", day(0) + " 00:00:02", 2000, 1800, 100000);
		leave(plans, add);
		waitUntil("the list", () -> plans.plans.size() == 1 && !hasDialog(plans));

		MainSportPlanDetailActivity detail = openPlan(plans, 0);
		waitUntil("the daily records", () -> detail.plans.size() == 1 && !hasDialog(detail));
		// The plan's days, target and dates; progress, time, distance and energy of its runs only.
		Store.Plan p = Store.plans.values().iterator().next();
		int days = (int) ((Store.parse(p.endTime).getTime() - Store.parse(p.startTime).getTime() + 3600000L) / 86400000L) + 1;
		assertShows(detail, "跑步", days + "天", "5公里/天", monthDay(p.startTime) + " - " + monthDay(p.endTime),
				TimeFormatUtils.roundToString(100.0 / days, 1) + "%", "40’0’’", "7.0 km", "420.0 kcal");
		assertEquals(List.of(monthDay(day(0)) + " 40’0’’ 7.0 km 420.0 kcal"),
				rows(list(detail)));
	}

	@Test
	public void l4_reminderNotifiesUnlessDoneTodayAndIsSetAgainAtBootAndLogin() throws Exception {
		Store.User me = account("13800000018");
		MainSportPlanAddActivity add = openAdd(plansScreen(me));
		// Reminders at the current minute, so that they are due now.
		waitUntil("a fresh minute", () -> Calendar.getInstance().get(Calendar.SECOND) < 48);
		Calendar now = Calendar.getInstance();
		time(add, now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE));
		save(add);
		type(add, R.id.btn_type_walk);
		save(add);
		assertEquals(2 * reminders(), alarms().size());
		// The run is done today: finishing a run while its plan runs stamps the plan so.
		String run = "" + Store.plans.values().stream().filter(p -> p.sportTypeName.equals("跑步")).findFirst().get().sportPlanId;
		SportDatabase.getInstance(app()).setPlanSportTime(run);
		fireToday("跑步");
		fireToday("走路");
		List<Notification> shown = shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE))
				.getAllNotifications();
		assertEquals(1, shown.size());
		String text = texts(shown.get(0).contentView.apply(app(), null));
		assertTrue(text, text.startsWith("运动计划通知\n您今天的走路计划还未开始\n"));

		// A reboot loses the alarms: the boot broadcast sets them again, and so does the next login.
		cancelAlarms();
		app().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		waitUntil("the alarms after boot", () -> alarms().size() == 2 * reminders());
		cancelAlarms();
		signIn(me.loginName, PW);
		waitUntil("the alarms after login", () -> alarms().size() == 2 * reminders());
	}

	@Test
	public void t1_statisticsPagesAndWeeklyRank() throws Exception {
		Store.User me = account("13800000021");
		Store.User ann = account("13800000022");
		Store.User bob = account("13800000023");
		serverRecord(me.userId, "跑步", daysAgo(1), 6000, 1800, 360000);
		serverRecord(me.userId, "跑步", daysAgo(30), 8000, 2400, 480000);
		serverRecord(ann.userId, "跑步", daysAgo(2), 10000, 3000, 600000);
		serverRecord(ann.userId, "跑步", daysAgo(20), 50000, 15000, 3000000);
		serverRecord(bob.userId, "跑步", daysAgo(3), 3000, 900, 180000);
		serverRecord(bob.userId, "走路", daysAgo(1), 4000, 2400, 200000);
		Activity chooser = signIn(me.loginName, PW);

		MainSportStatisticsActivity stats = menu(chooser, R.id.main_count);
		String url = shadowOf((WebView) stats.findViewById(R.id.Sport_Statistics_WebView)).getLastLoadedUrl();
		assertEquals("http://127.0.0.1:" + StubServer.port() + "/adsport//findSportCountList.html?userID=" + me.userId, url);
		assertTrue(get(url).contains("<td>跑步</td><td>2</td><td>14.00</td><td>1:10:00</td>"));
		statsMenu(stats, R.id.popwindow_exercise_myActivity);
		url = shadowOf((WebView) stats.findViewById(R.id.Sport_Statistics_WebView)).getLastLoadedUrl();
		assertTrue(url, url.endsWith("/findSportScore.html?userID=" + me.userId));
		assertTrue(get(url).contains("<td>跑步</td><td>8.00</td>"));

		statsMenu(stats, R.id.popwindow_exercise_startActivity);
		ListView rank = list(stats);
		waitUntil("the walk rank", () -> rows(rank).size() == 1 && !hasDialog(stats));
		assertEquals(List.of("第 1 名 13800000023 4.0 km 40'0''"), rows(rank));
		// This week's runs by distance (Ann's long run three weeks ago left out).
		stats.findViewById(R.id.rank_run).performClick();
		waitUntil("the run rank", () -> rows(rank).size() == 3 && !hasDialog(stats));
		assertEquals(List.of("第 1 名 13800000022 10.0 km 50'0''", "第 2 名 13800000021 6.0 km 30'0''",
				"第 3 名 13800000023 3.0 km 15'0''"), rows(rank));
		stats.findViewById(R.id.rank_bike).performClick();
		waitUntil("the bike rank", () -> !hasDialog(stats));
		assertEquals("没有排名记录", ShadowToast.getTextOfLatestToast());
	}

	// ---- shared steps ----

	/** A registered account on the server (register screen's result), with password PW. */
	private static Store.User account(String phone) {
		return Store.user(register(phone, PW));
	}

	/**
	 * A sport the user recorded and uploaded earlier, as the server holds it (server-side
	 * arrangement): two segments along a straight track northwards.
	 */
	private static Store.Record serverRecord(int userId, String type, String start, int meters, int seconds, int cal) {
		Store.Record r = new Store.Record();
		r.userId = userId;
		r.sportTypeName = type;
		r.activitDistance = meters;
		r.timeLength = seconds;
		r.activitCombustion = cal;
		r.meanVelocity = meters / 1000.0 / (seconds / 3600.0);
		r.activitPace = 60 / r.meanVelocity;
		r.startTime = start;
		r.endTime = Store.format(new Date(Store.parse(start).getTime() + seconds * 1000L), "yyyy-MM-dd HH:mm:ss");
		for (int k = 1; k <= 2; k++) {
			Store.Segment s = new Store.Segment();
			s.timeLength = seconds * k / 2.0;
			s.activitDistance = meters * k / 2.0;
			s.meanVelocity = r.meanVelocity;
			s.activitPace = r.activitPace;
			s.activitCombustion = cal * k / 2.0;
			s.saveTime = Store.format(new Date(Store.parse(start).getTime() + seconds * 500L * k), "yyyy-MM-dd HH:mm:ss");
			s.sportLocus = "[" + point(39.90 + 0.01 * (k - 1)) + "," + point(39.905 + 0.01 * (k - 1)) + "]";
			r.segments.add(s);
		}
		synchronized (Store.class) {
			r.reActivitId = Store.newId();
			for (Store.Segment s : r.segments) {
				s.activeRecordId = Store.newId();
			}
			Store.records.put(r.reActivitId, r);
		}
		return r;
	}

	private static String point(double lat) {
		return "{\"latitude\":\"" + lat + "\",\"longitude\":\"116.40\"}";
	}

	/** Signs the user in and opens the plans screen from the chooser's menu. */
	private MainSportPlanActivity plansScreen(Store.User me) throws Exception {
		Activity chooser = signIn(me.loginName, PW);
		MainSportPlanActivity plans = menu(chooser, R.id.main_plant);
		waitUntil("the plans", () -> !hasDialog(plans));
		return plans;
	}

	/** Signs the user in; a plan added with the form's defaults, listed on the plans screen. */
	private MainSportPlanActivity planListed(Store.User me) throws Exception {
		MainSportPlanActivity plans = plansScreen(me);
		MainSportPlanAddActivity add = openAdd(plans);
		save(add);
		leave(plans, add);
		waitUntil("the list", () -> plans.plans.size() == 1 && !hasDialog(plans));
		return plans;
	}

	/** Taps the plans screen's add button. */
	private static MainSportPlanAddActivity openAdd(MainSportPlanActivity plans) throws Exception {
		plans.findViewById(R.id.TitleBar_Right).performClick();
		return next(plans);
	}

	/** Taps a plan of the list and opens its detail. */
	private static MainSportPlanDetailActivity openPlan(MainSportPlanActivity plans, int row) throws Exception {
		list(plans).performItemClick(null, row, row);
		return next(plans);
	}

	/** Taps the plan form's save mark and waits for the server's answer. */
	private void save(MainSportPlanAddActivity form) throws Exception {
		form.findViewById(R.id.TitleBar_Right).performClick();
		waitUntil("the plan saved", () -> !hasDialog(form));
	}

	/** Leaves the plan form with its back button; the plans screen gets its result. */
	private static void leave(MainSportPlanActivity plans, MainSportPlanAddActivity form) {
		form.findViewById(R.id.TitleBar_Left).performClick();
		giveBack(plans, form);
	}

	/** Picks today plus n days in a date field's picker. */
	private static void pick(DateTextView field, int n) {
		field.performClick();
		DatePickerDialog d = (DatePickerDialog) ShadowDialog.getLatestDialog();
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, n);
		d.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals(day(n), field.getText().toString());
	}

	/** Picks the reminder time in the form's time picker. */
	private static void time(MainSportPlanAddActivity form, int hour, int minute) {
		form.findViewById(R.id.plan_alert_Time).performClick();
		TimePickerDialog d = (TimePickerDialog) ShadowDialog.getLatestDialog();
		d.updateTime(hour, minute);
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals(String.format("%02d:%02d", hour, minute), ((TextView) form.findViewById(R.id.plan_alert_Time)).getText().toString());
	}

	/** Picks the plan's sport in the form's type popup. */
	private static void type(MainSportPlanAddActivity form, int button) {
		form.findViewById(R.id.layout_sport_plan_type).performClick();
		form.typePopupView.findViewById(button).performClick();
	}

	/** The alarm of today for the plan of this sport goes off. */
	private static void fireToday(String sport) {
		for (ShadowAlarmManager.ScheduledAlarm a : alarms()) {
			if (a.triggerAtTime < at(1, "00:00") && sport.equals(shadowOf(a.operation).getSavedIntent().getStringExtra("sportTypeName"))) {
				shadowOf((AlarmManager) app().getSystemService(Context.ALARM_SERVICE)).fireAlarm(a);
				idle();
				return;
			}
		}
		throw new AssertionError("no alarm today for " + sport);
	}

	/** The phone restarts: its alarms are gone. */
	private static void cancelAlarms() {
		AlarmManager am = (AlarmManager) app().getSystemService(Context.ALARM_SERVICE);
		for (ShadowAlarmManager.ScheduledAlarm a : alarms()) {
			am.cancel(a.operation);
		}
		assertEquals(0, alarms().size());
	}

	/** Opens the statistics screen's menu and taps one of its items. */
	private static void statsMenu(MainSportStatisticsActivity stats, int item) {
		stats.findViewById(R.id.TitleBar_Right).performClick();
		shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(item).performClick();
	}

	/** The page a web view shows for this address (what the stand-in serves). */
	private static String get(String url) throws Exception {
		try (java.io.InputStream in = new java.net.URL(url).openStream()) {
			return new String(in.readAllBytes(), "UTF-8");
		}
	}

	/** n days ago, at this time of day. */
	private static String daysAgo(int n) {
		return Store.format(new Date(System.currentTimeMillis() - n * 86400000L), "yyyy-MM-dd HH:mm:ss");
	}

	/**
	 * The reminders of a plan from today for the form's default month: one a day to its end day,
	 * at most 30.
	 */
	private static int reminders() {
		Calendar end = Calendar.getInstance();
		end.add(Calendar.MONTH, 1);
		long days = (Store.parse(Store.format(end.getTime(), "yyyy-MM-dd")).getTime() - Store.parse(day(0)).getTime() + 3600000L) / 86400000L;
		return (int) Math.min(30, days + 1);
	}

	/** The alarms set with AlarmManager, earliest first. */
	private static List<ShadowAlarmManager.ScheduledAlarm> alarms() {
		List<ShadowAlarmManager.ScheduledAlarm> list = new ArrayList<ShadowAlarmManager.ScheduledAlarm>(
				shadowOf((AlarmManager) app().getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms());
		list.sort((a, b) -> Long.compare(a.triggerAtTime, b.triggerAtTime));
		return list;
	}

	/** The time of day "HH:mm" on today plus n days, in ms. */
	private static long at(int n, String hhmm) {
		return Store.parse(day(n) + " " + hhmm).getTime();
	}

	/** A plan the user added earlier (on another phone), as the server holds it. */
	private static Store.Plan serverPlan(int userId, String type, String start, String end, int planType, int target) {
		Store.Plan p = new Store.Plan();
		p.userId = userId;
		p.sportTypeName = type;
		p.startTime = start;
		p.endTime = end;
		p.planType = planType;
		p.planTarget = target;
		p.isWarm = 0;
		p.warmTime = "18:00";
		synchronized (Store.class) {
			p.sportPlanId = Store.newId();
			p.createTime = Store.now();
			Store.plans.put(p.sportPlanId, p);
		}
		return p;
	}

	/** Today plus n days, "yyyy-MM-dd". */
	private static String day(int n) {
		return Store.format(new Date(System.currentTimeMillis() + n * 86400000L), "yyyy-MM-dd");
	}

	/** "yyyy-MM-dd" as the lists show it, "MM月dd日". */
	private static String monthDay(String day) {
		return day.substring(5, 7) + "月" + day.substring(8, 10) + "日";
	}

	/** The records list from the chooser's menu, with its one record (row 0 is the month's). */
	private MainRecordsActivity recordsList(Activity chooser) throws Exception {
		MainRecordsActivity list = menu(chooser, R.id.main_record);
		waitUntil("the list", () -> list.records.size() == 2);
		return list;
	}

	/** Signed in, the user's one record (uploaded earlier) opened from the records list, its track downloaded. */
	private MainRecordsDetailActivity downloadedDetail(Store.User me) throws Exception {
		MainRecordsDetailActivity detail = openRecord(recordsList(signIn(me.loginName, PW)), 1);
		waitUntil("the download", () -> "1".equals(detail.sportRecord.getIsFull()) && !hasDialog(detail));
		return detail;
	}

	/** The texts of a list's rows, as its adapter draws them (footers left out). */
	private static List<String> rows(ListView lv) {
		ListAdapter a = lv.getAdapter();
		List<String> out = new ArrayList<String>();
		for (int i = 0; i < a.getCount() - lv.getFooterViewsCount(); i++) {
			out.add(texts(a.getView(i, null, lv)).trim().replace('\n', ' '));
		}
		return out;
	}

	/** The list's footer text ("查看更多" while more may follow). */
	private static TextView footer(ListView lv) {
		View footer = row(lv, lv.getAdapter().getCount() - 1);
		return (TextView) ((ViewGroup) footer).getChildAt(0);
	}

	/** Taps the list's footer ("查看更多"). */
	private static void more(ListView lv) {
		TextView t = footer(lv);
		assertEquals("查看更多", t.getText().toString());
		t.performClick();
	}

	/**
	 * A sport this user finished on this phone while offline: saved (IsSaved 1) with its track and
	 * segments but not uploaded (SportId 0), as the sport screen leaves it. Returns its key.
	 */
	private static String savedOffline(int userId, String start, int meters, int seconds, int cal) {
		Date t0 = Store.parse(start);
		SportRecord r = new SportRecord();
		String key = "ISport_" + Store.format(t0, "yyyyMMddhhmmss");
		r.setSportKey(key);
		r.setUserId("" + userId);
		r.setSportTypeName("跑步");
		r.setSportId("0");
		r.setIsSaved("1");
		r.setIsFull("0");
		r.setSaveTime(start);
		r.setCompleteTime(Store.format(new Date(t0.getTime() + seconds * 1000L), "yyyy-MM-dd HH:mm:ss"));
		r.setYearMonth(start.substring(0, 7));
		r.setSportDistance("" + meters);
		r.setTimeLength("" + seconds);
		r.setSportCal("" + cal);
		double v = meters / 1000.0 / (seconds / 3600.0);
		r.setSportVelocity("" + v);
		r.setSportPace("" + 60 / v);
		r.setFeelFrequency("0");
		r.setSportLocus(point(39.90) + "," + point(39.905) + "#" + point(39.91) + "," + point(39.915));
		StringBuilder blocks = new StringBuilder();
		for (int k = 1; k <= 2; k++) {
			blocks.append(Store.format(new Date(t0.getTime() + seconds * 500L * k), "yyyy-MM-dd HH:mm:ss")).append(',')
					.append(seconds * k / 2).append(',').append(meters * k / 2.0).append(',').append(cal * k / 2.0)
					.append(",0,39.9,116.4,").append(60 / v).append(',').append(v).append('#');
		}
		r.setSportBlockData(blocks.toString());
		r.setExceptionTime("");
		r.setExceptionDistance("");
		r.setExceptionSportLocus("");
		r.setSpeedPercent("");
		assertTrue(SportDatabase.getInstance(app()).saveSportRecord(r));
		return key;
	}

	/** Fails unless the screen shows these texts, in this order, each a whole text. */
	private static void assertShows(Activity a, String... parts) {
		String shown = "\n" + texts(a);
		int at = 0;
		for (String p : parts) {
			at = shown.indexOf("\n" + p + "\n", at);
			assertTrue(p + " missing in" + shown, at >= 0);
		}
	}

	/** The lines drawn on a map: colour and latitudes (the tracks run north along one meridian). */
	private static List<String> lines(AMap map) {
		List<String> out = new ArrayList<String>();
		for (Object line : (List<?>) ReflectionHelpers.getField(map, "polylines")) {
			int color = ReflectionHelpers.getField(line, "color");
			StringBuilder b = new StringBuilder(color == Color.BLUE ? "blue" : color == Color.RED ? "red" : "#" + color);
			String sep = " ";
			for (Object p : (List<?>) ReflectionHelpers.getField(line, "points")) {
				b.append(sep).append(((LatLng) p).latitude);
				sep = ",";
			}
			out.add(b.toString());
		}
		return out;
	}

	/** The markers on a map: snippet and latitude. */
	private static List<String> markers(AMap map) {
		List<String> out = new ArrayList<String>();
		for (Marker m : (List<Marker>) ReflectionHelpers.getField(map, "markers")) {
			out.add(m.getSnippet() + " " + ((LatLng) ReflectionHelpers.getField(m, "position")).latitude);
		}
		return out;
	}

	/** The phone's row of a record, or null. */
	private static SportRecord local(String key) {
		return SportDatabase.getInstance(app()).getSportRecordByKey(key);
	}

	/** Taps a row of the records list and opens the detail it asks for. */
	private static MainRecordsDetailActivity openRecord(MainRecordsActivity list, int row) throws Exception {
		ListView lv = list(list);
		lv.performItemClick(null, row, row);
		return next(list);
	}

	/** True while the screen's progress dialog is up. */
	private static boolean hasDialog(Activity a) {
		Object d = ReflectionHelpers.getField(a, "loadingDialog");
		return d != null && ((android.app.Dialog) d).isShowing();
	}
}
