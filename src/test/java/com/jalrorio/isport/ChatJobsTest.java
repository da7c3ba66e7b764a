/*
 * Robolectric tests of chat between two registered users, A in the app and B driven from the test,
 * of the app's background push connection and of the Discover tab. users() or friends() must run
 * first, since they set the ids a and b that every later step uses. B either reads frames on its
 * own push socket from peer() or sends through the app's ChatClient from say() and sendImage.
 * Results are checked in three places: frames B receives, rows SportDatabase stores under the key
 * a + "_" + b, and the state of the screens' views.
 */
package com.jalrorio.isport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.DataInputStream;
import java.io.File;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jalrorio.isport.db.ChatMessage;
import com.jalrorio.isport.db.SessionNotice;
import com.jalrorio.isport.db.SportDatabase;
import com.jalrorio.isport.face.EmojiResources;
import com.jalrorio.isport.net.ApiClient;
import com.jalrorio.isport.net.ChatClient;
import com.jalrorio.isport.net.FormPostClient;
import com.jalrorio.isport.service.ISportMapService;
import com.jalrorio.isport.util.AppSession;

import isport.stub.ChatServer;
import isport.stub.Store;

/**
 * C1 chat with a friend, C2 the background connection to the chat server, V1 the Discover tab.
 * The app is user A (signed in through the login screen); the other user B acts from the test
 * through the chat server: B's push connection is a socket that logs in with 001 as the app's
 * client does, and B sends with the app's own net/ChatClient. The tab host's screens are opened
 * with the intents the tab host builds for them (Robolectric does not run a TabActivity's
 * embedded activities).
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChatJobsTest extends JobTest {

	/**
	 * Registered as A; the phone is also the sign-in name passed to signIn.
	 */
	static final String PHONE_A = "13900000001";
	static final String PHONE_B = "13900000002";

	/**
	 * User ids returned by register in users(); both stay 0 until it runs.
	 */
	int a;
	int b;

	@Test
	public void c1_textWithEmojiReachesTheFriendAndTheReplyShowsInTheOpenChat() throws Exception {
		friends();
		MainFriendsChatActivity chat = chatFromFriendsList();
		try (Socket peer = peer(b)) {
			chat.findViewById(R.id.btn_face).performClick();
			chat.messageInput.setText("你好");
			GridView faces = (GridView) chat.pageViews.get(1);
			faces.performItemClick(null, 0, 0);
			chat.sendButton.performClick();

			// frame reads B's next 002 frame; srcUserId must be A's id written as a string.
			JsonObject got = json(frame(peer, "002"));
			assertEquals(a + "", got.get("srcUserId").getAsString());
			assertEquals("你好" + EmojiResources.textResourceLists.get(0)[0], got.get("text").getAsString());

			say(b, a, "收到");
			waitUntil("the reply in the open chat", () -> texts(chat).contains("收到"));

			chat.finish();
			// A screen reopened with the same intent loads both records from storage, A's sent
			// text first and B's reply second.
			MainFriendsChatActivity again = open(chat.getIntent());
			assertEquals(2, again.records.size());
			assertEquals("1", again.records.get(0).getType());
			assertEquals("收到", again.records.get(1).getText());

			// a path with a backslash reaches the friend as typed, not as "C:" and a new line
			again.messageInput.setText("C:\\new");
			again.sendButton.performClick();
			assertEquals("C:\\new", json(frame(peer, "002")).get("text").getAsString());
		}
	}

	@Test
	public void c1_pictureGoesAndComesAsPicture() throws Exception {
		friends();
		MainFriendsChatActivity chat = chatFromFriendsList();
		try (Socket peer = peer(b)) {
			// The picture button opens publishPopup; its album button must start an
			// ACTION_GET_CONTENT pick, which receiveResult answers with a red JPEG's file URI.
			chat.picButton.performClick();
			chat.publishPopup.getContentView().findViewById(R.id.btn_choose_album).performClick();
			ShadowActivity.IntentForResult pick = shadowOf(chat).getNextStartedActivityForResult();
			assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
			shadowOf(chat).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(jpeg(Color.RED))));

			// A picture reaches B as a 003 frame with isImg "1" and a picture URL, which the test
			// downloads to check its colour.
			JsonObject got = json(frame(peer, "003"));
			assertEquals("1", got.get("isImg").getAsString());
			try (InputStream in = new URL(got.get("picture").getAsString()).openStream()) {
				assertEquals("red", colour(BitmapFactory.decodeStream(in)));
			}

			// sendImage returns 0 on success; B's blue picture must appear in chat row 1 while row
			// 0 keeps A's red one.
			assertEquals(0, new ChatClient().sendImage(BitmapFactory.decodeFile(jpeg(Color.BLUE).getPath()), b, a));
			waitUntil("the friend's picture in the chat", () -> picture(chat, 1) != null);
			assertEquals("blue", colour(picture(chat, 1)));
			assertEquals("red", colour(picture(chat, 0)));
		}
	}

	@Test
	public void c1_emptyTextIsRefused() throws Exception {
		friends();
		MainFriendsChatActivity chat = chatFromFriendsList();
		// The send button follows the input's text both ways: disabled when empty, enabled with
		// text.
		assertFalse(chat.sendButton.isEnabled());
		chat.messageInput.setText("a");
		assertTrue(chat.sendButton.isEnabled());
		chat.messageInput.setText("");
		assertFalse(chat.sendButton.isEnabled());

		// performClick runs the click listener even on a disabled view, so the handler's own check
		// must show the toast and store nothing under a_b.
		chat.sendButton.performClick();
		assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
		assertEquals(0, SportDatabase.getInstance(app()).getChatMessages(a + "_" + b).size());
	}

	@Test
	public void c1_v1_discoverListsTheConversationWithItsUnreadCount() throws Exception {
		friends();
		MainDiscoverActivity discover = open(new Intent(app(), MainDiscoverActivity.class));
		ListView list = list(discover);
		// B sends only after A's push connection is up, so both texts arrive live rather than by
		// the login summary.
		waitUntil("the app's push connection", () -> ChatServer.isOnline(a));

		say(b, a, "第一条");
		say(b, a, "第二条");
		waitUntil("the conversation", () -> texts(list).contains("第二条"));
		// Child 1 holds B's conversation; its chat_msgsum badge must count the 2 unread texts.
		View row = list.getChildAt(1);
		assertTrue(texts(row).startsWith(PHONE_B + "\n"));
		assertEquals("2", ((TextView) row.findViewById(R.id.chat_msgsum)).getText().toString());

		// Opening the conversation must load both records and bring A's unread count back to "0".
		row.findViewById(R.id.chat_msg).performClick();
		MainFriendsChatActivity chat = next(discover);
		assertEquals(2, chat.records.size());
		assertEquals("0", SportDatabase.getInstance(app()).getUnreadMessageCount(a + ""));
	}

	@Test
	public void v1_discoverShowsFriendStatesAndFeedbackBadgesAndOpensThem() throws Exception {
		users();
		befriend(a, b);
		HashMap<String, String> state = new HashMap<String, String>();
		state.put("userID", b + "");
		state.put("dynamicContent", "跑了五公里");
		// B posts a personal state; A posts feedback, and the stub's feedbackReply endpoint
		// answers the first stored feedback by its id.
		new FormPostClient().post(ApiClient.BASE_URL + "/addPersonDynamic.html?", state);
		HashMap<String, String> feedback = new HashMap<String, String>();
		feedback.put("userID", a + "");
		feedback.put("feedbackContent", "地图打不开");
		new FormPostClient().post(ApiClient.BASE_URL + "/addFeedback.html?", feedback);
		int id = Store.feedback.get(0).feedbackId;
		// The system property isport.server holds the stub server's host:port.
		new URL("http://" + System.getProperty("isport.server") + "/stub/feedbackReply?feedbackId=" + id + "&text=ok").openStream().close();

		// A signs in after everything is in place, so the login's unread summary must report
		// exactly one pending item.
		signIn(PHONE_A, "secret1");
		waitUntil("the unread summary", () -> AppSession.pendingCount == 1);
		MainDiscoverActivity discover = open(new Intent(app(), MainDiscoverActivity.class));
		// With no conversations the list shows its empty hint; only the friends-state badge
		// carries the count "1".
		waitUntil("the empty list's hint", () -> texts(discover).contains("暂无新消息"));
		View friendsBadge = discover.findViewById(R.id.discover_friends_state_count);
		assertEquals(View.VISIBLE, friendsBadge.getVisibility());
		assertEquals("1", ((TextView) friendsBadge).getText().toString());

		// the ISport tab binds the map service with BIND_AUTO_CREATE: Android would create it for the bind
		app().startService(new Intent(app(), ISportMapService.class));
		serve();
		open(new Intent(app(), MainSportActivity.class));
		// The feedback badge on Discover is filled in asynchronously after the ISport tab opens,
		// hence the wait.
		View feedbackBadge = discover.findViewById(R.id.discover_team_feedback_count);
		waitUntil("the feedback badge", () -> feedbackBadge.getVisibility() == View.VISIBLE);
		assertEquals("1", ((TextView) feedbackBadge).getText().toString());

		// Tapping friends state must start MainStateActivity with flag FRIEND and hide the badge
		// as INVISIBLE, not GONE.
		discover.findViewById(R.id.discover_friends_state).performClick();
		Intent states = shadowOf(discover).getNextStartedActivity();
		assertEquals(MainStateActivity.class.getName(), states.getComponent().getClassName());
		assertEquals("FRIEND", states.getStringExtra("flag"));
		assertEquals(View.INVISIBLE, friendsBadge.getVisibility());
		discover.findViewById(R.id.discover_idong_team).performClick();
		assertEquals(MainMeFeedBackActivity.class.getName(), shadowOf(discover).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void c2_loginFetchesWhatCameWhileAway() throws Exception {
		users();
		befriend(register("13900000003", "secret1"), a); // accepted on A's other phone: not handed again
		// While A is signed out, B leaves a text, a green picture and a friend request for A to
		// fetch at login.
		say(b, a, "在吗");
		assertEquals(0, new ChatClient().sendImage(BitmapFactory.decodeFile(jpeg(Color.GREEN).getPath()), b, a));
		request(b, a, "我是B");

		signIn(PHONE_A, "secret1");
		SportDatabase db = SportDatabase.getInstance(app());
		// The login summary must store both messages under a_b and exactly one notice, B's
		// request; the third user's acceptance adds none.
		waitUntil("the summary stored", () -> db.getChatMessages(a + "_" + b).size() == 2 && db.getNotices().size() == 1);
		ArrayList<ChatMessage> got = db.getChatMessages(a + "_" + b);
		assertEquals("在吗", got.get(0).getText());
		assertEquals("1", got.get(1).getIsImg());
		assertTrue(got.get(1).getPicture().startsWith("http://"));
		SessionNotice asked = db.getNotices().get(0);
		assertEquals(b + "", asked.getSrcUserId());
		assertEquals("我是B", asked.getText());

		MainDiscoverActivity discover = open(new Intent(app(), MainDiscoverActivity.class));
		ListView list = list(discover);
		// The picture's row reads "[图片]" in the conversation list, and the count "2" covers the
		// text and the picture.
		waitUntil("the conversation", () -> texts(list).contains("[图片]"));
		assertEquals("2", ((TextView) list.getChildAt(1).findViewById(R.id.chat_msgsum)).getText().toString());
	}

	@Test
	public void c2_friendRequestAndFriendUpdateArriveLive() throws Exception {
		friends();
		MainFriendsActivity tab = open(new Intent(app(), MainFriendsActivity.class));
		// Waits for both the list and the push connection, so the removal below reaches the open
		// tab live.
		waitUntil("the friend list and the push connection", () -> tab.friendList.size() == 1 && ChatServer.isOnline(a));

		HashMap<String, String> p = new HashMap<String, String>();
		p.put("userID", b + "");
		p.put("idLists", a + "");
		// B removes A through the API; the test expects "10000" as the result, then a reloaded
		// empty list with the request badge still GONE.
		assertEquals("10000", ApiClient.getInstance().deleteUserFriends(p).getSuccess());
		waitUntil("the list reloaded without B", () -> tab.friendList.isEmpty());
		assertEquals(View.GONE, tab.requestNumButton.getVisibility());

		// A fresh request from B must show the badge with "1" and store its text as the first
		// notice.
		request(b, a, "再加一次");
		waitUntil("the request badge", () -> tab.requestNumButton.getVisibility() == View.VISIBLE);
		assertEquals("1", tab.requestNumButton.getText().toString());
		assertEquals("再加一次", SportDatabase.getInstance(app()).getNotices().get(0).getText());
	}

	@Test
	public void c2_heartbeatFindsTheDroppedConnectionAndReconnects() throws Exception {
		friends();
		waitUntil("the app's push connection", () -> ChatServer.isOnline(a));
		// The server cuts A's connection; B's text is sent while A is offline and can only arrive
		// after a reconnect.
		ChatServer.drop(a);
		waitUntil("the drop", () -> !ChatServer.isOnline(a));
		say(b, a, "掉线了吗");

		// heartbeats every 20 s: the first one after the drop still goes out, the next one fails
		// and the client reconnects 3 s later (within 45 s of its connect)
		SportDatabase db = SportDatabase.getInstance(app());
		// Retries the wait up to four times (i = 0 to 3), swallowing each timeout except the last,
		// because a 20 s heartbeat plus a 3 s reconnect can outlast a single wait; the loop stops
		// as soon as the message is stored.
		for (int i = 0; db.getChatMessages(a + "_" + b).isEmpty(); i++) {
			try {
				waitUntil("the reconnect", () -> db.getChatMessages(a + "_" + b).size() == 1);
			} catch (AssertionError e) {
				if (i == 3) {
					throw e;
				}
			}
		}
		assertEquals("掉线了吗", db.getChatMessages(a + "_" + b).get(0).getText());
		// After the reconnect the server must count A as online again.
		assertTrue(ChatServer.isOnline(a));
	}

	/** Rules: the login as a server reads it (ints in network order) and several push frames in one read. */
	@Test
	public void c2_loginLayoutAndFramesOfOneRead() throws Exception {
		users();
		signIn(PHONE_A, "secret1");
		// A loopback server on a free port (0) with a backlog of 1 stands in for the chat server.
		try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
			String chatServer = System.getProperty("isport.chat");
			// The property is changed only around the constructor and restored before connect();
			// accept() still gets the connection, so the client keeps the address it read when
			// built.
			System.setProperty("isport.chat", "127.0.0.1:" + server.getLocalPort());
			com.jalrorio.isport.net2.ChatClient client = new com.jalrorio.isport.net2.ChatClient(app(), new Handler(Looper.getMainLooper()));
			System.setProperty("isport.chat", chatServer);
			client.connect();
			client.start();
			try (Socket s = server.accept()) {
				s.setSoTimeout(10000);

				// The login is 24 bytes: "iSport" padded in bytes 0-7, "001" in bytes 8-15 and A's
				// id as a big-endian int in bytes 20-23; bytes 16-19 go unchecked.
				byte[] login = new byte[24];
				new DataInputStream(s.getInputStream()).readFully(login);
				assertEquals("iSport", new String(login, 0, 8, StandardCharsets.US_ASCII).trim());
				assertEquals("001", new String(login, 8, 8, StandardCharsets.US_ASCII).trim());
				assertEquals(a, ByteBuffer.wrap(login, 20, 4).getInt());

				String text = "{\"srcUserId\":\"" + b + "\",\"fileName\":\"B\",\"dateTime\":\"2024-05-01 08:00:00\",\"text\":\"早上好\"}";
				String ask = "{\"srcUserId\":\"" + b + "\",\"srcUserName\":\"B\",\"text\":\"加我\",\"infoType\":\"8\"}";
				ByteBuffer read = ByteBuffer.allocate(4096);
				// Three frames, a 002 text, an empty 001 and a 005 friend request with infoType 8,
				// go out in a single write; flip sets the limit to the bytes put, so exactly those
				// bytes are sent.
				read.put(ChatServer.frame("002", text)).put(ChatServer.frame("001", "")).put(ChatServer.frame("005", ask)).flip();
				s.getOutputStream().write(read.array(), 0, read.limit());

				SportDatabase db = SportDatabase.getInstance(app());
				waitUntil("both frames stored", () -> db.getChatMessages(a + "_" + b).size() == 1 && db.getNotices().size() == 1);
				assertEquals("早上好", db.getChatMessages(a + "_" + b).get(0).getText());
				assertEquals("加我", db.getNotices().get(0).getText());

				// a frame that comes in two reads still shows as a message
				byte[] split = ChatServer.frame("002", "{\"srcUserId\":\"" + b + "\",\"fileName\":\"B\",\"dateTime\":\"2024-05-01 08:01:00\",\"text\":\"分两次\"}");
				// Sends the first 40 bytes, pauses 500 ms, then sends the rest, so the client must
				// hold a partial frame until it completes.
				s.getOutputStream().write(split, 0, 40);
				Thread.sleep(500);
				s.getOutputStream().write(split, 40, split.length - 40);
				waitUntil("the frame of two reads stored", () -> db.getChatMessages(a + "_" + b).size() == 2);
				assertEquals("分两次", db.getChatMessages(a + "_" + b).get(1).getText());
			} finally {
				// The stop flag is set before endClient, so the client's loop can end instead of
				// reconnecting.
				client.setStopped(true);
				endClient(client);
			}
		}
	}

	// ---------------------------------------------------------------- shared steps

	/** A and B registered on the server. */
	private void users() {
		// register returns the server's id for the phone.
		a = register(PHONE_A, "secret1");
		b = register(PHONE_B, "secret1");
	}

	/** A signed in, B registered; A asked B over the chat server and B accepted over the API. */
	private void friends() throws Exception {
		users();
		// A signs in before befriend, since A's request goes out over the chat server.
		signIn(PHONE_A, "secret1");
		befriend(a, b);
	}

	/** A text (002) sent with the app's own client. */
	private static void say(int from, int to, String text) throws Exception {
		ChatMessage m = new ChatMessage();
		m.setSrcUserId(from + "");
		m.setDesUserId(to + "");
		m.setText(text);
		// sendChatMessage returns 0 on success.
		assertEquals(0, new ChatClient().sendChatMessage(m));
	}

	/** The Friends tab (as the tab host opens it), its one friend tapped: the chat with B. */
	private MainFriendsChatActivity chatFromFriendsList() throws Exception {
		MainFriendsActivity tab = open(new Intent(app(), MainFriendsActivity.class));
		waitUntil("the friend list", () -> tab.friendList.size() == 1);
		ListView list = list(tab);
		// The single friend sits at list child and position 1, and that row is what gets tapped.
		list.performItemClick(list.getChildAt(1), 1, 1);
		MainFriendsChatActivity chat = next(tab);
		waitUntil("the app's push connection", () -> ChatServer.isOnline(a));
		return chat;
	}

	/** B's push connection: the 001 login as the app's client writes it; its summary read. */
	private static Socket peer(int userId) throws Exception {
		Socket s = pushLogin(userId);
		// Reads and discards the 001 summary frame sent after login, so B's later frame calls see
		// 002 or 003.
		frame(s, "001");
		return s;
	}

	private static JsonObject json(String s) {
		// Throws if the text is not a JSON object.
		return JsonParser.parseString(s).getAsJsonObject();
	}

	/** A JPEG of one colour, as the gallery would hand it over. */
	private static File jpeg(int color) throws Exception {
		// A temporary file in the app's cache dir, filled with one colour by photo.
		return photo(File.createTempFile("pick", ".jpg", app().getCacheDir()), color);
	}

	/** The main colour of a picture (after JPEG). */
	private static String colour(Bitmap bm) {
		// Samples only the centre pixel and picks the largest channel, since JPEG shifts exact
		// values; e.g. (200, 30, 30) gives red.
		int p = bm.getPixel(bm.getWidth() / 2, bm.getHeight() / 2);
		int r = Color.red(p);
		int g = Color.green(p);
		int bl = Color.blue(p);
		// On ties red loses, so (100, 100, 50) gives green and (0, 0, 255) gives blue.
		return r > g && r > bl ? "red" : g > bl ? "green" : "blue";
	}

	/** The picture shown in the chat's row at position, or null while none. */
	private static Bitmap picture(MainFriendsChatActivity chat, int position) {
		ListView list = chat.findViewById(R.id.listview);
		View row = list.getChildAt(position);
		// Returns null while the row is not laid out, the ImageView is absent or not VISIBLE, or
		// its drawable is not a bitmap, so waitUntil can poll it.
		ImageView pic = row == null ? null : (ImageView) row.findViewById(R.id.iv_pic);
		if (pic == null || pic.getVisibility() != View.VISIBLE || !(pic.getDrawable() instanceof BitmapDrawable)) {
			return null;
		}
		return ((BitmapDrawable) pic.getDrawable()).getBitmap();
	}
}
