/*
 * Drives sport recording under Robolectric and checks what the screens, the SportDatabase row
 * named by the SPORT_KEY preference, and the Store server records hold afterwards. Helpers start a
 * sport from the chooser once a GPS fix has arrived, then feed GPS fixes due north along one
 * meridian and accelerometer shakes. The p tests follow the user's path, while the rules tests set
 * ISportData's static fields directly and call its calculations, the service's save or
 * StatsThread. Most expected figures follow from 0.001° of latitude being about 111.32 m and a
 * default weight of 60 kg.
 */
package com.jalrorio.isport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.speech.tts.TextToSpeech;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.Polyline;
import com.jalrorio.isport.bean.ISportData;
import com.jalrorio.isport.db.SportDatabase;
import com.jalrorio.isport.db.SportPlanRecord;
import com.jalrorio.isport.db.SportRecord;
import com.jalrorio.isport.net2.StatsThread;
import com.jalrorio.isport.service.ISportMapService;
import com.jalrorio.isport.util.AppSession;
import com.jalrorio.isport.util.TimeFormatUtils;

import isport.stub.Store;

/**
 * P1-P8: sport recording from the chooser through live tracking, voice prompts, the live map and
 * finishing, the sport tab's summary and the record sync after login; plus the rules they rest on.
 * Fixes go in through Robolectric's location manager and reach ISportMapService through the
 * location stand-in.
 */
public class SportJobsTest extends JobTest {

	@Test
	public void p1_chooserShowsGpsAndTheCitysWeather() throws Exception {
		MainSportChooseActivity chooser = chooser();
		TextView gps = (TextView) chooser.findViewById(R.id.sport_detail_btn_gps);
		assertEquals("正在搜索GPS...", gps.getText().toString());

		// A network-provider fix is enough to start the weather lookup; the city, forecast and
		// city code below come back from it.
		fix(LocationManager.NETWORK_PROVIDER, 39.91);
		waitUntil("the weather", () -> text(chooser, R.id.cityField).length() > 0);
		assertEquals("北京", text(chooser, R.id.cityField));
		assertEquals("26℃ ~ 15℃", text(chooser, R.id.currentTemp));
		assertEquals("多云转晴", text(chooser, R.id.currentWeather));
		assertEquals("北风3-4级转微风", text(chooser, R.id.currentWind));
		// The city code is also kept in the "ISPORT" preferences, so it outlives this screen.
		assertEquals("101010100", chooser.getSharedPreferences("ISPORT", Context.MODE_PRIVATE).getString("CITY_CODE", ""));

		// The label changes from the searching text to "GPS" once a GPS-provider fix arrives.
		fix(LocationManager.GPS_PROVIDER, 39.91);
		waitUntil("the GPS label", () -> "GPS".equals(gps.getText().toString()));
	}

	@Test
	public void p1_offlineChooserSaysTheNetworkFailed() throws Exception {
		offline();
		chooser();
		waitForToast("网络连接失败，请检查网络");
	}

	@Test
	public void p2_startCountsDownAndOpensTheSportWithANewRecord() throws Exception {
		MainSportChooseActivity chooser = chooser();
		// The sport type is chosen before the start button is pressed; pressing start opens a
		// countdown dialog whose message runs from "3" to "GO!" before the sport screen opens.
		chooser.findViewById(R.id.Sport_Bike).performClick();
		chooser.findViewById(R.id.btn_to_sport).performClick();
		idle();
		TextView count = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.loading_msg);
		waitUntil("the countdown", () -> "3".equals(count.getText().toString()));
		waitUntil("GO!", () -> "GO!".equals(count.getText().toString()));
		// peekNextStartedActivity leaves the intent in place, so next(chooser) can still take it
		// on the following line.
		waitUntil("the sport screen", () -> shadowOf(chooser).peekNextStartedActivity() != null);
		MainSportDetailActivity detail = (MainSportDetailActivity) next(chooser);
		assertEquals("骑行运动", text(detail, R.id.TitleBar_Title));

		// The record row is created at start, before any fix, and stays marked unsaved ("0") until
		// the sport is finished.
		SportRecord row = SportDatabase.getInstance(app()).getSportRecordByKey(sportKey());
		assertEquals("骑行", row.getSportTypeName());
		assertEquals("0", row.getIsSaved());
	}

	@Test
	public void p3_fixesGrowDistanceSpeedPaceCaloriesStepsAndTime() throws Exception {
		MainSportDetailActivity detail = startSport(R.id.Sport_Run, 39.90);
		// steps(3) sends four readings, alternating 0 and 12, so the step counter sees three
		// rises; the row's feel frequency below is that 3.
		steps(3);
		northFixes(4, 0.001);
		// The distance counts from the third point on: 4 steps of 0.001° latitude, 111.3 m each.
		waitUntil("the distance", () -> "445.3".equals(text(detail, R.id.txt_sport_detail_rule)));
		assertEquals("m", text(detail, R.id.sport_detail_rule_unit));
		// A guest weighs 60 kg: running 60 * 0.4453 km * 1.036 * 1000 = 27680 cal.
		assertEquals("27.7", text(detail, R.id.txt_sport_detail_kcal));
		assertEquals("kcal", text(detail, R.id.sportdetail_kcal_unit));
		waitUntil("speed and pace", () -> Double.parseDouble(text(detail, R.id.txt_sport_detail_average)) > 0
				&& Double.parseDouble(text(detail, R.id.txt_sport_detail_peisu)) > 0);
		String time = text(detail, R.id.txt_sport_detail_timeLength);
		waitUntil("the timer", () -> !time.equals(text(detail, R.id.txt_sport_detail_timeLength)));

		// The row is written at each fix, before the fix is added: it holds the track up to the third.
		SportRecord row = SportDatabase.getInstance(app()).getSportRecordByKey(sportKey());
		assertTrue(row.getSportLocus(), row.getSportLocus().endsWith(",{\"latitude\":\"39.903\",\"longitude\":\"116.4\"}"));
		// Segments are separated by '#'; the row still holds the starting segment plus one in
		// progress whose third field is the distance in metres, 333.96 here, three 0.001° steps of
		// 111.32 m, followed later by the step count 3 and the last point.
		String[] segments = row.getSportBlockData().split("#");
		assertEquals(2, segments.length);
		assertTrue(segments[1], segments[1].matches(".*,333.96,[0-9.]+,3,39.903,116.4,.*"));
		assertEquals("3", row.getFeelFrequency());
		assertEquals("跑步", row.getSportTypeName());
	}

	@Test
	public void p4_voicePromptAfterTheSetDistance() throws Exception {
		// Voice on in the settings, reached through the chooser's menu; the prompt distance stays 1 km.
		MainSportChooseActivity chooser = chooser();
		// The settings screen is reached through the chooser's options menu; turning sound on
		// leaves the prompt distance at 1 km, shown as "1".
		MainMeSetActivity settings = menu(chooser, R.id.main_set);
		settings.findViewById(R.id.imageButton_main_sound_set2).performClick();
		assertEquals("1", text(settings, R.id.textview_sound_set));
		settings.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));

		// The sport starts from the same chooser, so the voice setting made above applies to it.
		startSport(chooser, R.id.Sport_Run, 39.90);
		northFixes(3, 0.003);
		TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
		// Three fixes 0.003° apart take the route to about 1002 m, yet nothing has been spoken
		// yet.
		assertEquals(null, shadowOf(tts).getLastSpokenText());
		// 3 * 334 m reached 1 km: the next fix is told, with the figures after it.
		fix(LocationManager.GPS_PROVIDER, 39.912);
		waitUntil("the prompt", () -> shadowOf(tts).getLastSpokenText() != null);
		String spoken = shadowOf(tts).getLastSpokenText();
		// The fix at 39.912 puts the route 0.012° from the start, 12 × 111.32 = 1335.8 m, read as
		// 1.34 km; calories are 60 × 1.3358 × 1.036 = 83.0 kcal.
		assertTrue(spoken, spoken.matches("您已经运动了1.34千米,均速[0-9.]+千米每小时,配速[0-9.]+分钟每千米,消耗热量83.0千卡路里"));
	}

	@Test
	public void p5_mapShowsStartAndRoute() throws Exception {
		MainSportDetailActivity detail = startSport(R.id.Sport_Walk, 39.90);
		fix(LocationManager.GPS_PROVIDER, 39.901);
		idle();
		detail.findViewById(R.id.button_map).performClick();
		MainSportDetail2DMapActivity map = (MainSportDetail2DMapActivity) next(detail);
		// The map object's marker and polyline lists are private fields, so they are read by
		// reflection.
		List<Marker> markers = ReflectionHelpers.getField(map.aMap, "markers");
		assertEquals(1, markers.size());
		// The only marker is the start, placed at the 39.90 fix that came before the sport began.
		assertEquals("起点位置", markers.get(0).getSnippet());
		assertEquals(39.90, ((LatLng) ReflectionHelpers.getField(markers.get(0), "position")).latitude, 1e-9);

		fix(LocationManager.GPS_PROVIDER, 39.902);
		fix(LocationManager.GPS_PROVIDER, 39.903);
		// The map screen shows its own distance: 39.90 to 39.903 is 333.96 m, shown rounded as
		// "334.0".
		waitUntil("the distance", () -> "334.0".equals(text(map, R.id.sport_detail_rule)));
		List<Polyline> lines = ReflectionHelpers.getField(map.aMap, "polylines");
		List<LatLng> route = ReflectionHelpers.getField(lines.get(lines.size() - 1), "points");
		// The newest polyline carries every point in ISportData's list, so the route drawn is the
		// whole track and not just the latest leg.
		assertEquals(ISportData.LatLng_Lists.size(), route.size());
		assertEquals(39.903, route.get(route.size() - 1).latitude, 1e-9);
	}

	@Test
	public void p6_saveUploadsTheRecordAndMarksTodaysPlanDone() throws Exception {
		signIn("13800000006", "pass66");
		int user = AppSession.currentUser.getUser().getUserId();
		// A running plan of this user, running from yesterday to tomorrow, as the plans screen stores it.
		SportPlanRecord plan = new SportPlanRecord();
		plan.setSportPlanId("42");
		plan.setUserId("" + user);
		plan.setSportTypeName("跑步");
		// 86,400,000 ms is one day, so the plan's window covers the current time and counts as
		// today's plan for the save below.
		plan.setStartTimeInMillis(System.currentTimeMillis() - 86_400_000L);
		plan.setEndTimeInMillis(System.currentTimeMillis() + 86_400_000L);
		SportDatabase.getInstance(app()).saveSportPlan(plan);

		MainSportDetailActivity detail = startSport(R.id.Sport_Run, 39.90);
		String key = sportKey();
		northFixes(3, 0.001);
		popupButton(detail, R.id.btn_save_share).performClick();
		waitUntil("the save", detail::isFinishing);
		assertEquals("您的运动记录已同步到云端", ShadowToast.getTextOfLatestToast());

		// A signed-in save sends the record to Store; the local row then takes the server's id as
		// its sport id and is marked saved.
		List<Store.Record> onServer = Store.recordsOf(user);
		assertEquals(1, onServer.size());
		assertEquals(333.96, onServer.get(0).activitDistance, 0.001);
		assertEquals("跑步", onServer.get(0).sportTypeName);
		SportRecord row = SportDatabase.getInstance(app()).getSportRecordByKey(key);
		assertEquals("1", row.getIsSaved());
		assertEquals("" + onServer.get(0).reActivitId, row.getSportId());
		assertEquals("333.96", row.getSportDistance());
		// Saving a run inside the plan's window gives plan "42" a nonzero time for today.
		assertTrue(SportDatabase.getInstance(app()).getAlarmPlan("42").getTdSportTimeInMillis() > 0);
	}

	@Test
	public void p6_guestSaveKeepsTheRecordLocal() throws Exception {
		String key = guestSavedSport();
		assertEquals("运动数据已成功保存本地", ShadowToast.getTextOfLatestToast());

		SportRecord row = SportDatabase.getInstance(app()).getSportRecordByKey(key);
		assertEquals("1", row.getIsSaved());
		// With no upload the sport id stays "0", Store gets no records, and the SPORT_KEY
		// preference is cleared so no sport is in progress.
		assertEquals("0", row.getSportId());
		assertEquals("走路", row.getSportTypeName());
		assertEquals("333.96", row.getSportDistance());
		assertTrue(Store.records.isEmpty());
		assertEquals("", sportKey());
	}

	@Test
	public void p6_continueThenSaveWithoutRouteOffersDiscardWhichDeletesTheRecord() throws Exception {
		MainSportDetailActivity detail = startSport(R.id.Sport_Run, 39.90);
		String key = sportKey();
		// The popup's cancel button only closes the popup; the timer keeping on shows the sport
		// was not stopped.
		popupButton(detail, R.id.btn_cancel).performClick();
		String time = text(detail, R.id.txt_sport_detail_timeLength);
		waitUntil("the timer to go on", () -> !time.equals(text(detail, R.id.txt_sport_detail_timeLength)));

		// With no GPS fix since the start there is no route, so saving asks whether to discard
		// instead of saving.
		popupButton(detail, R.id.btn_save_share).performClick();
		Dialog ask = ShadowDialog.getLatestDialog();
		assertEquals("未获取到运动路线，放弃运动吗?", ((TextView) ask.findViewById(R.id.dialog_message)).getText().toString());
		ask.findViewById(R.id.dialog_button_sure).performClick();
		waitUntil("the discard", detail::isFinishing);
		assertEquals("运动数据删除成功", ShadowToast.getTextOfLatestToast());
		// Confirming deletes the row as well as clearing SPORT_KEY, so nothing of the sport
		// remains on the device.
		assertEquals(null, SportDatabase.getInstance(app()).getSportRecordByKey(key));
		assertEquals("", sportKey());
	}

	@Test
	public void p7_sportTabShowsTotalsLatestRecordAndFeedbackBadge() throws Exception {
		signIn("13800000007", "pass77");
		int user = AppSession.currentUser.getUser().getUserId();
		// Two saved records, 1500 m in 600 s and 800 m in 300 s, give the tab's totals: 2300 m
		// shown as "2.3", 900 s shown as "15’0’’", and a count of 2.
		savedRecord(user, "跑步", "2024-05-01 07:00:00", "1500.0", "600");
		// Dated now, the walk is the most recent record, so it is the one the "last sport" button
		// names.
		savedRecord(user, "走路", TimeFormatUtils.formatNow("yyyy-MM-dd HH:mm:ss"), "800.0", "300");
		Store.Feedback reply = new Store.Feedback();
		reply.feedbackId = Store.newId();
		reply.userId = user;
		reply.replyUnread = true;
		// Store's collections are changed under the Store class lock here and in p8.
		synchronized (Store.class) {
			Store.feedback.add(reply);
		}

		MainTabActivity tabs = tabs();
		View badge = tabs.findViewById(R.id.ico_discovermsg);
		// The badge starts hidden and shows only after the unread feedback reply is found, which
		// the wait further down allows time for.
		assertEquals(View.INVISIBLE, badge.getVisibility());
		// The tab host opens on its sport tab.
		Activity sport = currentTab(tabs);
		assertTrue(sport instanceof MainSportActivity);
		assertEquals("2.3", text(sport, R.id.txt_sport_rule));
		assertEquals("15’0’’", text(sport, R.id.txt_sport_time));
		assertEquals("2", text(sport, R.id.txt_sport_number));
		assertTrue(text(sport, R.id.txt_sport_records).startsWith("您最近一次运动是在"));
		assertEquals("走路运动800.0米, 用时 5分钟0秒", text(sport, R.id.btn_sport_last));
		assertEquals("新运动", text(sport, R.id.btn_new_sport));
		waitUntil("the feedback badge", () -> badge.getVisibility() == View.VISIBLE);

		sport.findViewById(R.id.btn_sport_last).performClick();
		// Tapping the last sport opens the record detail screen, with the record passed as the
		// "ISportRecord" serializable extra.
		Intent detail = shadowOf(sport).getNextStartedActivity();
		assertEquals(MainRecordsDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("走路", ((SportRecord) detail.getSerializableExtra("ISportRecord")).getSportTypeName());
	}

	@Test
	public void p8_loginUploadsUnsentAndDownloadsMissingRecords() throws Exception {
		String key = guestSavedSport();
		SportRecord mine = SportDatabase.getInstance(app()).getSportRecordByKey(key);
		// The user exists only on the server at this point; the guest's local record belongs to no
		// account yet.
		Store.User user = Store.user(register("13800000008", "pass88"));
		Store.Record old = new Store.Record();
		old.reActivitId = Store.newId();
		old.userId = user.userId;
		old.sportTypeName = "骑行";
		old.activitDistance = 5200;
		old.activitCombustion = 120;
		old.timeLength = 1200;
		old.startTime = "2024-05-01 07:00:00";
		old.endTime = "2024-05-01 07:20:00";
		synchronized (Store.class) {
			Store.records.put(old.reActivitId, old);
		}
		Store.Record evening = new Store.Record();
		evening.reActivitId = Store.newId();
		evening.userId = user.userId;
		evening.sportTypeName = "跑步";
		evening.activitDistance = 3000;
		evening.startTime = "2024-05-01 19:00:00";
		evening.endTime = "2024-05-01 19:15:00";
		synchronized (Store.class) {
			Store.records.put(evening.reActivitId, evening);
		}

		signIn("13800000008", "pass88");
		// Signing in syncs both ways: the local guest record is sent, so the server has three, and
		// both server records come down into the database.
		waitUntil("the sync", () -> Store.recordsOf(user.userId).size() == 3
				&& SportDatabase.getInstance(app()).getSportRecordById("" + old.reActivitId) != null
				&& SportDatabase.getInstance(app()).getSportRecordById("" + evening.reActivitId) != null);
		// The test relies on the uploaded record coming first in recordsOf's order.
		Store.Record sent = Store.recordsOf(user.userId).get(0);
		// The uploaded record's start time is the local row's save time, and the local row is then
		// given the server id and the user's id.
		assertEquals(mine.getSaveTime(), sent.startTime);
		assertEquals(Double.parseDouble(mine.getSportDistance()), sent.activitDistance, 0.001);
		SportRecord uploaded = SportDatabase.getInstance(app()).getSportRecordByKey(key);
		assertEquals("" + sent.reActivitId, uploaded.getSportId());
		assertEquals("" + user.userId, uploaded.getUserId());
		SportRecord downloaded = SportDatabase.getInstance(app()).getSportRecordById("" + old.reActivitId);
		assertEquals("骑行", downloaded.getSportTypeName());
		// A downloaded record takes the server's start time as its save time and arrives already
		// marked saved.
		assertEquals("2024-05-01 07:00:00", downloaded.getSaveTime());
		assertEquals(5200, Double.parseDouble(downloaded.getSportDistance()), 0.001);
		assertEquals("1", downloaded.getIsSaved());

		// Opening the evening run fetches its track and leaves the morning ride in the list as it was.
		MainRecordsDetailActivity pm = open(new Intent(app(), MainRecordsDetailActivity.class)
				.putExtra("ISportRecord", SportDatabase.getInstance(app()).getSportRecordById("" + evening.reActivitId)));
		// A downloaded record has no track yet; opening it fetches the track and sets its full
		// flag to "1".
		waitUntil("the evening's track", () -> "1".equals(pm.sportRecord.getIsFull()));
		// With three saved rows, index 2 is the last, and it still holds the ride that was not
		// opened.
		assertEquals("骑行", SportDatabase.getInstance(app()).getSavedSportRecords("" + user.userId, 0).get(2).getSportTypeName());
	}

	@Test
	public void rules_distanceFromTheThirdPointAndCaloriesByType() {
		AppSession.resetUser();
		// A weight of 0 counts as no weight; the first calorie figure replaces it with 60 kg,
		// which the assert below reads back.
		AppSession.currentUser.getUser().setUserWeight(0);
		ISportData.mSport_Type = "走路";
		ISportData.addSportDataByGps(new LatLng(39.900, 116.4), ",");
		ISportData.addSportDataByGps(new LatLng(39.901, 116.4), ",");
		// The first two points give no distance; only the third adds its 0.001° step.
		assertEquals(0, ISportData.mSport_TotalDistance, 0);
		// 0.001° of latitude on a sphere of 6378.137 km: 0.1113195 km; 60 kg stands in for no weight.
		ISportData.addSportDataByGps(new LatLng(39.902, 116.4), ",");
		assertEquals(0.1113195, ISportData.mSport_TotalDistance, 1e-6);
		assertEquals(60, AppSession.currentUser.getUser().getUserWeight().intValue());
		// Walking: 60 × 0.1113195 × 1.036 = 6.9197.
		assertEquals(6.9197, ISportData.mSport_TotalCal, 1e-3);
		ISportData.mSport_Type = "跑步";
		ISportData.addSportDataByGps(new LatLng(39.903, 116.4), ",");
		assertEquals(0.222639, ISportData.mSport_TempDistance, 1e-6);
		// Running recomputes from the total: 60 × 0.222639 × 1.036 × 1000 = 13839.24, a thousand
		// times what the same factor gives for walking.
		assertEquals(13839.24, ISportData.mSport_TotalCal, 0.01);
		ISportData.mSport_Type = "骑行";
		// A sensor step adds 0.001 km with no new point, so the list keeps the four GPS points,
		// and the cycling calorie figure is recomputed rather than added to the earlier one.
		ISportData.addSportDataBySensor(",");
		assertEquals(0.223639, ISportData.mSport_TotalDistance, 1e-6);
		assertEquals(5.5228, ISportData.mSport_TotalCal, 1e-3);
		assertEquals(4, ISportData.LatLng_Lists.size());
	}

	@Test
	public void rules_aSegmentStartsAtEachKilometre() {
		AppSession.resetUser();
		SportRecord row = new SportRecord();
		row.setSportKey("ISport_20240501070000");
		row.setSportBlockData("2024-05-01 07:00:00,0,0.00,0,0,39.9,116.4,0,0#");
		row.setIsSaved("0");
		SportDatabase.getInstance(app()).saveSportRecord(row);
		// The service finds the row to update through the SPORT_KEY preference, so the row and the
		// key must be in place before it saves.
		app().getSharedPreferences("ISPORT", Context.MODE_PRIVATE).edit().putString("SPORT_KEY", row.getSportKey()).commit();
		ISportMapService service = Robolectric.buildService(ISportMapService.class).create().get();
		services.put(ISportMapService.class.getName(), service);
		// The track buffer needs at least one point so the save has a last position to write into
		// the segment.
		ISportData.LatLng_StrBuf.append("{\"latitude\":\"39.9\",\"longitude\":\"116.4\"},");

		// Below a whole kilometre each save rewrites the open segment: 0.5 and then 0.7 km leave
		// two segments, the second at 700 m.
		ISportData.mSport_TotalDistance = ISportData.mSport_TempDistance = 0.5;
		service.saveSportRecord();
		ISportData.mSport_TotalDistance = ISportData.mSport_TempDistance = 0.7;
		service.saveSportRecord();
		String[] below = SportDatabase.getInstance(app()).getSportRecordByKey(row.getSportKey()).getSportBlockData().split("#");
		assertEquals(2, below.length);
		assertEquals(700, Double.parseDouble(below[1].split(",")[2]), 0);
		ISportData.mSport_TotalDistance = ISportData.mSport_TempDistance = 1.0;
		// Reaching 1.0 km closes the 700 m segment and opens a third at 1000 m.
		service.saveSportRecord();
		String[] after = SportDatabase.getInstance(app()).getSportRecordByKey(row.getSportKey()).getSportBlockData().split("#");
		assertEquals(3, after.length);
		assertEquals(700, Double.parseDouble(after[1].split(",")[2]), 0);
		assertEquals(1000, Double.parseDouble(after[2].split(",")[2]), 0);
	}

	@Test
	public void rules_speedIsKmPerHourAndPaceMinutesPerKm() throws Exception {
		int[] ticks = { 0 };
		// The handler counts the messages StatsThread sends, one per round of figures, so the test
		// knows when each round is done.
		Handler counter = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				ticks[0]++;
			}
		};
		ISportData.msport_Total_Time = 1800;
		ISportData.mSport_TotalDistance = 3;
		StatsThread figures = new StatsThread(app(), counter);
		figures.start();
		waitUntil("the figures", () -> ticks[0] == 1);
		// 3 km in 30 min (a sport timer left running by another test may add a second or two).
		assertEquals(6.0, ISportData.mSport_Junsu, 0.01);
		assertEquals(10.0, ISportData.mSport_Peisu, 0.02);

		// No time yet and no distance yet: both stay 0.
		ISportData.msport_Total_Time = 0;
		ISportData.mSport_TotalDistance = 0;
		// Interrupting the thread is how the test gets the second round, computed from the zeroed
		// time and distance.
		figures.interrupt();
		waitUntil("the next figures", () -> ticks[0] == 2);
		figures.setFinished(true);
		// With no time and no distance both figures come out 0 and not as a division result.
		assertEquals(0.0, ISportData.mSport_Junsu, 0);
		assertEquals(0.0, ISportData.mSport_Peisu, 0);
	}

	// ---------------------------------------------------------------- helpers

	/** From the launcher through the chooser (sport type button, a first GPS fix at lat) to the sport screen. */
	private MainSportDetailActivity startSport(int type, double lat) throws Exception {
		return startSport(chooser(), type, lat);
	}

	/**
	 * The start button is pressed only after a GPS fix has set the label, and the method returns
	 * only once the sport screen is bound to its service, so later fixes reach the service.
	 */
	private MainSportDetailActivity startSport(MainSportChooseActivity chooser, int type, double lat) throws Exception {
		fix(LocationManager.GPS_PROVIDER, lat);
		TextView gps = (TextView) chooser.findViewById(R.id.sport_detail_btn_gps);
		waitUntil("the GPS fix", () -> "GPS".equals(gps.getText().toString()));
		chooser.findViewById(type).performClick();
		chooser.findViewById(R.id.btn_to_sport).performClick();
		waitUntil("the sport screen", () -> shadowOf(chooser).peekNextStartedActivity() != null);
		MainSportDetailActivity detail = next(chooser);
		waitUntil("the sport service", () -> detail.mapService != null);
		return detail;
	}

	/** A guest walks three fixes and saves the sport; the login offer is declined. Returns its key. */
	private String guestSavedSport() throws Exception {
		MainSportDetailActivity detail = startSport(R.id.Sport_Walk, 39.90);
		String key = sportKey();
		northFixes(3, 0.001);
		popupButton(detail, R.id.btn_save_share).performClick();
		// A guest saving is offered login first; the negative button declines it and the save goes
		// on locally.
		loginAsked().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		waitUntil("the save", detail::isFinishing);
		return key;
	}

	/** A finished, saved sport of the user as the sport screen leaves it in the database. */
	private static void savedRecord(int user, String type, String time, String metres, String seconds) {
		SportRecord r = new SportRecord();
		// The key is "ISport_" plus the digits of the time: "2024-05-01 07:00:00" gives
		// "ISport_20240501070000", and the year-month is "2024-05".
		r.setSportKey("ISport_" + time.replaceAll("[^0-9]", ""));
		r.setUserId("" + user);
		r.setSportTypeName(type);
		r.setSaveTime(time);
		r.setCompleteTime(time);
		r.setYearMonth(time.substring(0, 7));
		r.setSportDistance(metres);
		r.setTimeLength(seconds);
		r.setSportCal("50.0");
		r.setSportPace("0.0");
		r.setSportVelocity("0.0");
		r.setFeelFrequency("0");
		r.setSportLocus("");
		r.setSportBlockData("");
		r.setSportId("0");
		r.setIsFull("0");
		r.setIsSaved("1");
		SportDatabase.getInstance(app()).saveSportRecord(r);
	}

	/** Taps "complete" on the sport screen and returns a button of the popup it shows. */
	private static View popupButton(MainSportDetailActivity detail, int id) {
		detail.findViewById(R.id.button_complete).performClick();
		// The popup is shown by the click's pending work, so the looper must run before its
		// content view can be searched.
		idle();
		return detail.bottomPopup.getContentView().findViewById(id);
	}

	/** n steps: the phone shaken every 1.1 s, as the step counter of the sport service feels them. */
	private void steps(int n) {
		SensorManager sm = (SensorManager) app().getSystemService(Context.SENSOR_SERVICE);
		Sensor acc = sm.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		// k runs from 0 to n, so n + 1 readings alternate 0 and 12 per axis and give n rises.
		for (int k = 0; k <= n; k++) {
			float g = k % 2 == 0 ? 0 : 12;
			shadowOf(sm).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(acc).setValues(new float[] { g, g, g }).build());
			// Steps come at most once a second; the step counter reads the clock.
			try { Thread.sleep(1050); } catch (InterruptedException e) { throw new RuntimeException(e); }
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1050));
		}
	}

	/** GPS fixes n steps north of the start (39.90) and what they start on the main thread run. */
	private void northFixes(int n, double step) {
		// Fixes go to 39.90 + k × step for k = 1..n, each one step further north of the start on
		// the same longitude.
		for (int k = 1; k <= n; k++) {
			fix(LocationManager.GPS_PROVIDER, 39.90 + k * step);
		}
		// One idle at the end runs all the work the n fixes posted to the main thread.
		idle();
	}

	private static String sportKey() {
		// An empty string means no sport is in progress.
		return app().getSharedPreferences("ISPORT", Context.MODE_PRIVATE).getString("SPORT_KEY", "");
	}

	private static String text(Activity a, int id) {
		// Fails with an exception if the id is missing from the activity's layout or is not a
		// TextView.
		return ((TextView) a.findViewById(id)).getText().toString();
	}
}
