/*
 * Refreshes the detail screen's elapsed-time label. A message with what 1, as TimeTickTask sends,
 * formats ISportData.msport_Total_Time as a clock string into timeLengthText.
 */
package com.jalrorio.isport;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

import com.jalrorio.isport.bean.ISportData;
import com.jalrorio.isport.util.TimeFormatUtils;

class DetailTimeHandler extends Handler {

	final MainSportDetailActivity activity;

	DetailTimeHandler(MainSportDetailActivity activity) {
		this.activity = activity;
	}

	@SuppressLint("HandlerLeak")
	@Override
	public void handleMessage(Message message) {
		super.handleMessage(message);
		// Other what values are ignored. The label is read from the shared static total, not from
		// the message.
		switch (message.what) {
			case 1:
				activity.timeLengthText.setText(TimeFormatUtils
						.formatDurationClock(ISportData.msport_Total_Time));
				break;
		}
	}
}
