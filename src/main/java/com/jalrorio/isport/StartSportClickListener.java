/*
 * Starts a new sport session from the choose screen. It builds a time-based key, saves it under
 * SPORT_KEY in the ISPORT preferences, and inserts a zeroed SportRecord whose locus and block
 * strings carry the first GPS fix if there is one. Only if the insert succeeds does it seed the
 * shared ISportData list and buffer and open the countdown dialog.
 */
package com.jalrorio.isport;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import com.amap.api.maps.model.LatLng;
import com.jalrorio.isport.bean.ISportData;
import com.jalrorio.isport.db.SportDatabase;
import com.jalrorio.isport.db.SportRecord;
import com.jalrorio.isport.util.AppSession;
import com.jalrorio.isport.util.TimeFormatUtils;

/**
 * 开启按钮监听
 * 包含当开始时生成sportkey并将sportkey保存至SharedPreferences
 * 并且将第一个点的坐标信息（当用GPS可用的时候）存入数据库
 */
class StartSportClickListener implements View.OnClickListener{

	final MainSportChooseActivity activity;

	StartSportClickListener(MainSportChooseActivity activity) {
		this.activity=activity;
	}
	@Override
	public void onClick(View arg0) {
		LatLng ll=ISportData.FirstLatLngByGPS;
		//生 产sportKey
		String sportKey = "ISport_"
				+ TimeFormatUtils.formatNow("yyyyMMddHHmmss");
		//保存sport_key到SharedPreferences
		SharedPreferences settings = activity.getSharedPreferences(
				"ISPORT", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString("SPORT_KEY", sportKey);
		// commit writes synchronously before returning.
		editor.commit();

		SportRecord record=new SportRecord();
		record.setSportKey(sportKey);
		record.setSportDistance("0.00");
		record.setFeelFrequency("0");
		record.setSportCal("0.0");
		//补 足坐标集合值
		StringBuffer sb = null;
		sb = new StringBuffer();
		// Locus entries are JSON-like objects ending in '#'. With a fix at 39.9, 116.4 this gives
		// {"latitude":"39.9","longitude":"116.4"}#; without a fix, both values are empty strings.
		sb.append("{");
		sb.append("\"latitude\":\"");
		if (ISportData.FirstLatLngByGPS==null) {
			sb.append("");
		} else {
			sb.append(ISportData.FirstLatLngByGPS.latitude);
		}
		sb.append("\",");
		sb.append("\"longitude\":\"");
		if (ISportData.FirstLatLngByGPS==null) {
			sb.append("");
		} else {
			sb.append(ISportData.FirstLatLngByGPS.longitude);
		}
		sb.append("\"");
		sb.append("}");
		sb.append("#");
		record.setSportLocus(sb.toString());

		record.setSportPace("0.0");
		record.setSportTypeName(ISportData.mSport_Type);

		record.setSportVelocity("0.0");
		record.setTimeLength("0");
		record.setSportId("0");



		// Each formatNow call reads the clock separately, so these timestamps can differ if a
		// second passes between calls.
		record.setSaveTime(TimeFormatUtils.formatNow("yyyy-MM-dd HH:mm:ss"));
		record.setCompleteTime(TimeFormatUtils.formatNow("yyyy-MM-dd HH:mm:ss"));

		// Requires AppSession.currentUser and its getUser() result to be non-null.
		record.setUserId(""+AppSession.currentUser.getUser().getUserId());
		String mYearMonth = TimeFormatUtils.formatNow(
				"yyyy-MM");
		record.setYearMonth(mYearMonth);

		record.setIsFull("0");
		record.setIsSaved("0");
		// Block data is one comma-separated row ending in '#': the time, four zero fields,
		// latitude, longitude and two more zeros. Without a fix, the coordinates are written as
		// 0.0 rather than left empty.
		sb = new StringBuffer();
		sb.append(TimeFormatUtils.formatNow("yyyy-MM-dd HH:mm:ss"));
		sb.append(",");
		sb.append("0");
		sb.append(",");
		sb.append("0.00");
		sb.append(",");
		sb.append("0");
		sb.append(",");
		sb.append("0");
		sb.append(",");

		if (ISportData.FirstLatLngByGPS==null) {
			sb.append("0.0");
		} else {
			sb.append(ISportData.FirstLatLngByGPS.latitude);
		}
		sb.append(",");
		if (ISportData.FirstLatLngByGPS==null) {
			sb.append("0.0");
		} else {
			sb.append(ISportData.FirstLatLngByGPS.longitude);
		}
		sb.append(",");
		sb.append("0");
		sb.append(",");
		sb.append("0");
		sb.append("#");

		record.setSportBlockData(sb.toString());
		//往数据库中插入对象
		SportDatabase mDatabase = SportDatabase.getInstance(activity);
		// If the insert fails, the preferences key stays written, but ISportData is not seeded and
		// no countdown is shown.
		boolean ret = mDatabase.saveSportRecord(record);
		if (ret) {
			if (ISportData.FirstLatLngByGPS != null) {
				// The point list gets the fix only when one exists. The locus buffer always gets
				// an entry in the record's locus format, including empty values.
				ISportData.LatLng_Lists.add(new LatLng(
						ISportData.FirstLatLngByGPS.latitude,
						ISportData.FirstLatLngByGPS.longitude));
			}
			ISportData.LatLng_StrBuf.append("{");
			ISportData.LatLng_StrBuf.append("\"latitude\":\"");
			if (ISportData.FirstLatLngByGPS==null) {
				ISportData.LatLng_StrBuf.append("");
			} else {
				ISportData.LatLng_StrBuf.append(ISportData.FirstLatLngByGPS.latitude);
			}
			ISportData.LatLng_StrBuf.append("\",");
			ISportData.LatLng_StrBuf.append("\"longitude\":\"");
			if (ISportData.FirstLatLngByGPS==null) {
				ISportData.LatLng_StrBuf.append("");
			} else {
				ISportData.LatLng_StrBuf.append(ISportData.FirstLatLngByGPS.longitude);
			}
			ISportData.LatLng_StrBuf.append("\"");
			ISportData.LatLng_StrBuf.append("}");
			ISportData.LatLng_StrBuf.append("#");
			activity.CountDownDialog();
		}
	}
}
