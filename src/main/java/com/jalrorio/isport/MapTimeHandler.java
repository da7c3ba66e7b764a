/*
 * Refreshes the map screen's elapsed-time label. A what 1 message, as MapTimerTask sends, formats
 * the shared ISportData.msport_Total_Time into timeLengthText, and other codes are ignored.
 */
package com.jalrorio.isport;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

import com.jalrorio.isport.bean.ISportData;
import com.jalrorio.isport.util.TimeFormatUtils;

class MapTimeHandler extends Handler{
	
	final MainSportDetail2DMapActivity activity;

	MapTimeHandler(MainSportDetail2DMapActivity activity) {
		this.activity=activity;
	}

	@SuppressLint("HandlerLeak")
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 1:
			activity.timeLengthText.setText(TimeFormatUtils
					.formatDurationClock(ISportData.msport_Total_Time));
			break;
		}
	}
}
