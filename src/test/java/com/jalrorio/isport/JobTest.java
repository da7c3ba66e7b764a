package com.jalrorio.isport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import com.jalrorio.isport.bean.ISportData;
import com.jalrorio.isport.custom.listview.PullDownView;
import com.jalrorio.isport.db.SportDatabase;
import com.jalrorio.isport.db.SqliteImageStore;
import com.jalrorio.isport.net.ApiClient;
import com.jalrorio.isport.net.ChatClient;
import com.jalrorio.isport.service.ISportMapService;
import com.jalrorio.isport.service.ISportService;
import com.jalrorio.isport.util.AppConstants;
import com.jalrorio.isport.util.AppSession;
import com.jalrorio.isport.util.ByteUtil;
import com.jalrorio.isport.util.TimeFormatUtils;

import isport.stub.ChatServer;
import isport.stub.Store;
import isport.stub.StubServer;

/**
 * Base of the job tests: the stand-in servers run on 127.0.0.1 and the app is pointed at them
 * through its setting (isport.server / isport.chat); the app starts from the manifest's launcher
 * and its screens, services and threads run as Android would run them.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class JobTest {

	/** The services the app started, one instance each, as Android keeps them. */
	final Map<String, Service> services = new HashMap<String, Service>();

	@BeforeClass
	public static void servers() throws Exception {
		System.setProperty("isport.server", "127.0.0.1:" + StubServer.start(0));
		System.setProperty("isport.chat", "127.0.0.1:" + ChatServer.port());
	}

	@Before
	public void freshServer() {
		Store.reset();
	}

	/** elapsedRealtime of the next position fix (fix): fixes 11 s apart, as the location request's interval asks. */
	private long fixNanos;

	/**
	 * A fresh install for each test. The phone's shared storage is mounted, as on a device: the
	 * app's directories (AppConstants, set once when first used) then lie under Robolectric's
	 * temporary storage, not the host's /data. The app keeps its database in a static singleton
	 * (SportDatabase.instance): the last test's is closed first, as the app's process would close it
	 * (a database dropped unclosed is a leak, for which the app's own StrictMode policy, set by its
	 * HTTP helpers, ends the whole test JVM with exit code 10), and the new one is opened at once, so
	 * that no thread left over from an earlier test opens it on that test's files. No account, no
	 * unread count, no sport in memory; the chat keys are made as every phone's app makes them at
	 * its start (AppSession.resetUser).
	 */
	@Before
	public void freshInstall() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// the app's folders, made once per JVM under the first test's storage, are made again for this one
		for (String dir : new String[] { AppConstants.headDir, AppConstants.chatDir, AppConstants.tempDir, AppConstants.dynamicDir,
				AppConstants.sportLocusDir, AppConstants.screenShotDir }) {
			new File(dir).mkdirs();
		}
		SportDatabase db = ReflectionHelpers.getStaticField(SportDatabase.class, "instance");
		if (db != null) {
			db.close();
		}
		ReflectionHelpers.setStaticField(SportDatabase.class, "instance", null);
		// The head-picture store (another singleton) keeps that database open: it reopens with the new one.
		Object images = ReflectionHelpers.getStaticField(SqliteImageStore.class, "instance");
		ReflectionHelpers.setField(images, "database", null);
		AppSession.currentUser = null;
		AppSession.pendingCount = 0;
		AppSession.retryCount = 0;
		AppSession.initKeyBytes();
		ISportData.initAll();
		fixNanos = SystemClock.elapsedRealtimeNanos();
		SportDatabase.getInstance(app());
	}

	/** The sport service's timer and figures thread would run on into the next test; no user or sport outlives a test. */
	@After
	public void stopApp() {
		ISportMapService s = (ISportMapService) services.get(ISportMapService.class.getName());
		if (s != null) {
			s.stopTimer();
			s.onDestroy();
		}
		ISportService chat = (ISportService) services.get(ISportService.class.getName());
		if (chat != null) {
			endChat(chat);
		}
		AppSession.currentUser = null;
		ISportData.initAll();
	}

	/**
	 * Ends the chat service and its push client as the app's process end would: the client's
	 * heartbeat timer and socket would otherwise log the next test's user in on a connection
	 * nobody reads.
	 */
	private static void endChat(ISportService chat) {
		Thread client = ReflectionHelpers.getField(chat, "syncThread");
		chat.onDestroy();
		Handler handler = ReflectionHelpers.getField(chat, "handler");
		handler.removeCallbacksAndMessages(null);
		if (client != null) {
			endClient(client);
		}
	}

	/** Waits for a stopped push client to end, then cancels its heartbeat timer and closes its socket and selector. */
	static void endClient(Thread client) {
		try {
			client.join(2000);
			Timer heartbeat = ReflectionHelpers.getField(client, "heartbeatTimer");
			if (heartbeat != null) {
				heartbeat.cancel();
			}
			for (String socket : new String[] { "channel", "selector" }) {
				java.io.Closeable c = ReflectionHelpers.getField(client, socket);
				if (c != null) {
					c.close();
				}
			}
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	/** Turns the GPS provider on or off, as the user would in the system settings. */
	static void gps(boolean on) {
		LocationManager lm = (LocationManager) app().getSystemService(android.content.Context.LOCATION_SERVICE);
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, on);
	}

	/** The launcher activity that the manifest names, started as Android starts it. */
	static Activity launch() throws Exception {
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app().getPackageName());
		List<ResolveInfo> found = app().getPackageManager().queryIntentActivities(main, 0);
		main.setClassName(app(), found.get(0).activityInfo.name);
		return open(main);
	}

	/** Creates and shows the activity that an intent names. */
	@SuppressWarnings("unchecked")
	static <T extends Activity> T open(Intent intent) throws Exception {
		Class<T> c = (Class<T>) Class.forName(intent.getComponent().getClassName());
		T a = Robolectric.buildActivity(c, intent).setup().get();
		idle();
		return a;
	}

	/** Opens the screen that `from` started last (or fails when it started none). */
	static <T extends Activity> T next(Activity from) throws Exception {
		Intent i = shadowOf(from).getNextStartedActivity();
		if (i == null) {
			i = shadowOf(app()).getNextStartedActivity();
		}
		if (i == null) {
			throw new AssertionError(from.getClass().getSimpleName() + " started no screen");
		}
		return open(i);
	}

	/** Runs what is posted to the main thread. */
	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Runs the main thread and the app's started services until cond holds; the app's background
	 * threads and the stand-in servers run meanwhile. Fails after 15 s.
	 */
	void waitUntil(String what, BooleanSupplier cond) throws Exception {
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			serve();
			// The main thread's clock follows the real one, so the app's delayed posts come due.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			if (cond.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting for " + what);
			}
			Thread.sleep(20);
		}
	}

	/** Does what Android does with startService: creates each service once and hands it the intent; binds go to it. */
	void serve() throws Exception {
		Intent i;
		while ((i = shadowOf(app()).getNextStartedService()) != null) {
			String name = i.getComponent().getClassName();
			Service s = services.get(name);
			if (s == null) {
				@SuppressWarnings("unchecked")
				Class<? extends Service> c = (Class<? extends Service>) Class.forName(name);
				s = Robolectric.buildService(c, i).create().get();
				services.put(name, s);
				IBinder binder = s.onBind(i);
				ComponentName cn = new ComponentName(app(), c);
				shadowOf(app()).setComponentNameAndServiceForBindServiceForIntent(new Intent(app(), c), cn, binder);
			}
			s.onStartCommand(i, 0, 1);
		}
	}

	/** Registers phone/password on the stand-in server, as the register screen does; the user's id. */
	static int register(String phone, String password) {
		HashMap<String, String> p = new HashMap<String, String>();
		p.put("userLoginName", phone);
		p.put("userPassword", password);
		return ApiClient.getInstance().registerUser(p).getUser().getUserId();
	}

	/**
	 * Registers phone/password on the stand-in server (unless it is there) and logs in through the
	 * login screen (as the chooser's menu opens it); returns the screen that login lands on.
	 */
	Activity signIn(String phone, String password) throws Exception {
		if (Store.userByLoginName(phone) == null) {
			register(phone, password);
		}
		LoginActivity login = open(new Intent(app(), LoginActivity.class).putExtra("from", 1));
		return afterLogin(login, phone, password);
	}

	/** Logs in on the login screen (login) and opens the screen that login lands on. */
	<T extends Activity> T afterLogin(LoginActivity login, String account, String password) throws Exception {
		login(login, account, password);
		waitUntil("the login", login::isFinishing);
		return next(login);
	}

	/** Types the account and password into the login screen and taps its login button. */
	static void login(LoginActivity login, String account, String password) {
		login.userNameEdit.setText(account);
		login.passwordEdit.setText(password);
		login.findViewById(R.id.btn_isport_login).performClick();
	}

	/** The tab host's intent, which the splash started under the chooser (kept by chooser()). */
	Intent tabHost;

	/**
	 * From the launcher to the sport chooser, on a phone with GPS on and an accelerometer (for the
	 * step counter); the tab host the splash started under it is kept in tabHost.
	 */
	MainSportChooseActivity chooser() throws Exception {
		gps(true);
		shadowOf((SensorManager) app().getSystemService(Context.SENSOR_SERVICE)).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		Activity splash = launch();
		waitUntil("the splash to end", splash::isFinishing);
		MainSportChooseActivity chooser = next(splash);
		tabHost = shadowOf(splash).getNextStartedActivity();
		return chooser;
	}

	/** From the launcher to the tab host (under the chooser). */
	MainTabActivity tabs() throws Exception {
		chooser();
		return open(tabHost);
	}

	/** Picks a tab from the bottom bar and opens the screen the tab shows. */
	static <T extends Activity> T tab(MainTabActivity tabs, int button) throws Exception {
		tabs.findViewById(button).performClick();
		idle();
		return currentTab(tabs);
	}

	/** The screen of the tab host's current tab: its own intent opened (Robolectric runs no tab host's inner activities). */
	static <T extends Activity> T currentTab(MainTabActivity tabs) throws Exception {
		return open(shadowOf(shadowOf(tabs.getTabHost()).getCurrentTabSpec()).getContentAsIntent());
	}

	/** Opens the chooser's menu and taps one of its items; returns the screen it opens. */
	static <T extends Activity> T menu(Activity chooser, int item) throws Exception {
		MainSportChooseActivity c = (MainSportChooseActivity) chooser;
		c.findViewById(R.id.TitleBar_Right).performClick();
		c.menuPopup.getContentView().findViewById(item).performClick();
		idle();
		return next(c);
	}

	/** Hands the result of a finished screen back to the screen that started it for a result. */
	static void giveBack(Activity parent, Activity child) {
		assertTrue(child.getClass().getSimpleName() + " is still open", child.isFinishing());
		shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
		idle();
	}

	/** The question a screen asks a guest before a job that needs an account; its dialog. */
	static AlertDialog loginAsked() {
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("您尚未登录，是否立即登录？", shadowOf(ask).getMessage().toString());
		return ask;
	}

	/** Waits until the latest toast says text. */
	void waitForToast(String text) throws Exception {
		waitUntil("the toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** A position fix of an Android provider, in Beijing (its city named) on the meridian 116.40, 11 s after the last one. */
	void fix(String provider, double lat) {
		Location l = new Location(provider);
		l.setLatitude(lat);
		l.setLongitude(116.40);
		l.setAccuracy(5);
		l.setTime(System.currentTimeMillis());
		fixNanos += 11_000_000_000L;
		l.setElapsedRealtimeNanos(fixNanos);
		Bundle extras = new Bundle();
		extras.putString("city", "北京市");
		l.setExtras(extras);
		shadowOf((LocationManager) app().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(l);
	}

	/** The phone loses its networks. */
	static void offline() {
		ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
		for (NetworkInfo network : cm.getAllNetworkInfo()) {
			shadowOf(network).setConnectionStatus(NetworkInfo.State.DISCONNECTED);
		}
	}

	/** The phone's networks come back. */
	static void online() {
		ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
		for (NetworkInfo network : cm.getAllNetworkInfo()) {
			shadowOf(network).setConnectionStatus(NetworkInfo.State.CONNECTED);
		}
	}

	/** A photo in the phone's camera folder. */
	static File picture(String name, int color) throws Exception {
		return photo(new File(Environment.getExternalStorageDirectory(), "DCIM/Camera/" + name), color);
	}

	/** Writes a small JPEG photo (64x48, of one colour) to f, as a camera would. */
	static File photo(File f, int color) throws Exception {
		f.getParentFile().mkdirs();
		Bitmap b = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
		b.eraseColor(color);
		try (FileOutputStream out = new FileOutputStream(f)) {
			b.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		return f;
	}

	/** A friend request (005, infoType 8) from one phone to another over the chat server, as the app's request screens send it. */
	static void request(int from, int to, String note) throws Exception {
		assertEquals(0, new ChatClient().sendTypedMessage("" + from, "" + to, TimeFormatUtils.formatNow("yyyy-MM-dd HH:mm:ss"), note, "8"));
	}

	/** a asks b over the chat server, and b accepts from its phone (addUserFriends). */
	static void befriend(int a, int b) throws Exception {
		request(a, b, "hi");
		HashMap<String, String> p = new HashMap<String, String>();
		p.put("userID", "" + b);
		p.put("friendsID", "" + a);
		assertEquals("10000", ApiClient.getInstance().addUserFriends(p).getSuccess());
	}

	/** Another phone's push connection: a socket that logs userId in to the chat server (001) as the app's client does. */
	static Socket pushLogin(int userId) throws Exception {
		Socket s = new Socket("127.0.0.1", ChatServer.port());
		s.setSoTimeout(10000);
		OutputStream out = s.getOutputStream();
		out.write(AppSession.tagBytes);
		out.write(AppSession.code1Bytes);
		out.write(AppSession.randomKeyBytes);
		out.write(AppSession.placeholderBytes);
		out.write(ByteUtil.intToBytes(userId));
		out.flush();
		return s;
	}

	/** The next push frame's JSON; its service must be the one given. */
	static String frame(Socket s, String service) throws Exception {
		DataInputStream in = new DataInputStream(s.getInputStream());
		byte[] head = new byte[28];
		in.readFully(head);
		assertEquals(service, new String(head, 8, 8, StandardCharsets.US_ASCII).trim());
		byte[] body = new byte[ByteBuffer.wrap(head, 20, 4).getInt()];
		in.readFully(body);
		return new String(body, StandardCharsets.UTF_8);
	}

	/** Lays a screen out at this size, as the phone's screen would, so its lists bind their rows. */
	static void layout(Activity a, int width, int height) {
		View root = a.getWindow().getDecorView();
		root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, width, height);
		idle();
	}

	/** The list of a screen's pull-down list (R.id.pulldownview, or else R.id.PullDownView). */
	static ListView list(Activity screen) {
		View v = screen.findViewById(R.id.pulldownview);
		return ((PullDownView) (v != null ? v : screen.findViewById(R.id.PullDownView))).getListView();
	}

	/** A list row as the list's adapter makes it. */
	static View row(ListView list, int position) {
		return list.getAdapter().getView(position, null, list);
	}

	/** The texts a screen shows, top to bottom. */
	static String texts(Activity a) {
		return texts(a.getWindow().getDecorView());
	}

	/** The texts a view shows, top to bottom. */
	static String texts(View v) {
		StringBuilder sb = new StringBuilder();
		collect(v, sb);
		return sb.toString();
	}

	private static void collect(View v, StringBuilder sb) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			sb.append(((TextView) v).getText()).append('\n');
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int k = 0; k < g.getChildCount(); k++) {
				collect(g.getChildAt(k), sb);
			}
		}
	}
}
