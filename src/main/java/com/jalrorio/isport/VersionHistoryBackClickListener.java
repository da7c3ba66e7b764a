/*
 * Back button of the version history screen: finishes it, then replaces the closing animation with
 * a left-to-right slide, which has to come after finish.
 */
package com.jalrorio.isport;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * 
 * @ClassName: VersionHistoryBackClickListener
 * @Description: 响应返回事件的监听器
 *
 */
class VersionHistoryBackClickListener implements OnClickListener {
	final MainMeHelpViewVersionHistory activity;
	VersionHistoryBackClickListener(MainMeHelpViewVersionHistory activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
			activity.finish();
			activity.overridePendingTransition(R.anim.in_lefttoright, R.anim.out_lefttoright);
	}	
}
