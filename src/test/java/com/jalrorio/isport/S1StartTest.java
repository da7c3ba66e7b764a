/*
 * Three Robolectric tests launch the app with GPS reported on or off, using helpers inherited from
 * JobTest, and follow the splash to what it starts. With GPS on, the first test checks the chooser
 * and tab host and prints and renders the chooser's screen. With GPS off, the other two tests
 * answer the location dialog, one button each, and check where each answer leads.
 */
package com.jalrorio.isport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.provider.Settings;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * S1: the launcher's splash leads on to the sport chooser (over the tab host); with GPS off it
 * first offers the location settings or to leave. The first test is also the README's start
 * command: it prints the screen it reaches and writes it to target/start.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class S1StartTest extends JobTest {

	@Test
	public void launcherOpensTheSportChooser() throws Exception {
		gps(true);
		Activity splash = launch();
		assertTrue(splash instanceof MainSplashActivity);
		waitUntil("the splash to end", splash::isFinishing);

		// The first activity taken from the splash is the sport chooser and the second the tab
		// host, so these two calls must stay in this order.
		Activity chooser = next(splash);
		Activity tabs = next(splash);
		assertTrue(tabs instanceof MainTabActivity);
		assertTrue(chooser instanceof MainSportChooseActivity);

		View screen = chooser.getWindow().getDecorView();
		System.out.println("Showing " + chooser.getClass().getName() + ":\n" + texts(screen));
		// The bitmap takes the decor view's laid-out size, which the qualifiers above fix at
		// 360x640 dp on an xhdpi screen.
		Bitmap png = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(png));
		// The relative path resolves against the working directory, and FileOutputStream throws if
		// the target directory does not exist.
		File out = new File("target/start.png");
		try (FileOutputStream f = new FileOutputStream(out)) {
			// PNG is lossless, so the quality argument of 100 has no effect on the output.
			png.compress(Bitmap.CompressFormat.PNG, 100, f);
		}
	}

	@Test
	public void gpsOffOffersSettingsThenGoesOn() throws Exception {
		gps(false);
		Activity splash = launch();
		waitUntil("the location dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();

		// The positive button must start the system location settings for a result with request
		// code 1, which the next lines check.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		ShadowActivity.IntentForResult settings = shadowOf(splash).getNextStartedActivityForResult();
		assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, settings.intent.getAction());
		assertEquals(1, settings.requestCode);

		// A cancelled result from the settings still lets the splash finish and open the chooser
		// and tab host, so GPS need not be turned on to go on.
		shadowOf(splash).receiveResult(settings.intent, Activity.RESULT_CANCELED, new Intent());
		waitUntil("the splash to end", splash::isFinishing);
		assertTrue(next(splash) instanceof MainSportChooseActivity);
		assertTrue(next(splash) instanceof MainTabActivity);
	}

	@Test
	public void gpsOffExitLeaves() throws Exception {
		gps(false);
		Activity splash = launch();
		waitUntil("the location dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
		// The negative button must finish the splash without starting any other activity.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		assertTrue(splash.isFinishing());
		assertEquals(null, shadowOf(splash).getNextStartedActivity());
	}
}
