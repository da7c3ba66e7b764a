package com.jalrorio.isport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import com.amap.api.maps.model.Marker;
import com.jalrorio.isport.bean.ActivitInfo;
import com.jalrorio.isport.db.SportDatabase;
import com.jalrorio.isport.net.ApiClient;
import com.jalrorio.isport.util.AppSession;
import com.jalrorio.isport.util.TimeFormatUtils;

import isport.stub.Store;

/**
 * E1-E9: group exercises. One user publishes from the Exercise tab, the list shows it, another
 * joins it, the participants are ranked by their sport records in the exercise's period, "my"
 * exercises show it and the user's own result and record detail open from there.
 */
public class ExerciseJobsTest extends JobTest {

	static final String A = "13800000001", B = "13800000002", PASSWORD = "secret1";

	/** The ids of A and B, where a test registers both. */
	int a, b;

	@Test
	public void e1_exerciseTabListsAndSearches() throws Exception {
		a = register(A, PASSWORD);
		exercise(a, "晨走", "走路", "0");
		exercise(a, "夜骑", "骑行", "0");
		MainExerciseActivity list = exerciseTab(B);
		ListView rows = list.pullDownView.getListView();
		assertTrue(rows(rows), rows(rows).matches("(?s)夜骑 进行中 .* 全国 参与 1 人 \n晨走 .*"));

		list.searchEdit.setText("骑行");
		waitUntil("the search", () -> !rows(rows).contains("晨走"));
		assertTrue(rows(rows).contains("夜骑"));
		list.findViewById(R.id.imageView_clear_tab_exercise).performClick();
		waitUntil("the whole list", () -> rows(rows).contains("晨走"));

		// Offline the tab shows the rows it cached.
		offline();
		MainExerciseActivity offline = open(new Intent(app(), MainExerciseActivity.class));
		waitUntil("the cached list", () -> rows(offline.pullDownView.getListView()).contains("夜骑"));
		assertTrue(rows(offline.pullDownView.getListView()).contains("晨走"));
	}

	@Test
	public void e2_publishFromTheExerciseTab() throws Exception {
		MainExerciseActivity list = exerciseTab(A);
		list.rightButton.performClick();
		MainExerciseCallActivity call = next(list);
		call.nameEdit.setText("晨跑");
		// The sport type picker.
		call.findViewById(R.id.layout_exercise_sportType).performClick();
		SelectSexlistActivity picker = next(call);
		tapRow((ListView) picker.findViewById(R.id.listview_province), "跑步");
		assertTrue(picker.isFinishing());
		giveBack(call, picker);
		assertEquals("跑步", ((TextView) call.findViewById(R.id.textView_exercise_sportType)).getText().toString());

		call.findViewById(R.id.TitleBar_Right).performClick();
		waitUntil("the publish", call::isFinishing);
		assertEquals("活动发布成功", ShadowToast.getTextOfLatestToast());
		giveBack(list, call);
		waitUntil("the list to show it", () -> rows(list.pullDownView.getListView()).contains("晨跑"));
		assertEquals("跑步", list.activitList.get(0).getSportTypeName());
	}

	@Test
	public void e2_publishChecksNameAndTimes() throws Exception {
		MainExerciseActivity list = exerciseTab(A);
		list.rightButton.performClick();
		MainExerciseCallActivity call = next(list);
		View submit = call.findViewById(R.id.TitleBar_Right);
		submit.performClick();
		assertEquals("活动名称不能为空", ShadowToast.getTextOfLatestToast());
		call.nameEdit.setText("晨跑");
		call.endDateView.setText("2000-01-01 08:00");
		submit.performClick();
		assertEquals("结束时间必须大于开始时间", ShadowToast.getTextOfLatestToast());
		idle();
		assertFalse(call.isFinishing());
		assertTrue(ApiClient.getInstance().getActivitList(all()).getActivitList().isEmpty());
	}

	@Test
	public void e3_detailShowsTheExerciseWithTheTitleButtonHidden() throws Exception {
		exercise(register(A, PASSWORD), "晨走", "走路", "0");
		MainExerciseDetailActivity detail = detail(exerciseTab(B), "晨走");
		String shown = texts(detail);
		for (String s : new String[] { "晨走", "1人参与", A, "北京", "一起走路", " 至 ", "与我同城 ( 0 )" }) {
			assertTrue(s + " in\n" + shown, shown.contains(s));
		}
		assertEquals(View.INVISIBLE, detail.findViewById(R.id.TitleBar_Right).getVisibility());
		assertEquals(View.VISIBLE, detail.findViewById(R.id.button_attend_exercise).getVisibility());

		// Closed, the screen ends its worker thread.
		Thread worker = detail.workerHandler.getLooper().getThread();
		ReflectionHelpers.callInstanceMethod(Activity.class, detail, "performDestroy"); // as the system closes it
		worker.join(5000);
		assertFalse(worker.isAlive());
	}

	@Test
	public void e4_joinOnceThenTheSecondJoinIsRefused() throws Exception {
		int id = exercise(register(A, PASSWORD), "晨走", "走路", "0");
		MainExerciseActivity list = exerciseTab(B);
		MainExerciseDetailActivity detail = detail(list, "晨走");
		detail.findViewById(R.id.button_attend_exercise).performClick();
		waitUntil("the join", detail::isFinishing);
		assertEquals("报名成功！", ShadowToast.getTextOfLatestToast());
		assertEquals(2, shadowOf(detail).getResultCode());
		assertEquals(2, info(id).getParticCount().intValue());

		// The list was loaded before the join, so its row still offers to join.
		MainExerciseDetailActivity again = detail(list, "晨走");
		again.findViewById(R.id.button_attend_exercise).performClick();
		waitForToast("您已报名参加此活动，不能重复报名");
		assertFalse(again.isFinishing());
		assertEquals(2, info(id).getParticCount().intValue());
	}

	@Test
	public void e4_joinAsksGuestsToLogInAndChecksTheRegion() throws Exception {
		exercise(register(A, PASSWORD), "区域赛", "走路", "1");
		// A guest: the app started with no account stored.
		SportDatabase.getInstance(app()).getWritableDatabase().delete(SportDatabase.USERINFO_TABLE, null, null);
		AppSession.currentUser = null;
		MainExerciseActivity guestList = tab(tabs(), R.id.ControlBar_Exercise);
		assertEquals(View.GONE, guestList.rightButton.getVisibility());
		waitUntil("the exercise list", () -> rows(guestList.pullDownView.getListView()).contains("区域赛"));
		MainExerciseDetailActivity detail = detail(guestList, "区域赛");
		detail.findViewById(R.id.button_attend_exercise).performClick();
		loginAsked().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals(5, ((LoginActivity) next(detail)).getIntent().getIntExtra("from", 0));

		// Signed in, an exercise limited to a region asks where the user is first.
		detail = detail(exerciseTab(B), "区域赛");
		detail.findViewById(R.id.button_attend_exercise).performClick();
		Dialog region = ShadowDialog.getLatestDialog();
		View ok = region.findViewById(R.id.dialog_button_sure);
		ok.performClick();
		assertEquals("省/市不能为空", ShadowToast.getTextOfLatestToast());
		((TextView) region.findViewById(R.id.user_address)).setText("北京");
		ok.performClick();
		assertEquals("区/县不能为空", ShadowToast.getTextOfLatestToast());
		((TextView) region.findViewById(R.id.edittext_address)).setText("朝阳");
		ok.performClick();
		waitUntil("the join", detail::isFinishing);
		assertEquals("报名成功！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void e5_participantsRankedByTheirRecordsInThePeriod() throws Exception {
		bWalkedInAsExercise();
		workout(b, "走路", 9000, 5400, "2000-01-01 08:00:00"); // before the exercise
		workout(a, "走路", 1000, 600, TimeFormatUtils.formatNow("yyyy-MM-dd HH:mm:ss"));
		workout(a, "跑步", 10000, 3000, TimeFormatUtils.formatNow("yyyy-MM-dd HH:mm:ss")); // another sport
		MainExerciseMemberActivity members = members(exerciseTab(A), "晨走");
		String shown = rows(members.pullDownView.getListView());
		assertTrue(shown, shown.startsWith(B + " 第 1 名 3.0 km 30’0’’ \n" + A + " 第 2 名 1.0 km 10’0’’ \n"));

		// Opened offline the list stays empty; a pull once the network is back fills it.
		offline();
		MainExerciseMemberActivity cut = open(new Intent(members.getIntent()));
		waitForToast(cut.getString(R.string.NetworkException));
		online();
		cut.onRefresh(cut.pullDownView);
		waitUntil("the refreshed participants", () -> cut.pullDownView.getListView().getAdapter() != null);
		assertTrue(rows(cut.pullDownView.getListView()).startsWith(B + " 第 1 名"));
	}

	@Test
	public void e6_sameCityParticipantsOnTheMap() throws Exception {
		bWalkedInAsExercise();
		// Where the devices last were (the app's location service writes its fix into "ISPORT").
		app().getSharedPreferences("ISPORT", Context.MODE_PRIVATE).edit().putString("Latitude", "39.90")
				.putString("Longitude", "116.40").putString("cityName", "北京").commit();
		place(a, 39.90, 116.40);
		place(b, 39.95, 116.30);
		MainExerciseDetailActivity detail = detail(exerciseTab(A), "晨走");
		assertTrue(texts(detail).contains("与我同城 ( 1 )"));
		detail.findViewById(R.id.layout_exercise_detail_my_city).performClick();
		MainExerciseMyCityFriendsActivity map = next(detail);

		java.util.List<Marker> markers = ReflectionHelpers.getField(map, "markers");
		assertEquals(1, markers.size());
		assertEquals("" + b, markers.get(0).getObject());
		// A tap on the marker shows its info window: the member's last month.
		View window = map.getInfoWindow(markers.get(0));
		TextView title = (TextView) window.findViewById(R.id.text_title);
		waitUntil("the member's month", () -> title.getText().length() > 0);
		assertEquals("近一个月", title.getText().toString());
		assertEquals("跑步 0 m\n走路 3.0 km\n骑行0 m", ((TextView) window.findViewById(R.id.text_snippet)).getText().toString());
		window.findViewById(R.id.btn_add_friend).performClick();
		waitUntil("the friend request", map::isFinishing);
		assertEquals("好友请求已成功发送", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void e7_myExercisesFilterAndSearch() throws Exception {
		a = register(A, PASSWORD);
		join(register(B, PASSWORD), exercise(a, "晨走", "走路", "0"));
		exercise(a, "夜骑", "骑行", "0");
		MainMeMyExerciseActivity mine = myExercises(B);
		ListView list = list(mine);
		waitUntil("all exercises", () -> rows(list).contains("夜骑") && rows(list).contains("晨走"));

		mine.findViewById(R.id.TitleBar_Right).performClick();
		shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(R.id.popwindow_exercise_myActivity).performClick();
		waitUntil("my exercises", () -> !rows(list).contains("夜骑"));
		assertTrue(rows(list).contains("晨走"));
		assertEquals(mine.getString(R.string.titlebar_exercise_myself), ((TextView) mine.findViewById(R.id.TitleBar_Title)).getText().toString());

		mine.findViewById(R.id.TitleBar_Right).performClick();
		View popup = shadowOf(app()).getLatestPopupWindow().getContentView();
		popup.findViewById(R.id.popwindow_exercise_findPanel).performClick();
		// The find panel reloads all exercises first; the user types once they show.
		waitUntil("all exercises again", () -> rows(list).contains("夜骑") && rows(list).contains("晨走"));
		((TextView) popup.findViewById(R.id.editText_search_tab_my_exercise)).setText("骑");
		waitUntil("the search", () -> rows(list).contains("夜骑") && !rows(list).contains("晨走"));
	}

	@Test
	public void e8_myResultAndTheRecordDetail() throws Exception {
		bWalkedInAsExercise();
		workout(a, "走路", 4000, 2400, TimeFormatUtils.formatNow("yyyy-MM-dd HH:mm:ss"));
		// a walk with a GPS jump: its last 500 m in 60 s
		workout(b, "走路", 500, 600, Store.format(new Date(System.currentTimeMillis() + 1000), "yyyy-MM-dd HH:mm:ss"),
				"{\"timeLength\":540,\"activitDistance\":0}", "{\"timeLength\":600,\"activitDistance\":500}");
		MainMeMyExerciseActivity mine = myExercises(B);
		ListView list = list(mine);
		waitUntil("my exercises", () -> rows(list).contains("晨走"));
		tapRow(list, "晨走");
		MainMeMyExerciseExerciseDetailActivity result = next(mine);
		waitUntil("my result", () -> texts(result).contains("第2名"));
		String shown = texts(result);
		assertTrue(shown, shown.contains("3.5\nkm\n") && shown.contains("40’0’’"));
		ListView records = list(result);
		waitUntil("my records", () -> records.getAdapter() != null && records.getAdapter().getCount() > 1);

		tapRow(records, "3.0km");
		MainExerciseRecordsDetailActivity detail = next(result);
		ListView rows = (ListView) detail.findViewById(R.id.listview_exercise_records_detail);
		waitUntil("the record detail", () -> rows.getAdapter() != null && rows(rows).contains("第1次运动"));
		String all = rows(rows);
		assertTrue(all, all.contains("总成绩") && all.contains("距离: 3.0 km") && all.contains("没有更多活动记录"));
		// the exception shows on the jump's record alone, with its speed
		assertTrue(all, all.contains("超速30.0") && all.indexOf("超速") == all.lastIndexOf("超速"));
	}

	@Test
	public void e9_memberRowOpensTheMemberProfile() throws Exception {
		a = register(A, PASSWORD);
		b = register(B, PASSWORD);
		join(b, exercise(a, "晨走", "走路", "0"));
		MainExerciseMemberActivity members = members(exerciseTab(A), "晨走");
		ListView list = members.pullDownView.getListView();
		rowWith(list, B).performClick();
		MainExerciseMemberFriendsInfoActivity profile = next(members);
		waitUntil("the profile", () -> texts(profile).contains("飞跃号"));
		waitUntil("the relation", () -> profile.addButton.hasOnClickListeners());
		String shown = texts(profile);
		assertTrue(shown, shown.contains("飞跃号   " + b) && shown.contains("男") && shown.contains("175cm") && shown.contains("65kg"));

		profile.addButton.performClick();
		Dialog verify = ShadowDialog.getLatestDialog();
		((TextView) verify.findViewById(R.id.dialog_edit_verify_code)).setText("一起走吧");
		verify.findViewById(R.id.dialog_button_sure).performClick();
		waitForToast("好友请求已成功发送");
	}

	// ---------------------------------------------------------------- helpers of the tests

	/** A and B registered; B joined A's walking exercise 晨走 and walked 3 km in 30 min in it. */
	private void bWalkedInAsExercise() {
		a = register(A, PASSWORD);
		b = register(B, PASSWORD);
		join(b, exercise(a, "晨走", "走路", "0"));
		workout(b, "走路", 3000, 1800, TimeFormatUtils.formatNow("yyyy-MM-dd HH:mm:ss"));
	}

	/** An exercise published through the app's client: from a minute ago, a week long, ranked by distance; returns its id. */
	private static int exercise(int founder, String name, String type, String particPerson) {
		long t = System.currentTimeMillis();
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:00");
		HashMap<String, String> p = new HashMap<String, String>();
		p.put("userID", "" + founder);
		p.put("activitName", name);
		p.put("activitProvince", "北京");
		p.put("activitArea", "北京");
		p.put("particPerson", particPerson);
		p.put("ratingForm", "1");
		p.put("startTime", f.format(new Date(t - 60000)));
		p.put("endTime", f.format(new Date(t + 7 * 86400000L)));
		p.put("sportTypeName", type);
		p.put("activitDescription", "一起" + type);
		return ApiClient.getInstance().addOneActivit(p).getActivitiesInfo().getActivitId();
	}

	/** A user joins an exercise through the app's client. */
	private static void join(int userId, int exerciseId) {
		HashMap<String, String> p = new HashMap<String, String>();
		p.put("userID", "" + userId);
		p.put("activitID", "" + exerciseId);
		assertNotNull(ApiClient.getInstance().checkCode(p).getSuccess());
	}

	/** The exercise as the server has it. */
	private static ActivitInfo info(int id) {
		HashMap<String, String> p = new HashMap<String, String>();
		p.put("activitId", "" + id);
		return ApiClient.getInstance().findOneActivit(p);
	}

	/** Where a user's device last reported itself (updateUserSeatMessage). */
	private static void place(int userId, double lat, double lng) {
		synchronized (Store.class) {
			Store.User u = Store.user(userId);
			u.northLatitude = lat;
			u.eastLongitude = lng;
			u.userCity = "北京";
		}
	}

	/** Taps an exercise row of the Exercise tab and waits for the detail screen to load. */
	private MainExerciseDetailActivity detail(MainExerciseActivity list, String name) throws Exception {
		tapRow(list.pullDownView.getListView(), name);
		MainExerciseDetailActivity detail = next(list);
		TextView city = (TextView) detail.findViewById(R.id.text_exercise_detail_my_city);
		waitUntil("the detail", () -> detail.activity != null && city.getText().toString().startsWith("与我同城 ("));
		idle();
		return detail;
	}

	/** The participants of an exercise, from its detail's participants row. */
	private MainExerciseMemberActivity members(MainExerciseActivity list, String name) throws Exception {
		MainExerciseDetailActivity detail = detail(list, name);
		detail.findViewById(R.id.layout_exercise_detail_participants).performClick();
		MainExerciseMemberActivity members = next(detail);
		waitUntil("the participants", () -> members.pullDownView.getListView().getAdapter() != null);
		return members;
	}

	/** Me tab, "my events", signed in as phone; waits for the first load. */
	private MainMeMyExerciseActivity myExercises(String phone) throws Exception {
		signIn(phone, PASSWORD);
		MainMeActivity me = tab(tabs(), R.id.ControlBar_Mine);
		me.findViewById(R.id.layout_my_events).performClick();
		return next(me);
	}

	/** The request of the whole exercise list, first page. */
	private static HashMap<String, String> all() {
		HashMap<String, String> p = new HashMap<String, String>();
		p.put("userID", "" + AppSession.currentUser.getUser().getUserId());
		p.put("offsetid", "1");
		p.put("pagesizenum", "10");
		return p;
	}

	// ---------------------------------------------------------------- shared steps

	/** Signs in (registering the phone), starts the app from its launcher and opens the Exercise tab; waits for its first load. */
	private MainExerciseActivity exerciseTab(String phone) throws Exception {
		signIn(phone, PASSWORD);
		MainExerciseActivity list = tab(tabs(), R.id.ControlBar_Exercise);
		waitUntil("the exercise list", () -> list.pullDownView.getListView().getAdapter() != null);
		return list;
	}

	/** The texts of a list's rows, one row a line. */
	static String rows(ListView listView) {
		ListAdapter a = listView.getAdapter();
		StringBuilder sb = new StringBuilder();
		for (int i = 0; a != null && i < a.getCount(); i++) {
			View row = a.getView(i, null, listView);
			if (row != null) {
				sb.append(texts(row).replace('\n', ' ')).append('\n');
			}
		}
		return sb.toString();
	}

	/** The row view (as the adapter makes it) whose texts contain what. */
	static View rowWith(ListView listView, String what) {
		return row(listView, rowIndex(listView, what));
	}

	/** Taps the row of a list whose texts contain what. */
	static void tapRow(ListView listView, String what) {
		int i = rowIndex(listView, what);
		listView.performItemClick(rowWith(listView, what), i, listView.getAdapter().getItemId(i));
		idle();
	}

	private static int rowIndex(ListView listView, String what) {
		String[] rows = rows(listView).split("\n");
		for (int i = 0; i < rows.length; i++) {
			if (rows[i].contains(what)) {
				return i;
			}
		}
		throw new AssertionError("no row with " + what + " in\n" + rows(listView));
	}

	/** A finished workout of a user, uploaded as the sport screen saves one. */
	private static void workout(int userId, String type, int meters, int seconds, String start, String... segments) {
		HashMap<String, String> p = new HashMap<String, String>();
		p.put("userID", "" + userId);
		p.put("userSportMessage", "{\"reActivities\":{\"sportTypeName\":\"" + type + "\",\"activitDistance\":" + meters
				+ ",\"timeLength\":" + seconds + ",\"meanVelocity\":6,\"activitPace\":10,\"activitCombustion\":120,\"startTime\":\""
				+ start + "\",\"endTime\":\"" + start + "\"},\"recordList\":[" + String.join(",", segments) + "]}");
		assertEquals("10000", ApiClient.getInstance().savePersonSportRecord(p).getSuccess());
	}
}
