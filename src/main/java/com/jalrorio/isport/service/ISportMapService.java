/*
 * Service behind sport tracking. It takes AMap location fixes and accelerometer events, turns them
 * into track points and step counts in ISportData's static fields, and saves the running totals
 * into the current SportRecord. onCreate requests "lbs" fixes every 10 s and may start an offline
 * map download for the saved city. onStart reads the voice-report distance and the "isThreadRun"
 * extra, then starts or resumes StatsThread and registers the sensor. The location and step
 * handlers share prefs, soundDistance and uiHandler. They send uiHandler what 0 to ask for a voice
 * report and what 1 to refresh the UI, and onStatusChanged sends what 2 with a status code.
 * onDestroy removes location updates, unregisters the sensor and flags the thread finished.
 */
package com.jalrorio.isport.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationProvider;
import android.os.Binder;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.offlinemap.OfflineMapManager;
import com.jalrorio.isport.bean.ISportData;
import com.jalrorio.isport.db.SportDatabase;
import com.jalrorio.isport.db.SportRecord;
import com.jalrorio.isport.net2.LocationUpdateThread;
import com.jalrorio.isport.net2.StatsThread;
import com.jalrorio.isport.util.AppSession;
import com.jalrorio.isport.util.TimeFormatUtils;
import com.iflytek.speech.d;
import com.iflytek.speech.n;
import com.iflytek.speech.s;

import java.util.Timer;
import java.util.TimerTask;

public class ISportMapService extends Service implements SensorEventListener,
		AMapLocationListener, LocationSource, OfflineMapManager.OfflineMapDownloadListener {

	/**
	 * onBind returns this binder, and MapBinder.getService hands bound clients this service
	 * instance.
	 */
	public IBinder binder = new MapBinder();

	private Context context = this;

	/**
	 * Set in activate and cleared in deactivate.
	 */
	public LocationSource.OnLocationChangedListener locationListener;

	public AMapLocationListener aMapLocationListener;
	/**
	 * 定义轮询时间ms
	 */
	private final int minInterval = 10;
	/**
	 * 声明LocationManagerProxy对象
	 */
	private LocationManagerProxy locationManager;

	/**
	 * 定义运动更新线程
	 */
	public StatsThread sportThread;

	/**
	 * Opened in onCreate. onStart, onLocationChanged and saveSportRecord read it, so they depend
	 * on onCreate having run.
	 */
	SharedPreferences prefs = null;

	public boolean sensorEnabled = true;

	// 定义重力感应对象
	private SensorManager sensorManager;
	/**
	 * timer and timerTask are created lazily in startTimer and set to null in stopTimer, so the
	 * next start builds fresh ones; a cancelled java.util.Timer cannot schedule again.
	 */
	private Timer timer = null;
	private TimerTask timerTask = null;

	/** 记录数据时机时间 */
	private long lastSensorTime;
	/** 最后摇一摇时间 */
	private long lastShakeTime;
	/** 记录数据时机时间 */
	private long lastStepTime;
	/** 大于200则认为是摇动 */
	private final int shakeThreshold = 200;
	/**
	 * Samples closer together than this many ms are ignored in onSensorChanged.
	 */
	private final int mediumInterval = 100;
	/**
	 * If no shake happens for longer than this many ms, the pending shake count resets to zero.
	 */
	private final int longInterval = 500;
	/**
	 * Minimum ms between two counted steps, which limits counting to about one step per second.
	 */
	private final int maxInterval = 1000;

	/**
	 * With a value of 1, a single qualifying shake is enough to count a step.
	 */
	private final int minStep = 1;

	/** 记录上一次 X 值 */
	private float lastX = -1;
	/** 记录上一次 Y 值 */
	private float lastY = -1;
	/** 记录上一次 Z 值 */
	private float lastZ = -1;
	/** 记录步数 */
	private int stepCount = 0;

	/**
	 * 地图管理器
	 */
	private OfflineMapManager offlineMapManager = null;

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	@Override
	public boolean onUnbind(Intent intent) {

		return super.onUnbind(intent);
	}

	@Override
	public void onDestroy() {
		// Updates are removed before the proxy is destroyed, and the field is cleared afterwards
		// in all cases.
		if (locationManager != null) {
			/** 移除定位请求 */
			locationManager.removeUpdates(this);/** 销毁定位 */
			locationManager.destory();

		}
		locationManager = null;

		unregisterSensor();
		// The thread is flagged finished only if it is alive and onStart last marked tracking as
		// running.
		if (sportThread != null && sportThread.isAlive()
				&& threadRunning == true) {
			sportThread.setFinished(true);
		}
		voiceRecognizer.c(synthListener);
		voiceRecognizer.b();
		super.onDestroy();
	}

	@Override
	public void onCreate() {
		// onDestroy uses voiceRecognizer without a null check, so it is created first here.
		voiceRecognizer = new n(this, recognizerListener);

		/**
		 * 获取location manager对象 注册监听
		 */
		if (locationManager == null) {
			locationManager = LocationManagerProxy.getInstance(this);

		}

		// Min time 10000 ms and min distance 0 give "lbs" fixes about every 10 s, whether or not
		// the device moves.
		locationManager.requestLocationUpdates(
				"lbs", 10000, 0, this);

		sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
		prefs = getSharedPreferences("ISPORT", MODE_PRIVATE);
		/**
		 * 根绝最后一个城市，判断地图是否需要下载
		 */
		String currentCityName = prefs.getString("CITY", "");
		// The empty-string default means no city was saved under "CITY", so no offline map is
		// requested.
		if (!currentCityName.equals("")) {
			downloadOfflineMap(currentCityName);
		}
		super.onCreate();
	}

	/**
	 * A new OfflineMapManager is built on every call. If the download cannot start, a toast asks
	 * the user to check the network, and onDownload ignores the progress callbacks.
	 */
	public void downloadOfflineMap(String cityName) {
		offlineMapManager = new OfflineMapManager(this, this);
		try {
			offlineMapManager.downloadByCityName(cityName);
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(this, "开启下载失败，请检查网络是否开启！", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {

		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		try {
			// The value is stored as an int, turned into a String here and parsed back at the next
			// step. The default is 1.
			String soundDistanceTemp = String.valueOf(prefs.getInt("SoundSetDistance",
					1));

			// 语音播报距离
			soundDistance = Integer.parseInt(soundDistanceTemp);
			// Unboxing a missing extra or reading from a null intent throws, so the catch logs it
			// and leaves the thread and sensor as they were.
			threadRunning = (Boolean) intent.getExtras().get("isThreadRun");

			if (threadRunning) {
				// A live thread is resumed by clearing its finished flag rather than starting a
				// second one.
				if (sportThread != null && sportThread.isAlive()) {
					sportThread.setFinished(false);
				} else {
					sportThread = new StatsThread(context, uiHandler);
					sportThread.setFinished(false);
					sportThread.start();
				}
				registerSensor();
			}
		} catch (Exception e) {
			Log.e("ISportMapService", "onStart failed", e);
		}
	}

	/**
	 * Limits how many "lbs" fixes are processed. It starts at 0 and is reset to 0 when the first
	 * LBS position is recorded, so only two fixes after that, about 10 s apart, add points; later
	 * ones are skipped.
	 */
	private int locationCount = 0;

	@Override
	public void onLocationChanged(AMapLocation location) {
		try {
			if (location != null) {

				// The first "lbs" fix becomes the static start point. It is broadcast as
				// FirstLatLngReceiver with Lat, Lng, type and city, and saved to prefs.
				if (location.getProvider().equals("lbs")) {// 判断是用户位置改变监听
					if (ISportData.FirstLatLngByLBS == null) {
						ISportData.FirstLatLngByLBS = new LatLng(location
								.getLatitude(), location.getLongitude());

						Intent intent = new Intent();
						intent.setAction("android.intent.action.FirstLatLngReceiver");
						Bundle bundle = new Bundle();
						bundle.putDouble("Lat", location.getLatitude());
						bundle.putDouble("Lng", location.getLongitude());
						bundle.putString("type", "lbs");
						bundle.putString("city", location.getCity());
						intent.putExtras(bundle);
						sendBroadcast(intent);

						SharedPreferences.Editor editor = prefs.edit();
						editor.putString("Latitude",
								String.valueOf(location.getLatitude()));
						editor.putString("Longitude",
								String.valueOf(location.getLongitude()));
						editor.putString("cityName", location.getCity());
						editor.commit();

						// 获取到起始位置的定位后，再重新定位数次
						locationCount = 0;

					}
					if (locationCount < 2) {
						locationCount += 1;
						// 启动定时向服务器更新位置信息
						try {
							// The fix is sent to the server only when both coordinates are
							// positive and a user id is set. An exception here is swallowed, so
							// the record is still saved.
							if (location.getLatitude() > 0
									&& location.getLongitude() > 0
									&& AppSession.currentUser.getUser()
											.getUserId() != 0) {
								new LocationUpdateThread(context, location
										.getLatitude(), location.getLongitude(),
										location.getCity()).start();
							}
						} catch (Exception ex) {
							ex.getStackTrace();
						}

						// The record is saved before this point is appended, so the stored track
						// lags one point behind ISportData.
						saveSportRecord();
						/**
						 * 获取定位数据，将位置写入静态变量
						 */
						ISportData
								.addSportDataByGps(
										new LatLng(location.getLatitude(),
												location.getLongitude()), ",");

						// what 1 with arg1 1 asks the UI to refresh.
						Message msg_ui = uiHandler.obtainMessage(1, 1, 0, null);
						uiHandler.sendMessage(msg_ui);
					}
				}

				// The GPS branch processes every fix. Its first-fix broadcast carries type "gps"
				// but no city.
				if (location.getProvider().equals("gps")) {// 判断是用户位置改变监听
					if (ISportData.FirstLatLngByGPS == null) {
						ISportData.FirstLatLngByGPS = new LatLng(location
								.getLatitude(), location.getLongitude());

						Intent intent = new Intent();
						intent.setAction("android.intent.action.FirstLatLngReceiver");
						Bundle bundle = new Bundle();
						bundle.putDouble("Lat", location.getLatitude());
						bundle.putDouble("Lng", location.getLongitude());
						bundle.putString("type", "gps");
						intent.putExtras(bundle);
						sendBroadcast(intent);

						SharedPreferences.Editor editor = prefs.edit();
						editor.putString("Latitude",
								String.valueOf(location.getLatitude()));
						editor.putString("Longitude",
								String.valueOf(location.getLongitude()));
						editor.putString("cityName", location.getCity());
						editor.commit();
					}
					/**
					 * 获取定位数据，将位置写入静态变量
					 */
					saveSportRecord();

					Log.i("soundDistance:", String.valueOf(soundDistance));
					// Both sides are scaled to metres. For example, TempDistance 1.2 km against
					// soundDistance 1 gives 1200 >= 1000, so the point is tagged "#" and what 0
					// requests a voice report; otherwise the separator is ",".
					if (ISportData.mSport_TempDistance * 1000 >= soundDistance * 1000) {
						ISportData
								.addSportDataByGps(
										new LatLng(location.getLatitude(),
												location.getLongitude()), "#");
						Message msg_speak = uiHandler.obtainMessage(0, 0, 0,
								null);
						uiHandler.sendMessage(msg_speak);
					} else {
						ISportData
								.addSportDataByGps(
										new LatLng(location.getLatitude(),
												location.getLongitude()), ",");
					}

					Message msg_ui = uiHandler.obtainMessage(1, 1, 0, null);
					uiHandler.sendMessage(msg_ui);
				}
			}
		} catch (Exception ex) {
			ex.getStackTrace();
		}
	}

	public void onLocationChanged(Location location) {
	}

	public void onProviderDisabled(String provider) {

	}

	public void onProviderEnabled(String provider) {

	}

	/**
	 * The status is mapped to arg1: 3 for available, 2 for out of service and 1 for temporarily
	 * unavailable, with arg2 set to 1. Any other status sends nothing.
	 */
	public void onStatusChanged(String provider, int status, Bundle extras) {
		switch (status) {
		// GPS状态为可见时
		case LocationProvider.AVAILABLE:
			Message msg_gsp1 = uiHandler.obtainMessage(2, 3, 1, null);
			uiHandler.sendMessage(msg_gsp1);
			break;
		// GPS状态为服务区外时
		case LocationProvider.OUT_OF_SERVICE:
			Message msg_gsp2 = uiHandler.obtainMessage(2, 2, 1, null);
			uiHandler.sendMessage(msg_gsp2);
			break;
		// GPS状态为暂停服务时
		case LocationProvider.TEMPORARILY_UNAVAILABLE:

			Message msg_gsp3 = uiHandler.obtainMessage(2, 1, 1, null);
			uiHandler.sendMessage(msg_gsp3);
			break;
		}
	}

	@Override
	public void activate(LocationSource.OnLocationChangedListener listener) {
		locationListener = listener;
		/**
		 * 获取location manager对象 注册监听
		 */
		if (locationManager == null) {
			locationManager = LocationManagerProxy.getInstance(this);
		}
		locationManager.requestLocationUpdates(
				"lbs", 10000, 0, this);
	}

	@Override
	public void deactivate() {
		// The proxy reference is cleared even if removal throws, so the next activate starts from
		// a fresh instance.
		try {
			locationListener = null;
			if (locationManager != null) {
				/** 移除定位请求 */
				locationManager.removeUpdates(this);/** 销毁定位 */
				locationManager.destory();
			}
			locationManager = null;
		} catch (Exception ex) {
			locationManager = null;
		}
	}

	/**
	 * 启动定时器
	 */
	public void startTimer() {
		// Schedules SportTimerTask at once and then every 1000 ms. A second call without stopTimer
		// reschedules the same task, which java.util.Timer rejects with IllegalStateException, so
		// call stopTimer between starts.
		if (timer == null) {
			timer = new Timer();
		}
		if (timerTask == null) {
			timerTask = new SportTimerTask(this);
		}

		if (timer != null && timerTask != null) {
			timer.schedule(timerTask, 0, 1000); // 时间计数线程，1秒递增
		}
	}

	/**
	 * Set from the "isThreadRun" extra in onStart. onDestroy stops the thread only when this is
	 * true.
	 */
	public boolean threadRunning = true;

	public boolean isThreadRunning() {
		return threadRunning;
	}

	public void setThreadRunning(boolean threadRunning) {
		this.threadRunning = threadRunning;
	}

	public boolean isSensorEnabled() {
		return sensorEnabled;
	}

	public void setSensorEnabled(boolean sensorEnabled) {
		this.sensorEnabled = sensorEnabled;
	}

	/**
	 * 停止定时器
	 */
	public void stopTimer() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		if (timerTask != null) {
			timerTask.cancel();
			timerTask = null;
		}
	}

	/**
	 * Uses SENSOR_DELAY_GAME. onStart calls this each time tracking is marked running.
	 */
	public void registerSensor() {
		// 得到一个加速度传感器对象
		Sensor sensor = sensorManager
				.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		sensorManager.registerListener(this, sensor,
				SensorManager.SENSOR_DELAY_GAME);
	}

	public void unregisterSensor() {
		sensorManager.unregisterListener(this);
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		// Steps are counted under the service lock because the counters and ISportData totals are
		// shared state.
		synchronized (this) {

			if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
				long currentTime = System.currentTimeMillis();
				// 超过500毫秒，则记步清零
				if (currentTime - lastShakeTime > longInterval) {
					stepCount = 0;
				}
				long timeInterval = currentTime - lastSensorTime;
				// 两次采样间隔超过100毫秒才计算
				if (timeInterval > mediumInterval) {
					lastSensorTime = currentTime;
					float x = event.values[0];
					float y = event.values[1];
					float z = event.values[2];
					// 根据三轴方向上传感器变化时间和数值获得当前运动值
					float deltaX = x + y + z - lastX - lastY - lastZ;
					// The change is scaled per ms by 10000. For example, a sum change of 3 over
					// 150 ms gives 3/150*10000 = 200, which is not above the threshold, while a
					// change of 4 gives about 266.7 and counts as a shake.
					float speed = Math.abs(deltaX / timeInterval * 10000);

					// 判断是否符合摇一摇条件
					if (speed > shakeThreshold) {
						stepCount++;
						// 当符合摇动频率，且符合两次记步时间间隔，则记步
						if (stepCount >= minStep
								&& currentTime - lastStepTime > maxInterval) {
							lastStepTime = currentTime;
							// 记步完成一次后，步数清零
							stepCount = 0;

							// 记录记步事件
							ISportData.mSport_TotalFeelFrequency += 1;
							ISportData.mSport_TempFeelFrequency += 1;

							// The sensor adds track points only while no GPS fix has been
							// recorded, using the same kilometre check as the GPS branch.
							if (ISportData.FirstLatLngByGPS == null) {
								if (ISportData.mSport_TempDistance * 1000 >= soundDistance * 1000) {
									ISportData
											.addSportDataBySensor("#");

									Message msg_speak = uiHandler.obtainMessage(
											0, 0, 0, null);
									uiHandler.sendMessage(msg_speak);
								} else {
									ISportData
											.addSportDataBySensor(",");
								}
								saveSportRecord();
							}
						}
						// Updated on every shake, including shakes that did not produce a step,
						// which keeps stepCount from resetting during continuous movement.
						lastShakeTime = currentTime;
					}
					// 记录当前点用于下次运算
					lastX = x;
					lastY = y;
					lastZ = z;
				}
			}
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {

	}

	/**
	 * Loads the record under prefs "SPORT_KEY", copies the ISportData totals and track into it,
	 * rebuilds its block data and writes it back by key. Any exception is logged and the record is
	 * not updated.
	 */
	public void saveSportRecord() {

		try {
			// 当前会话运动记录
			String sport_key = prefs.getString("SPORT_KEY", "");

			SportRecord mRecord = SportDatabase.getInstance(this).getSportRecordByKey(
					sport_key);

			// 距离
			mRecord.setSportDistance(TimeFormatUtils.roundToString(
					ISportData.mSport_TotalDistance * 1000, 2));

			// 总的记步数
			mRecord.setFeelFrequency(ISportData.mSport_TotalFeelFrequency + "");

			// 卡路里
			mRecord.setSportCal(TimeFormatUtils.roundToString(
					ISportData.mSport_TotalCal, 2));

			// 运动轨迹，去掉末尾的分隔符
			StringBuffer sportLocus = new StringBuffer();

			sportLocus.append(ISportData.LatLng_StrBuf.toString());
			if (sportLocus.length() > 0) {
				sportLocus.deleteCharAt(sportLocus.length() - 1);
			}

			mRecord.setSportLocus(sportLocus.toString());

			// 配速
			mRecord.setSportPace(TimeFormatUtils.roundToString(
					ISportData.mSport_Peisu, 2));

			// 运动类型
			mRecord.setSportTypeName(ISportData.mSport_Type);

			// 平均速度
			mRecord.setSportVelocity(TimeFormatUtils.roundToString(
					ISportData.mSport_Junsu, 2));

			// 运动耗时
			mRecord.setTimeLength(ISportData.msport_Total_Time + "");

			// The sport id is always written as "0".
			mRecord.setSportId("0");

			mRecord.setCompleteTime(TimeFormatUtils
					.formatNow("yyyy-MM-dd HH:mm:ss"));

			mRecord.setUserId(AppSession.currentUser.getUser().getUserId() + "");

			// 数据分块保存
			// 运动整体参数
			// 块格式：当前时间,运动总耗时,运动总里程,运动卡路里,本段记步,最后一个点纬度,最后一个点经度,当前配速,当前均速
			StringBuffer blockDataTemp = new StringBuffer();
			// Blocks are separated by '#'. Once TempDistance reaches 1 km, the whole stored string
			// is kept and a new block starts after '#'. Otherwise the text is cut back to just
			// after the last '#', so the current block is replaced. For example, "B1#B2" becomes
			// "B1#" plus the new block, and with no '#', lastIndexOf returns -1 and the whole
			// string is replaced.
			if (ISportData.mSport_TempDistance * 1000 >= 1000) {
				blockDataTemp.append(mRecord.getSportBlockData());
				blockDataTemp.append("#");
			} else {
				blockDataTemp
						.append(mRecord.getSportBlockData().substring(
								0,
								mRecord.getSportBlockData()
										.lastIndexOf("#") + 1));

			}
			blockDataTemp.append(TimeFormatUtils
					.formatNow("yyyy-MM-dd HH:mm:ss"));
			blockDataTemp.append(",");
			blockDataTemp.append(ISportData.msport_Total_Time);
			blockDataTemp.append(",");
			blockDataTemp.append(TimeFormatUtils.roundToString(
					ISportData.mSport_TotalDistance * 1000, 2));
			blockDataTemp.append(",");
			blockDataTemp.append(TimeFormatUtils.roundToString(
					ISportData.mSport_TotalCal, 2));
			blockDataTemp.append(",");
			blockDataTemp.append(ISportData.mSport_TempFeelFrequency);
			blockDataTemp.append(",");
			// The block ends with the last listed point, or "0.0,0.0" when no point exists yet.
			if (ISportData.LatLng_Lists.size() >= 1) {
				// 最后一个片段添加最后一个点的位置
				blockDataTemp.append(ISportData.LatLng_Lists.get(
						ISportData.LatLng_Lists.size() - 1).latitude);
				blockDataTemp.append(",");
				blockDataTemp.append(ISportData.LatLng_Lists.get(
						ISportData.LatLng_Lists.size() - 1).longitude);
			} else {
				blockDataTemp.append("0.0");
				blockDataTemp.append(",");
				blockDataTemp.append("0.0");
			}
			blockDataTemp.append(",");
			blockDataTemp.append(TimeFormatUtils.roundToString(
					ISportData.mSport_Peisu, 2));
			blockDataTemp.append(",");
			blockDataTemp.append(TimeFormatUtils.roundToString(
					ISportData.mSport_Junsu, 2));

			mRecord.setSportBlockData(blockDataTemp.toString());

		

			SportDatabase.getInstance(this).updateSportRecordByKey(mRecord);
		} catch (Exception ex) {
			Log.e("ISportMapService", "saveSportRecord failed", ex);
		}
	}

	/**
	 * The voice report interval in km, overwritten from "SoundSetDistance" in onStart.
	 */
	private int soundDistance = 1;// 间隔播报公里数

	private Handler uiHandler = new SportMapHandler(this);

	public class MapBinder extends Binder {
		public ISportMapService getService() {
			return ISportMapService.this;
		}
	}

	n voiceRecognizer;

	private d recognizerListener = new SpeechListenerAdapter(this);

	s synthListener = new SpeechSynthCallback(this);

	/**
	 * Offline map download progress is ignored.
	 */
	@Override
	public void onDownload(int mapStatus, int completestatus, String cityName) {

	}

}
