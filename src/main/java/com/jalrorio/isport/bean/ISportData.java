/*
 * Accumulates one workout's track, distance and calories in static fields shared by the whole
 * process. addSportDataByGps stores each fix and adds the haversine step between the last two
 * fixes, while addSportDataBySensor adds a fixed 0.001 km per tick. Both recompute calories from
 * the current user's weight. Call initAll before a new workout, because the totals carry over
 * between calls.
 */
package com.jalrorio.isport.bean;

import com.amap.api.maps.model.LatLng;
import com.jalrorio.isport.util.AppSession;

import java.io.Serializable;
import java.util.ArrayList;

public class ISportData implements Serializable {
	private static final long serialVersionUID = 1L;
	/**本次运动时间 单位：s*/
	public static int msport_Total_Time=0;
	
	/**本次运动距离 单位：km*/
	public static double mSport_TotalDistance=0;	

	/**本次运动消耗 单位：kcal*/
	public static double mSport_TotalCal = 0;
	
	public static double mSport_Junsu = 0,mSport_Peisu = 0;
	
	public static long mSport_TotalFeelFrequency = 0;
	
  	/**运动类型*/
	public static String mSport_Type  = "走路";
	
	/**
	 * Both initAll and initSport_TempData clear these. mSport_TempDistance receives every distance
	 * increment, so it holds the distance since the last temp reset.
	 */
	public static long mSport_TempFeelFrequency=0;
	public static double mSport_TempDistance=0;
	
	/**一次运动的定位点*/
	public static ArrayList<LatLng> LatLng_Lists = new ArrayList<LatLng>();
	
	/**定位点逗号分割的字符串*/
	public static StringBuffer  LatLng_StrBuf = new StringBuffer();
	
	public static void initAll() {
		msport_Total_Time = 0;
		mSport_TotalDistance=0;
		mSport_TempDistance = 0;	
		mSport_TotalCal = 0;
		mSport_Type  = "走路";//默认走路
		LatLng_Lists.clear();
		LatLng_StrBuf = new StringBuffer();
		mSport_TotalFeelFrequency=0;
		mSport_TempFeelFrequency=0;
		FirstLatLngByGPS = null;
		FirstLatLngByLBS = null;
	}

	public static LatLng FirstLatLngByGPS  = null;
	public static LatLng FirstLatLngByLBS  = null; 
	
	/***
	 * GPS定位信息
	 * @param point
	 */
	public static void addSportDataByGps (
			LatLng point,String sp){ 
 
		// Exceptions are swallowed. A failure after the append, such as a null current user,
		// leaves the point recorded without distance or calorie updates.
		try {
			LatLng_Lists.add(point);
			LatLng_StrBuf.append("{"); 
			LatLng_StrBuf.append("\"latitude\":\"");
				LatLng_StrBuf.append(point.latitude);
			LatLng_StrBuf.append("\",");
			LatLng_StrBuf.append("\"longitude\":\"");
				LatLng_StrBuf.append(point.longitude);
			LatLng_StrBuf.append("\""); 
			LatLng_StrBuf.append("}"); 
			LatLng_StrBuf.append(sp);
			// Distance is counted from the third fix on, so the step between the first two fixes
			// is never added.
			if (LatLng_Lists.size()>=3) {
				double dist = getTwoPointDistance(LatLng_Lists.get(LatLng_Lists.size()-1), LatLng_Lists.get(LatLng_Lists.size()-2));
				mSport_TotalDistance+=dist;
				mSport_TempDistance = mSport_TempDistance + dist;
				// A weight of 0 is overwritten with 60 on the shared user object, so the new value
				// persists after this call.
				if(AppSession.currentUser.getUser().getUserWeight()==0){
					AppSession.currentUser.getUser().setUserWeight(60);//初始体重，60kg
				}
				// Calories are recomputed from the total distance, not added per step. With 60 kg
				// and 0.5 km, walking gives 31.08, running 31080 and cycling about 12.35. Any
				// other type leaves the value unchanged.
				if(mSport_Type.equals("走路"))
					mSport_TotalCal=(AppSession.currentUser.getUser().getUserWeight()*mSport_TotalDistance*1.036)/1000*1000;
				if(mSport_Type.equals("跑步"))
					mSport_TotalCal=(AppSession.currentUser.getUser().getUserWeight()*mSport_TotalDistance*1.036)*1000;
				if(mSport_Type.equals("骑行"))
					mSport_TotalCal=(AppSession.currentUser.getUser().getUserWeight()*mSport_TotalDistance*1.036)/2517*1000;
			}
 
		} catch (Exception e) {
			 
		} 
	}
	/***
	 * sensor感应
	 * @param sp
	 */
	public static void addSportDataBySensor(String sp){ 
		try {		
			// The 0.001 km is added before sp is read, so it still counts if the rest of the
			// method throws.
			mSport_TotalDistance+=0.001;
			mSport_TempDistance = mSport_TempDistance + 0.001;
			// A '#' ends a segment, and a trailing ',' is dropped first. Otherwise an
			// empty-coordinate entry is written only directly after a '#', so a run of ticks adds
			// a single placeholder.
			if (sp.equals("#")) {
				if (LatLng_StrBuf.toString().endsWith(",")) {
					LatLng_StrBuf.deleteCharAt(LatLng_StrBuf.length()-1); 
				} 
				LatLng_StrBuf.append(sp);
			}else if (LatLng_StrBuf.toString().endsWith("#")){ 
				LatLng_StrBuf.append("{"); 
				LatLng_StrBuf.append("\"latitude\":\"");
					LatLng_StrBuf.append("");
				LatLng_StrBuf.append("\",");
				LatLng_StrBuf.append("\"longitude\":\"");
					LatLng_StrBuf.append("");
				LatLng_StrBuf.append("\""); 
				LatLng_StrBuf.append("}"); 
				LatLng_StrBuf.append(sp);
			}
			
			if(AppSession.currentUser.getUser().getUserWeight()==0){
				AppSession.currentUser.getUser().setUserWeight(60);//初始体重，60kg
			}
			if(mSport_Type.equals("走路"))
				mSport_TotalCal=(AppSession.currentUser.getUser().getUserWeight()*mSport_TotalDistance*1.036)/1000*1000;
			if(mSport_Type.equals("跑步"))
				mSport_TotalCal=(AppSession.currentUser.getUser().getUserWeight()*mSport_TotalDistance*1.036)*1000;
			if(mSport_Type.equals("骑行"))
				mSport_TotalCal=(AppSession.currentUser.getUser().getUserWeight()*mSport_TotalDistance*1.036)/2517*1000;
		} catch (Exception e) { 
		}
	}
	
	/** 
	 * 根据两点经纬度(半正矢公式)算取球面距离,单位km
	 * 
	 * @param p1
	 * @param p2
	 * @return
	 */
	private static double getTwoPointDistance(LatLng p1, LatLng p2) {
		// 6378.137 is the Earth's equatorial radius in km. Two points 0.001° of latitude apart on
		// one meridian give about 1.745e-5 rad × 6378.137 ≈ 0.111 km.
		double dLat = (p2.latitude - p1.latitude) * Math.PI / 180.0;
		double dLon = (p2.longitude - p1.longitude) * Math.PI / 180.0;
		double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
				+ Math.cos(p1.latitude * Math.PI / 180.0) * Math.cos(p2.latitude * Math.PI / 180.0)
				* Math.sin(dLon / 2) * Math.sin(dLon / 2);
		return Math.atan2(Math.sqrt(h), Math.sqrt(1 - h)) * 2 * 6378.137;
	}
	public static void initSport_TempData() {
		mSport_TempDistance=0;	
		mSport_TempFeelFrequency = 0;
	}
}
