/*
 * Delete button on the record detail screen. A record whose sport id is "0" is deleted locally; on
 * success the activity returns RESULT_OK with its own launch intent and finishes, and on failure a
 * toast is shown. Any other record needs the network check to pass. A progress dialog then appears
 * and DeleteRecordTask is posted to workHandler; without the network only a toast is shown.
 */
package com.jalrorio.isport;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Toast;

import com.jalrorio.isport.db.SportDatabase;

class DeleteRecordClickListener implements OnClickListener {

	final MainRecordsDetailActivity activity;
	
	DeleteRecordClickListener(final MainRecordsDetailActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		// Local path: success depends only on deleteSportRecordByKey for the sport key, and no request is
		// made.
		if (activity.sportRecord.getSportId().equals("0")) {
			if (SportDatabase.getInstance(activity)
					.deleteSportRecordByKey(activity.sportRecord.getSportKey())) {
				Toast.makeText(activity.getApplicationContext(), "删除成功",
						Toast.LENGTH_SHORT).show();
				Intent intent = activity.getIntent();
				activity.setResult(Activity.RESULT_OK, intent);
				activity.finish();
			} else {
				Toast.makeText(activity.getApplicationContext(), "删除失败",
							Toast.LENGTH_SHORT).show();
			}
			// Returning here keeps a local record out of the network branch below.
			return;
		}
		
		if (activity.isNetworkAvailable(activity.getApplicationContext())) {
			activity.showRoundProcessDialog("正在删除...");
			// The dialog is shown before the post, so it is already up when the delete task starts
			// on the work handler.
			activity.workHandler.post(activity.new DeleteRecordTask());
		} else {
			Toast.makeText(activity.getApplicationContext(), "不能删除运动记录，请检查您的网络连接", Toast.LENGTH_SHORT).show();
		}

	}

}
