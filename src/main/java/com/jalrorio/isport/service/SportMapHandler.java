/*
 * Turns messages into actions driven by the shared static ISportData figures. Message 0 resets the
 * temporary sport data and, when the MainMeSetSoundSet preference is on, passes engine, voice,
 * speed and pitch settings and a summary sentence to the service's voiceRecognizer. Message 1
 * broadcasts distance, speed, pace, calories and a moved flag. Message 2 broadcasts a GPS status
 * code. Receivers are reached only by action string, so any receiver registered for those actions
 * gets the data.
 */
package com.jalrorio.isport.service;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.jalrorio.isport.bean.ISportData;
import com.jalrorio.isport.util.TimeFormatUtils;

//匿名内部类注意访问权限，这里只需要包范围内访问
class SportMapHandler extends Handler {
	public SportMapHandler(ISportMapService isportmapservice) {
		super();
		this.mapService = isportmapservice;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			//初始化ISportData.mSport_TempData
			ISportData.initSport_TempData();
			
			//语音提示
			if (mapService.prefs.getBoolean("MainMeSetSoundSet", false)) {
				//参数设置
				//设置合成
		        mapService.voiceRecognizer.a("engine_type", "local");
		        //设置发音人
		        mapService.voiceRecognizer.a("voice_name","xiaoyan");
		        //设置语速
		        mapService.voiceRecognizer.a("speed","50");
		        //设置合成音调
		        mapService.voiceRecognizer.a("pitch","50");
		        //进行语音提示
				if(ISportData.mSport_TotalCal >= 1000){
					// From 1000 calories upward, the total is divided by 1000 and spoken with the
					// larger unit. Below that it is spoken as is, rounded to one decimal.
					mapService.voiceRecognizer.a("您已经运动了"+ TimeFormatUtils.roundToString(ISportData.mSport_TotalDistance, 2) +"千米"+",均速"+TimeFormatUtils.roundToString(ISportData.mSport_Junsu, 1)+"千米每小时"+",配速"+ TimeFormatUtils.roundToString(ISportData.mSport_Peisu, 1) +"分钟每千米"+",消耗热量"+TimeFormatUtils.roundToString(ISportData.mSport_TotalCal / 1000, 1) + "千卡路里"+"", mapService.synthListener);
				}else {
					mapService.voiceRecognizer.a("您已经运动了"+ TimeFormatUtils.roundToString(ISportData.mSport_TotalDistance, 2) +"千米"+",均速"+TimeFormatUtils.roundToString(ISportData.mSport_Junsu, 1)+"千米每小时"+",配速"+ TimeFormatUtils.roundToString(ISportData.mSport_Peisu, 1) +"分钟每千米"+",消耗热量"+TimeFormatUtils.roundToString(ISportData.mSport_TotalCal, 1) + "卡路里"+"", mapService.synthListener);
				}
			}
			break;
		case 1:
			//封装数据，向MapReceiver发送广播
			Bundle bundle = new Bundle();
			// Distance and calories go out as raw values, while speed and pace are pre-rounded
			// strings, so receivers must read each key as its matching type.
			bundle.putSerializable("mSport_TotalDistance", ISportData.mSport_TotalDistance);
			bundle.putSerializable("mSport_Junsu", TimeFormatUtils.roundToString(ISportData.mSport_Junsu, 1));
			bundle.putSerializable("mSport_Peisu", TimeFormatUtils.roundToString(ISportData.mSport_Peisu, 1));
			bundle.putSerializable("mSport_Cal", ISportData.mSport_TotalCal);
			//封装Intent
			Intent intent = new Intent();
			intent.setAction("android.intent.action.MapLatLngReceiver");//设置广播接收者的Action
			// Only arg1 equal to 1 marks the user as moved; every other value sends isMoved false.
			if (msg.arg1 == 1) {
				bundle.putSerializable("isMoved", true);
			}else {
				bundle.putSerializable("isMoved", false);
			}
			intent.putExtras(bundle);
			mapService.sendBroadcast(intent);//发送广播
			break;
		case 2:
			Intent intent2 = new Intent();
			Bundle gpsStatus = new Bundle();
			intent2.setAction("android.intent.action.GpsStatusReceiver");//设置广播接收者的Action
			// Only arg1 values 1, 2 and 3 set gps_status. Any other value broadcasts an intent
			// with no gps_status extra.
			if (msg.arg1 == 1) {
				gpsStatus.putSerializable("gps_status", "1");
			}
			if (msg.arg1 == 2) {
				gpsStatus.putSerializable("gps_status", "2");
			}
			if (msg.arg1 == 3) {
				gpsStatus.putSerializable("gps_status", "3");
			}
			intent2.putExtras(gpsStatus);
			mapService.sendBroadcast(intent2);//发送广播
			break;
		default:
			break;
		}
	}

	final ISportMapService mapService;//mapService指向外部类ISportMapService的引用
}
