/*
 * Drives the app's friends screens end to end under Robolectric. One user signs in through the
 * login screen, while the other users are registered, placed and befriended straight through
 * ApiClient and the chat server, so each test starts from a server state that JobTest resets
 * first. Most tests open the Friends tab with friendsTab, which waits until a given text shows.
 * They then tap views and use waitUntil until background replies reach the screen's lists, because
 * network work finishes off the main thread. The private helpers at the end wrap repeated steps:
 * searching, the plus menu, feeding back a scan result, and reading the push summary another
 * user's phone would get at login.
 */
package com.jalrorio.isport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import com.amap.api.maps.model.Marker;
import com.jalrorio.isport.bean.MyFriendsList;
import com.jalrorio.isport.bean.UserInfo;
import com.jalrorio.isport.db.SportDatabase;
import com.jalrorio.isport.net.ApiClient;
import com.jalrorio.isport.util.AppSession;

import isport.stub.ChatServer;
import isport.stub.Store;

/**
 * Friends jobs F1-F9. The app side is one signed-in user ("Me"); the other users act
 * from the test as their own phones would: over the stand-in HTTP API (ApiClient) and the chat
 * server (the app's net.ChatClient, or a push connection logged in with 001).
 */
public class FriendsJobsTest extends JobTest {

	/**
	 * Login names of the four users. CAT uses the 139 prefix, and in F4 Cat's contact number
	 * 139-0000-0009 normalises to 13900000009, which matches no registered user, so Cat is offered
	 * an invite.
	 */
	private static final String ME = "13800000001";
	private static final String ANN = "13800000002";
	private static final String BOB = "13800000003";
	private static final String CAT = "13900000004";

	// ---- F1 ----

	@Test
	public void f1_friendsListShowsFriendsSearchesAndOpensChat() throws Exception {
		// signInAs returns the server id; befriend and the assertions compare ids, not login
		// names.
		int me = signInAs(ME, "Me");
		int ann = user(ANN, "Ann");
		int bob = user(BOB, "Bob");
		// befriend(ann, me) sends Ann's request and accepts it as Me, so the friendship exists on
		// the server before the tab loads.
		befriend(ann, me);
		befriend(bob, me);
		// Waiting for "Bob" means both rows have loaded, so the texts check can rely on the order
		// Ann then Bob.
		MainFriendsActivity friends = friendsTab("Bob");
		assertTrue(texts(friends).contains("Ann\nBob\n"));

		// The test expects the lowercase fragment to match Bob by name.
		search(friends, "bo"); // a name
		waitUntil("the name search", () -> friends.friendList.size() == 1);
		assertEquals("Bob", friends.friendList.get(0).getUserName());
		// An all-digit query is treated as an id, so only Ann can match.
		search(friends, "" + ann); // all digits: an id
		waitUntil("the id search", () -> friends.friendList.size() == 1 && friends.friendList.get(0).getUserId() == ann);
		search(friends, "Zed");
		waitUntil("no match", () -> texts(friends).contains("没找到'Zed'的好友信息"));
		// Clearing must restore the whole list of two rather than keep the last filtered result.
		friends.clearSearchButton.performClick();
		waitUntil("the whole list again", () -> friends.friendList.size() == 2);

		ListView list = list(friends);
		// Position 2 is Bob: header at 0, Ann at 1, so the click carries the adapter position, not
		// the friend index.
		list.performItemClick(row(list, 2), 2, 2); // row 0 is the header
		Intent chat = shadowOf(friends).getNextStartedActivity();
		assertEquals(MainFriendsChatActivity.class.getName(), chat.getComponent().getClassName());
		// The chat screen reads the friend under the key UserInfo, capitalised unlike the userInfo
		// key the other screens use.
		assertEquals(bob, ((UserInfo) chat.getSerializableExtra("UserInfo")).getUserId().intValue());
	}

	/**
	 * Eleven friends are one more than a page of ten, so the footer link must appear, then go once
	 * the eleventh arrives.
	 */
	@Test
	public void f1_moreFriendsPageAfterTheLastOneShown() throws Exception {
		int me = signInAs(ME, "Me");
		for (int i = 0; i < 11; i++) {
			// i is zero-padded to eight digits after 137, giving login names 13700000000 to
			// 13700000010.
			befriend(user(String.format("137%08d", i), "F" + i), me);
		}
		MainFriendsActivity friends = friendsTab("F0");
		waitUntil("a page", () -> friends.friendList.size() == 10);
		ListView list = list(friends);
		// For a footer position the list's wrapping adapter returns the footer view itself, so
		// this one view can be re-checked after later loads.
		View footer = row(list, list.getAdapter().getCount() - 1);

		withText(footer, "查看更多").performClick();
		waitUntil("the next page", () -> friends.friendList.size() == 11);
		assertEquals("F10", friends.friendList.get(10).getUserName());
		assertEquals(null, withText(footer, "查看更多")); // the last page

		// A search that fills its page of 10 ends there; the plain list, searched with an empty box, pages on.
		search(friends, "F");
		// Eleven names start with F, but a search that returns a full page of ten offers no
		// further page.
		waitUntil("the search", () -> friends.friendList.size() == 10);
		assertEquals(null, withText(footer, "查看更多"));
		friends.clearSearchButton.performClick();
		// Clearing returns to the plain list, whose paging brings the link back.
		waitUntil("the plain list", () -> withText(footer, "查看更多") != null);
	}

	// ---- F2 ----

	@Test
	public void f2_findUsersOpensProfileAndAdd() throws Exception {
		// Ann and Bob are registered but not friends, so the tab shows its empty text.
		signInAs(ME, "Me");
		int ann = user(ANN, "Ann");
		user(BOB, "Bob");
		MainFriendsActivity friends = friendsTab("暂无好友信息");
		MainFriendsAddActivity find = plusMenu(friends, R.id.friend_query);

		find.searchEdit.setText("Zed");
		find.searchButton.performClick();
		// The prompt only becomes visible once the search reply has come back empty.
		waitUntil("no user found", () -> find.promptMessog.getVisibility() == View.VISIBLE);
		assertEquals("没有找到朋友", find.promptMessog.getText().toString());

		find.searchEdit.setText("an");
		find.searchButton.performClick();
		// Both conditions matter: the size comes from the reply, and the visibility from the
		// screen swapping the prompt for the list.
		waitUntil("Ann found", () -> find.userList.size() == 1 && find.mPullDownView.getVisibility() == View.VISIBLE);
		ListView list = find.mPullDownView.getListView();
		View annRow = row(list, 0);
		assertTrue(texts(annRow).startsWith("Ann\n男\n"));

		// The row's own add button starts the note screen directly, without passing through the
		// profile.
		annRow.findViewById(R.id.btn_friends_add).performClick();
		Intent add = shadowOf(find).getNextStartedActivity();
		assertEquals(MainAddFriendValidation.class.getName(), add.getComponent().getClassName());
		assertEquals(ann, ((UserInfo) add.getSerializableExtra("userInfo")).getUserId().intValue());

		// Here position 0 is Ann, so this list counts no header row.
		list.performItemClick(annRow, 0, 0);
		MainFriendsInfoActivity profile = next(find);
		waitUntil("the profile", () -> loaded(profile));
		assertEquals("Ann", profile.nickText.getText().toString());
		assertEquals(View.VISIBLE, profile.addButton.getVisibility()); // not a friend: add, no delete
		// The id label has a fixed prefix followed by three spaces and the numeric id.
		assertEquals("艾动号   " + ann, profile.idText.getText().toString());

		// "查看更多" after a first page of ten shows the eleventh user, not an empty page 3
		for (int i = 0; i < 11; i++) {
			// Run0 to Run10 all match "run" by name, and Ann and Bob do not, so the search yields
			// exactly eleven users.
			user(String.format("136%08d", i), "Run" + i);
		}
		find.searchEdit.setText("run");
		find.searchButton.performClick();
		waitUntil("a page of runners", () -> find.userList.size() == 10);
		ListView runners = find.mPullDownView.getListView();
		withText(row(runners, runners.getAdapter().getCount() - 1), "查看更多").performClick();
		waitUntil("the next page", () -> find.userList.size() == 11);
		assertEquals("Run10", find.userList.get(10).getUserName());
	}

	// ---- F3 ----

	@Test
	public void f3_scannedUserIdOpensTheUserElseTheCodesMessage() throws Exception {
		signInAs(ME, "Me");
		int ann = user(ANN, "Ann");
		MainFriendsActivity friends = friendsTab("暂无好友信息");

		// The code is returned to the tab as an activity result; a digit string is looked up as a
		// user id.
		scan(friends, "" + ann);
		// The id lookup is asynchronous, so the test waits for a started screen instead of
		// checking at once.
		waitUntil("the scanned user", () -> shadowOf(friends).peekNextStartedActivity() != null);
		Intent opened = shadowOf(friends).getNextStartedActivity();
		assertEquals(MainFriendsInfoActivity.class.getName(), opened.getComponent().getClassName());
		assertEquals("Ann", ((UserInfo) opened.getSerializableExtra("userInfo")).getUserName());

		// A non-numeric code is rejected with a toast before any lookup, so no wait is needed.
		scan(friends, "http://example.org/not-a-user");
		assertEquals("扫描的二维码中不含有示例好友信息", ShadowToast.getTextOfLatestToast());
		assertEquals(null, shadowOf(friends).getNextStartedActivity());

		scan(friends, "" + (ann + 1000)); // a number that is no user's id
		// The number passes the digit check but the server finds no such user, so a toast appears
		// and no profile opens.
		waitForToast("抱歉，获取不到用户信息");
		assertEquals(null, shadowOf(friends).getNextStartedActivity());
	}

	// ---- F4 ----

	@Test
	public void f4_contactsMatchedByNormalisedNumberThenAddAndInvite() throws Exception {
		int me = signInAs(ME, "Me");
		int ann = user(ANN, "Ann");
		int bob = user(BOB, "Bob");
		// Bob is already a friend, so his contact row must read as added.
		befriend(bob, me);
		// the phone's contacts, numbers as people type them: "+86", spaces and dashes go before matching
		PhoneProviders.PhoneBook.contacts("Ann", "+86 138-0000-0002", "Bob", "138 0000 0003", "Cat", "139-0000-0009");
		MainFriendsActivity friends = friendsTab("Bob");

		// plusItem, not plusMenu: this item first asks for consent in a dialog, and only its
		// confirm button starts the screen.
		plusItem(friends, R.id.friend_phonebook);
		Dialog consent = ShadowDialog.getLatestDialog();
		consent.findViewById(R.id.dialog_button_sure).performClick();
		MainSelectPhonenumber book = next(friends);
		// contactAdapter is set only once the matching reply has arrived.
		waitUntil("the matched contacts", () -> book.contactAdapter != null);
		// "+86 138-0000-0002" loses its prefix, spaces and dashes and becomes 13800000002, ANN's
		// login name, so Ann can be added.
		assertEquals("Ann\n添加\n", texts(row(book.contactList, 0)));
		assertEquals("Bob\n已添加\n", texts(row(book.contactList, 1)));
		assertEquals("Cat\n邀请\n", texts(row(book.contactList, 2)));

		withText(row(book.contactList, 2), "邀请").performClick();
		waitForToast("发送邀请成功");

		// The contact search filters locally, so the count is checked immediately, without
		// waiting.
		book.searchEdit.setText("an");
		book.findViewById(R.id.phone_number_list_search_but).performClick();
		assertEquals(1, book.contactList.getAdapter().getCount());
		withText(row(book.contactList, 0), "添加").performClick();
		MainExerciseMemberFriendAddActivity add = next(book);
		((TextView) add.findViewById(R.id.editText_team_member_friend_add_edit_verify_code)).setText("我是你的同事");
		add.rightButton.performClick();
		waitUntil("the request sent", add::isFinishing);
		assertEquals("好友请求已成功发送", ShadowToast.getTextOfLatestToast());
		// Ann's login summary carrying Me's id shows the request reached the chat server for her.
		assertTrue(summaryFor(ann).contains("\"srcuserID\":\"" + me + "\""));
	}

	@Test
	public void f4_noContactsSaysSo() throws Exception {
		signInAs(ME, "Me");
		PhoneProviders.PhoneBook.contacts();
		MainFriendsActivity friends = friendsTab("暂无好友信息");
		// With the preference already set, the consent dialog is skipped, so plusMenu can open the
		// next screen directly.
		friends.sharedPreferences.edit().putBoolean("MainMeSetPhoneBookSet", true).commit(); // consent given before
		MainSelectPhonenumber book = plusMenu(friends, R.id.friend_phonebook);
		// The progress bar hides once the contact check ends; the toast is read only after that.
		waitUntil("the check", () -> book.progressBar.getVisibility() == View.GONE);
		assertEquals("没有联系人", ShadowToast.getTextOfLatestToast());
	}

	// ---- F5 ----

	@Test
	public void f5_nearbyPeopleFromStoredPositionsListAndMap() throws Exception {
		int me = signInAs(ME, "Me");
		int ann = user(ANN, "Ann");
		int bob = user(BOB, "Bob");
		int cat = user(CAT, "Cat");
		// Bob, a friend, tests the inert add button; Cat, in another city, must not be listed.
		befriend(bob, me);
		// 0.001 degree of latitude times about 111 km per degree; 0.01 degree gives Bob's 1.1 km.
		seat(ann, 39.9010, 116.4000); // ~111 m north
		seat(bob, 39.9100, 116.4000); // ~1.1 km north
		seat(cat, 31.2300, 121.4700); // another city
		// GPS must be on before the nearby screen opens so that it can ask for fixes.
		gps(true);
		MainFriendsActivity friends = friendsTab("Bob");
		MainFriendsNearActivity near = plusMenu(friends, R.id.friend_nearby);

		// fix uses longitude 116.40, the same as Ann and Bob, so their distances are purely
		// north-south.
		fix(LocationManager.GPS_PROVIDER, 39.9000);
		waitUntil("the nearby list", () -> near.nearFriends.size() == 2);
		// The fix is also sent to the server as Me's own stored position.
		assertEquals(39.9000, Store.user(me).northLatitude, 1e-9); // updateUserSeatMessage
		ListView list = list(near);
		assertEquals("Ann\n200米以内\n添加\n", texts(row(list, 0)));
		assertEquals("Bob\n1.1公里以内\n添加\n", texts(row(list, 1)));
		// Only a non-friend's add button gets a click listener, so the listener stands for the
		// relation.
		assertTrue(row(list, 0).findViewById(R.id.btn_friends_add).hasOnClickListeners()); // not a friend yet
		assertFalse(row(list, 1).findViewById(R.id.btn_friends_add).hasOnClickListeners());

		near.titleRightButton.performClick();
		MainFriendsNearMapShowActivity map = next(near);
		// markers is private, so it is read by reflection; its order follows the list, Ann first.
		List<Marker> markers = ReflectionHelpers.getField(map, "markers");
		assertEquals(2, markers.size());
		// Each marker carries the user id as its object.
		assertEquals(ann, markers.get(0).getObject());
		assertEquals("近一个月\n跑步 0 m\n走路 0 m\n骑行 0 m\n加为好友\n", texts(map.getInfoWindow(markers.get(0))));
		withText(map.getInfoWindow(markers.get(0)), "加为好友").performClick();
		waitUntil("the request from the map", map::isFinishing);
		assertEquals("好友请求已成功发送", ShadowToast.getTextOfLatestToast());
	}

	// ---- F6 ----

	@Test
	public void f6_friendProfileShowsRelationAndDeletes() throws Exception {
		int me = signInAs(ME, "Me");
		int bob = user(BOB, "Bob");
		befriend(bob, me);
		MainFriendsActivity friends = friendsTab("Bob");

		// Position 1 is Bob, after the header; tapping the icon rather than the row opens the
		// profile, not the chat.
		row(list(friends), 1).findViewById(R.id.friends_icon).performClick();
		MainFriendsInfoActivity profile = next(friends);
		waitUntil("the profile", () -> loaded(profile));
		assertEquals("Bob", profile.titleText.getText().toString());
		// Bob never set a height in this test, so 175cm is the value the server reports for him.
		assertEquals("175cm", profile.heightText.getText().toString());
		assertEquals(View.VISIBLE, profile.deleteButton.getVisibility()); // a friend: delete, no add

		profile.deleteButton.performClick();
		waitUntil("the delete", profile::isFinishing);
		assertEquals("已删除", ShadowToast.getTextOfLatestToast());
		// The tab reloads after the delete; friendsOf(bob) then checks the server dropped the link
		// on Bob's side as well.
		waitUntil("the list updated", () -> friends.friendList.isEmpty());
		assertTrue(friendsOf(bob).isEmpty());
	}

	// ---- F7 ----

	@Test
	public void f7_requestWithNoteReachesTheOtherPhone() throws Exception {
		int me = signInAs(ME, "Me");
		int ann = user(ANN, "Ann");
		// profileOf passes only the id, so the screen must fetch the rest and the relation itself.
		MainFriendsInfoActivity profile = profileOf(ann);
		waitUntil("the profile", () -> loaded(profile));

		profile.addButton.performClick();
		MainAddFriendValidation note = next(profile);
		note.validationEdit.setText("周末一起跑步吧");
		note.rightButton.performClick();
		waitUntil("the request sent", note::isFinishing);
		assertEquals("好友请求已成功发送", ShadowToast.getTextOfLatestToast());
		String annGets = summaryFor(ann);
		assertTrue(annGets, annGets.contains("\"srcuserID\":\"" + me + "\""));
		assertTrue(annGets, annGets.contains("\"text\":\"周末一起跑步吧\""));
		// infoType 8 is the same type that request() sends for friend requests.
		assertTrue(annGets, annGets.contains("\"infoType\":\"8\""));
	}

	/**
	 * A request to someone who is already a friend is refused; the note screen stays open.
	 */
	@Test
	public void f7_requestToAFriendIsRefused() throws Exception {
		int me = signInAs(ME, "Me");
		int bob = user(BOB, "Bob");
		befriend(bob, me);
		UserInfo target = new UserInfo();
		target.setUserId(bob);
		// Opened with a UserInfo that holds only the id, as profileOf does.
		MainAddFriendValidation note = open(new Intent(app(), MainAddFriendValidation.class).putExtra("userInfo", target));
		note.rightButton.performClick();
		// Waits for any toast and then asserts its text, so a wrong toast fails showing what it
		// said.
		waitUntil("the answer", () -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("好友请求发送失败", ShadowToast.getTextOfLatestToast());
		assertFalse(note.isFinishing());
	}

	// ---- F8 ----

	@Test
	public void f8_liveRequestAcceptedMakesBothFriends() throws Exception {
		int me = signInAs(ME, "Me");
		int ann = user(ANN, "Ann");
		MainFriendsActivity friends = friendsTab("暂无好友信息");
		// The request must arrive live, so the app's push login has to be complete; sent earlier,
		// it would arrive inside the login summary instead, as in the next test.
		waitUntil("the push connection", () -> ChatServer.isOnline(me));

		request(ann, me, "我是Ann"); // from Ann's phone
		waitUntil("the request badge", () -> friends.requestNumButton.getVisibility() == View.VISIBLE);
		assertEquals("1", friends.requestNumButton.getText().toString());

		friends.requestLayout.performClick();
		MainFriendsQuestActivity inbox = next(friends);
		waitUntil("the inbox", () -> inbox.friendRequests.size() == 1);
		ListView list = list(inbox);
		View annRow = row(list, 0);
		assertEquals("Ann\n我是Ann\n同意\n", texts(annRow));

		withText(annRow, "同意").performClick();
		waitForToast("已添加为好友");
		// row() builds a fresh view, so row 0 is rebuilt to see the changed button text.
		assertEquals("Ann\n我是Ann\n已添加\n", texts(row(list, 0)));
		waitUntil("Ann in my list", () -> friends.friendList.size() == 1);
		assertEquals(ann, friends.friendList.get(0).getUserId().intValue());
		// Ann's own friend list, read from the server, must show Me too.
		assertEquals(me, friendsOf(ann).get(0).getUserId().intValue());
	}

	@Test
	public void f8_inboxOpensTheRequesterAndClears() throws Exception {
		int me = signInAs(ME, "Me");
		int ann = user(ANN, "Ann");
		request(ann, me, "hello"); // kept for me until my push connection logs in (001 summary)
		MainFriendsActivity friends = friendsTab("暂无好友信息");
		// The login summary lands in the local notices table, and the inbox reads it from there.
		waitUntil("the summary stored", () -> SportDatabase.getInstance(app()).getNotices().size() == 1);

		friends.requestLayout.performClick();
		MainFriendsQuestActivity inbox = next(friends);
		waitUntil("the inbox", () -> inbox.friendRequests.size() == 1);
		ListView list = list(inbox);
		// Position 0 is Ann; this list has no header.
		list.performItemClick(row(list, 0), 0, 0);
		Intent requester = shadowOf(inbox).getNextStartedActivity();
		assertEquals(MainFriendsInfoActivity.class.getName(), requester.getComponent().getClassName());
		assertEquals(ann, ((UserInfo) requester.getSerializableExtra("userInfo")).getUserId().intValue());

		inbox.rightButton.performClick();
		// Footer views stay in the adapter count, so they are subtracted to count the requests
		// left.
		assertEquals(0, list.getAdapter().getCount() - list.getFooterViewsCount());
		assertTrue(SportDatabase.getInstance(app()).getNotices().isEmpty());
	}

	// ---- F9 ----

	@Test
	public void f9_recommendedFriendsAreFriendsOfFriends() throws Exception {
		int me = signInAs(ME, "Me");
		int bob = user(BOB, "Bob");
		int cat = user(CAT, "Cat");
		befriend(bob, me);
		// Cat is Bob's friend and not Me's, making Cat the only friend of a friend.
		befriend(cat, bob);
		MainFriendsActivity friends = friendsTab("Bob");

		friends.findViewById(R.id.layout_refer_friends).performClick();
		MainFriendsReferFriendsActivity refer = next(friends);
		GridView grid = (GridView) refer.findViewById(R.id.gridView_refer_friends_list);
		// The adapter is set only when the recommendation reply arrives.
		waitUntil("the recommendations", () -> grid.getAdapter() != null);
		assertEquals(1, grid.getAdapter().getCount());
		View catCell = grid.getAdapter().getView(0, null, grid);
		assertEquals("Cat\n", texts(catCell));

		catCell.performClick();
		Intent add = shadowOf(refer).getNextStartedActivity();
		assertEquals(MainExerciseMemberFriendAddActivity.class.getName(), add.getComponent().getClassName());
		// The add screen receives the id as a string extra, not as a UserInfo.
		assertEquals("" + cat, add.getStringExtra("userId"));

		// With the server out of reach, the screen says the network failed.
		String server = System.getProperty("isport.server");
		// Port 0 gets a free port; closing the socket right away leaves nothing listening, so the
		// app's connections are refused.
		try (ServerSocket closed = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
			System.setProperty("isport.server", "127.0.0.1:" + closed.getLocalPort());
		}
		try {
			friends.findViewById(R.id.layout_refer_friends).performClick();
			// Reopening the screen makes it fetch again, now against the closed port.
			next(friends);
			waitForToast("网络异常");
		} finally {
			// Restored in finally, so a failure here does not leave the later tests pointed at the
			// closed port.
			System.setProperty("isport.server", server);
		}
	}

	// ---- shared steps ----

	/** Registers and logs in through the login screen; names the user; returns the user id. */
	private int signInAs(String phone, String name) throws Exception {
		// signIn registers the phone if needed, then logs in through the login screen.
		signIn(phone, "secret1");
		// The id comes from the session the login just filled.
		int id = AppSession.currentUser.getUser().getUserId();
		// Registration sets no name, so it is written into the server's store before any screen
		// loads it.
		Store.user(id).userName = name;
		return id;
	}

	/** Another user, registered from their own phone, with a name. */
	private static int user(String phone, String name) {
		// Registers through ApiClient with no screen involved, so the app's session stays Me's.
		int id = register(phone, "secret2");
		Store.user(id).userName = name;
		return id;
	}

	/** A user's friends as their phone lists them. */
	private static ArrayList<UserInfo> friendsOf(int userId) {
		HashMap<String, String> p = new HashMap<String, String>();
		p.put("userID", "" + userId);
		// Offset 0 reads from the first friend onward.
		p.put("offsetid", "0");
		MyFriendsList list = ApiClient.getInstance().getMyFriendsAlt(p);
		return list.getUserList();
	}

	/** The position a phone reports (updateUserSeatMessage). */
	private static void seat(int userId, double lat, double lon) {
		HashMap<String, String> p = new HashMap<String, String>();
		p.put("userID", "" + userId);
		p.put("northLatitude", "" + lat);
		p.put("eastLongitude", "" + lon);
		// A failed update returns null, which fails here rather than later as a missing neighbour.
		assertNotNull(ApiClient.getInstance().updateUserSeatMessage(p));
	}

	/**
	 * The tab host as the app starts it, its Friends tab picked from the bottom bar (Robolectric
	 * runs no tab-host inner activity: the tab's own intent is opened); waits until it shows a text.
	 */
	private MainFriendsActivity friendsTab(String showing) throws Exception {
		// tab opens the tab's intent as its own activity, because the tab host runs none.
		MainFriendsActivity friends = tab(open(new Intent(app(), MainTabActivity.class)), R.id.ControlBar_Friends);
		waitUntil("the friends list", () -> texts(friends).contains(showing));
		return friends;
	}

	/** The "+" menu of the Friends tab, one of its items, and the screen it opens. */
	private <T extends Activity> T plusMenu(MainFriendsActivity friends, int item) throws Exception {
		plusItem(friends, item);
		return next(friends);
	}

	/** Opens the "+" menu of the Friends tab and taps one of its items. */
	private static void plusItem(MainFriendsActivity friends, int item) {
		// The add button shows the popup, and the item is looked up in the popup's content view,
		// not the activity.
		friends.addButton.performClick();
		friends.addPopup.getContentView().findViewById(item).performClick();
	}

	/** A user's profile, opened as the find and nearby screens open it (a UserInfo with only the id). */
	private MainFriendsInfoActivity profileOf(int userId) throws Exception {
		UserInfo u = new UserInfo();
		u.setUserId(userId);
		return open(new Intent(app(), MainFriendsInfoActivity.class).putExtra("userInfo", u));
	}

	/** "+" → scan: the scanner (stand-in) reads the given text and its result goes back to the tab. */
	private void scan(MainFriendsActivity friends, String code) throws Exception {
		plusItem(friends, R.id.friend_richscan);
		// The tab starts the scanner for a result, and its intent is kept to rebuild the scanner
		// with the code in its result extra.
		Intent started = shadowOf(friends).getNextStartedActivityForResult().intent;
		// The same start also sits in the plain started queue; removing it lets F3's null checks
		// see only what the scan result opened.
		shadowOf(friends).getNextStartedActivity(); // the scanner itself
		// giveBack asserts the rebuilt scanner has finished, then hands its result code and intent
		// to the tab.
		giveBack(friends, open(new Intent(started).putExtra("result", code)));
	}

	/** The profile has its user (the loading dialog gone) and the relation (add or delete hidden). */
	private static boolean loaded(MainFriendsInfoActivity profile) {
		// Counts as loaded once the loading dialog has closed and at least one of add or delete is
		// hidden.
		return !profile.loadingDialog.isShowing()
				&& (profile.addButton.getVisibility() == View.GONE || profile.deleteButton.getVisibility() == View.GONE);
	}

	private static void search(MainFriendsActivity friends, String text) {
		friends.searchEditText.setText(text);
		friends.searchButton.performClick();
	}

	/** The view in a tree that shows exactly this text. */
	private static View withText(View v, String text) {
		// An exact match only, so a longer text that contains the wanted one is not found.
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
			return v;
		}
		// Depth-first in child order; the first match wins.
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View found = withText(((ViewGroup) v).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		// null when no view matches, which the paging tests use to assert the link has gone.
		return null;
	}

	/** What the chat server hands a phone that logs in (001): the unread summary kept for it. */
	private static String summaryFor(int userId) throws Exception {
		// A fresh push login each call, closed after the first frame, so each call reads the
		// summary as stored at that moment.
		try (Socket s = pushLogin(userId)) {
			// frame fails unless the frame's service field is 001.
			return frame(s, "001");
		}
	}
}
