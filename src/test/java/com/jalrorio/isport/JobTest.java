package com.jalrorio.isport;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.location.LocationManager;
import android.os.IBinder;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.jalrorio.isport.net.ApiClient;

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

	/**
	 * The phone's shared storage is mounted, as on a device: the app's directories (AppConstants,
	 * set once when first used) then lie under Robolectric's temporary storage, not the host's /data.
	 */
	@Before
	public void storageMounted() {
		org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
	}

	/**
	 * The app keeps its database in a static singleton (SportDatabase.instance): each test starts
	 * without one, and the last test's is closed first, as the app's process would close it. (A
	 * database dropped unclosed is a leak, for which the app's own StrictMode policy, set by its
	 * HTTP helpers, ends the whole test JVM with exit code 10.)
	 */
	@Before
	public void closeDatabase() {
		com.jalrorio.isport.db.SportDatabase db = org.robolectric.util.ReflectionHelpers.getStaticField(com.jalrorio.isport.db.SportDatabase.class, "instance");
		if (db != null) {
			db.close();
		}
		org.robolectric.util.ReflectionHelpers.setStaticField(com.jalrorio.isport.db.SportDatabase.class, "instance", null);
		// The head-picture store (another singleton) keeps that database open: it reopens with the new one.
		Object images = org.robolectric.util.ReflectionHelpers.getStaticField(com.jalrorio.isport.db.SqliteImageStore.class, "instance");
		org.robolectric.util.ReflectionHelpers.setField(images, "database", null);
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

	/**
	 * Registers phone/password on the stand-in server (as register does) and logs in through the
	 * login screen (as the chooser's menu opens it); returns the screen that login lands on.
	 */
	Activity signIn(String phone, String password) throws Exception {
		HashMap<String, String> p = new HashMap<String, String>();
		p.put("userLoginName", phone);
		p.put("userPassword", password);
		ApiClient.getInstance().registerUser(p);
		LoginActivity login = open(new Intent(app(), LoginActivity.class).putExtra("from", 1));
		login.userNameEdit.setText(phone);
		login.passwordEdit.setText(password);
		login.findViewById(R.id.btn_isport_login).performClick();
		waitUntil("the login", login::isFinishing);
		return next(login);
	}

	/** The texts a screen shows, top to bottom. */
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
