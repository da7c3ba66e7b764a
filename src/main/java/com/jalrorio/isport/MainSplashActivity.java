package com.jalrorio.isport;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Window;

import com.jalrorio.isport.bean.User;
import com.jalrorio.isport.service.ISportMapService;
import com.jalrorio.isport.util.AppSession;
import com.jalrorio.isport.util.ApplicationUtil;

/**
 * The launcher. It shows main_splash for about 3 s (SleepTestLauncher), loads the current user,
 * starts ISportMapService (the sport chooser waits for its first location broadcast) and then
 * opens the tab host with the sport chooser on top. When GPS is off it first offers the location
 * settings (request code 1) or to leave.
 */
public class MainSplashActivity extends Activity {

	/** Gets message 0 when the splash time is over. */
	SplashHandler dialogHandler;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ApplicationUtil.getInstance().addActivity(this);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.main_splash);

		// The tab host, the Me screen and the user info screen read currentUser in onCreate, so it
		// is loaded here, before any of them opens.
		AppSession.getCurrentUser(getApplicationContext());
		if (AppSession.currentUser.getLoginType() == User.LoginType.NOLONIN) {
			// Without a stored account the user enters as a guest, as after leaving LoginActivity.
			LoginActivity.enterAsGuest();
			AppSession.currentUser.getUser().setHeadPic("");
		}
		AppSession.locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

		// Location (GPS label, city and weather of the chooser) comes from this service.
		Intent mapService = new Intent(this, ISportMapService.class);
		mapService.putExtra("isThreadRun", false);
		startService(mapService);

		dialogHandler = new SplashHandler(Looper.getMainLooper());
		new SleepTestLauncher(this).start();
	}

	/**
	 * GPS on: go on at once. GPS off: ask to open the location settings or to leave.
	 */
	final void checkLocation() {
		if (AppSession.locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
			startActivity(new Intent(this, MainTabActivity.class));
			dialogHandler.post(new SplashDelayRunnable(dialogHandler));
		} else {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("温馨提示");
			builder.setMessage("GPS定位未开启，是否前往设置开启？");
			builder.setCancelable(false);
			builder.setPositiveButton("设置", new LocationSettingsClickListener(this));
			builder.setNegativeButton("退出", new ExitSplashClickListener(this));
			builder.show();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Back from the location settings (request code 1): the start goes on whatever was chosen
		// there.
		if (requestCode == 1) {
			startActivity(new Intent(this, MainTabActivity.class));
			dialogHandler.post(new SplashRedirectRunnable(dialogHandler));
		}
	}

	class SplashHandler extends Handler {
		final MainSplashActivity activity = MainSplashActivity.this;

		SplashHandler(Looper looper) {
			super(looper);
		}

		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0 && !activity.isFinishing()) {
				activity.checkLocation();
			}
		}
	}
}
