/*
 * Shows one saved sport record: its distance, duration and calories are read from SportDatabase by
 * the "SportKey" intent extra, and its track is drawn on an AMap map. onCreate must call setupMap
 * before drawTrackLocus, because drawing uses the aMap field that setupMap fills. The track comes
 * from a serialized segment list in the "ISPORT" preferences when one exists, otherwise from a
 * single segment built from the database record. Segments are chained end to start, coloured by
 * their flag, and marked with start and end icons.
 */
package com.jalrorio.isport;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.SupportMapFragment;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.PolylineOptions;
import com.jalrorio.isport.bean.ActiveRecodeList;
import com.jalrorio.isport.db.SportDatabase;
import com.jalrorio.isport.db.SportRecord;
import com.jalrorio.isport.net.ApiClient;
import com.jalrorio.isport.util.ApplicationUtil;
import com.jalrorio.isport.util.CodecUtil;
import com.jalrorio.isport.util.TimeFormatUtils;
import com.jalrorio.isport.util.map.MapHelper;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.OptionalDataException;
import java.io.StreamCorruptedException;
import java.util.ArrayList;
import java.util.List;

public class MainMeMyAMapActivity extends BaseFragmentActivity<Object> {
	private String sportKey; // 运动标识

	private TextView ruleText, ruleUnitText, durationText, kcalText,
			kcalUnitText;
	/**
	 * Map handle set once by setupMap; drawTrackLocus calls it without a null check.
	 */
	AMap aMap;

	private Button dataButton;
	private UiSettings uiSettings;
	Button map3dButton;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ApplicationUtil.getInstance().addActivity(this);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.tab_sport_detail_2dmap);
		setupMap();
		sportKey = getIntent().getStringExtra("SportKey");
		// An empty key closes the screen with the same slide animation the back key uses.
		if (sportKey.equals("")) {
			finish();
			overridePendingTransition(R.anim.in_lefttoright,
					R.anim.out_lefttoright);
		}
		ruleText = (TextView) findViewById(R.id.sport_detail_rule);
		ruleUnitText = (TextView) findViewById(R.id.sport_detail_rule_unit);
		durationText = (TextView) findViewById(R.id.sport_detail_timeLenght);
		kcalText = (TextView) findViewById(R.id.sport_detail_kcal);
		kcalUnitText = (TextView) findViewById(R.id.sport_detail_kcal_unit);
		fillSummary();

		drawTrackLocus();

		dataButton = (Button) findViewById(R.id.sport_detail_data);
		dataButton.setOnClickListener(new MyAMapBackClickListener(this));
		map3dButton = (Button) findViewById(R.id.sport_detail_3dMap);
		map3dButton.setBackgroundResource(R.drawable.sport_detail_3dmap);
		// The toggle listener gets this activity; the "2d" tag marks the mode the screen starts
		// in.
		map3dButton.setTag("2d");
		map3dButton
				.setOnClickListener(new MyAMapMapTypeToggleClickListener(this));

	}

	/**
	 * 从DB读取该运动数据并填充，包括里程、时长、卡路里。
	 */
	private void fillSummary() {
		SportDatabase sportDatabase = SportDatabase.getInstance(this);
		SportRecord sportRecord = sportDatabase.getSportRecordByKey(sportKey);

		// The distance is a numeric string in metres. For example, 1530 is passed as 1.53 with 2
		// digits and labelled "km", while 850 stays 850 with 1 digit and is labelled "m".
		double sportDistance = Double.parseDouble(sportRecord
				.getSportDistance());
		// 运动距离
		if (sportDistance >= 1000) {
			ruleText.setText(TimeFormatUtils.roundToString(
					sportDistance / 1000, 2));
			ruleUnitText.setText("km");
		} else {
			ruleText.setText(TimeFormatUtils.roundToString(sportDistance, 1));
			ruleUnitText.setText("m");
		}
		// 运动时长
		double sportTimeLenght = Double
				.parseDouble(sportRecord.getTimeLength());

		String timeString2 = TimeFormatUtils
				.formatDurationQuote(sportTimeLenght);

		durationText.setText(timeString2 + "");

		// 运动消耗热量
		double sportCals = Double.parseDouble(sportRecord.getSportCal());
		// The same threshold applies to calories: 2500 is shown as 2.5 "kcal", and 800 as 800
		// "cal".
		if (sportCals >= 1000) {
			kcalText.setText(TimeFormatUtils.roundToString(sportCals / 1000, 1));
			kcalUnitText.setText("kcal");
		} else {
			kcalText.setText(TimeFormatUtils.roundToString(sportCals, 1));
			kcalUnitText.setText("cal");
		}
	}

	/**
	 * 从本地存储或DB读取该运动的轨迹数据并绘图。
	 */
	@SuppressWarnings("unchecked")
	private void drawTrackLocus() {
		String anotherData;
		ArrayList<ActiveRecodeList> anotherList = new ArrayList<ActiveRecodeList>();
		// 如果本地有存储记录的最终路径运动轨迹,从本地获取
		SharedPreferences sharedPreferences = getSharedPreferences("ISPORT",
				MODE_PRIVATE);
		// The key is per record, so each sport has its own stored segment list.
		String listStr = sharedPreferences.getString("sportLocusThird"
				+ sportKey, "");
		if (!listStr.equals("")) {
			// The decoded bytes must hold a Java-serialized ArrayList of ActiveRecodeList. If
			// reading fails, the error is printed and the empty list created above is kept.
			byte[] buffer = CodecUtil.decode(listStr);
			ByteArrayInputStream bais = new ByteArrayInputStream(buffer);
			ObjectInputStream ois = null;
			try {
				ois = new ObjectInputStream(bais);
			} catch (StreamCorruptedException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			try {
				anotherList = (ArrayList<ActiveRecodeList>) ois.readObject();
			} catch (OptionalDataException e) {
				e.printStackTrace();
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		} else { // if-end
			// 读DB
			SportDatabase sportDatabase = SportDatabase.getInstance(this);
			SportRecord sportRecord = sportDatabase.getSportRecordByKey(sportKey);
			ActiveRecodeList dataLocus = new ActiveRecodeList();
			// Points in the stored locus are separated by '#'. Turning them into commas and adding
			// brackets makes a JSON array, so {a}#{b} becomes [{a},{b}].
			String allLocus = sportRecord.getSportLocus().replace("#", ",");
			if (!allLocus.startsWith("[")) {
				allLocus = "[" + allLocus + "]";
			}
			// 去掉空的坐标项
			allLocus = allLocus.replaceAll(
					"\\{\"latitude\":\"\",\"longitude\":\"\"\\},", "");
			dataLocus.setSportLocus(allLocus);
			// Flag 2 selects the blue line colour below.
			dataLocus.setIsFlag(2);
			anotherList.add(dataLocus);
		}// else--end //DB
		// readObject can return null, and both null and an empty list end in the "no track" toast.
		if (anotherList != null && !anotherList.isEmpty()) {
			List<ActiveRecodeList> locusLatlonList = anotherList;
			int size1 = anotherList.size();
			try {
				int size = locusLatlonList.size();

				if (size <= 0) {
					return;
				}
				// The first and last segments are parsed once up front, only to place the start
				// and end markers.
				anotherData = locusLatlonList.get(0).getSportLocus();
				String anotherData1 = locusLatlonList.get(size - 1)
						.getSportLocus();

				List<LatLng> anotherDataList = new ApiClient()
						.parseLatLngs(anotherData);
				List<LatLng> anotherDataList1 = new ApiClient()
						.parseLatLngs(anotherData1);

				// Holds the last point of the previous segment so the next segment can start from
				// it.
				LatLng pre = null;
				for (int j = 0; j < size1; j++) {
					anotherData = anotherList.get(j).getSportLocus();
					List<LatLng> segmentDataList = new ApiClient()
							.parseLatLngs(anotherData);
					// 与上一段轨迹的终点相连
					if (pre != null) {
						// If segment A ends at P, segment B's points become [P, b1, b2], so the
						// two lines meet without a gap.
						segmentDataList.add(0, pre);
					}
					int length = segmentDataList.size();
					if (length > 0) {
						pre = segmentDataList.get(length - 1);
					}

					// The camera is moved to each segment's first point at zoom 16, so it finishes
					// on the first point of the last segment. An empty segment makes get(0) throw,
					// which is caught below.
					aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(
							segmentDataList.get(0).latitude,
							segmentDataList.get(0).longitude), 16));
					aMap.addMarker(new MarkerOptions()
							.position(
									new LatLng(anotherDataList.get(0).latitude,
											anotherDataList.get(0).longitude))
							.snippet("起点位置")
							.icon(BitmapDescriptorFactory
									.fromResource(R.drawable.start)));

					aMap.addMarker(new MarkerOptions()
							.position(
									new LatLng(anotherDataList1
											.get(anotherDataList1.size() - 1).latitude,
											anotherDataList1.get(anotherDataList1
													.size() - 1).longitude))
							.snippet("终点位置")
							.icon(BitmapDescriptorFactory
									.fromResource(R.drawable.end)));

					PolylineOptions polylineOptions = new PolylineOptions();
					int isflag = anotherList.get(j).getIsFlag();
					// Line colour depends on the segment flag: 1 is orange (#FFFFAB1A), 2 is blue,
					// and anything else is red.
					if (isflag == 1) {
						polylineOptions.width(5).color(
								Color.parseColor("#FFFFAB1A"));
					} else if (isflag == 2) {
						polylineOptions.width(5).color(Color.BLUE);
					} else {
						polylineOptions.width(5).color(Color.RED);
					}

					// Points accumulate in one options object, and from the second point on it is
					// added to the map after each point. For three points, it is added once with
					// two points and once with three.
					for (int jj = 0; jj < length; jj++) {
						polylineOptions.add(segmentDataList.get(jj));

						if (jj >= 1) {
							aMap.addPolyline(polylineOptions);
						}// if-end
					}

				}
			} catch (Exception e) {
				Toast.makeText(this, "没有运动轨迹", Toast.LENGTH_SHORT).show();
			}
		} else {
			Toast.makeText(this, "没有运动轨迹", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 初始化AMap对象
	 */
	private void setupMap() {
		// The map is set up once. UI settings are applied only when MapHelper.checkReady
		// accepts the map.
		if (aMap == null) {
			aMap = ((SupportMapFragment) getSupportFragmentManager()
					.findFragmentById(R.id.mapView)).getMap();
			if (MapHelper.checkReady(this, aMap)) {
				uiSettings = aMap.getUiSettings();
				uiSettings.setScaleControlsEnabled(true);
				uiSettings.setZoomControlsEnabled(false);
				uiSettings.setCompassEnabled(false);
				uiSettings.setMyLocationButtonEnabled(false);
				uiSettings.setScrollGesturesEnabled(true);
				uiSettings.setZoomGesturesEnabled(true);
				uiSettings.setTiltGesturesEnabled(false);
				uiSettings.setRotateGesturesEnabled(false);
				aMap.setMyLocationEnabled(false);

			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the screen with the left-to-right slide instead of the default transition.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(R.anim.in_lefttoright,
					R.anim.out_lefttoright); // 设置返回到上一页的动画
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
}
