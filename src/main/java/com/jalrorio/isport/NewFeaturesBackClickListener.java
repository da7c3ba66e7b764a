/*
 * Back button of the new-features screen: finishes it and then overrides the closing animation
 * with a left-to-right slide, which must follow finish to take effect.
 */
package com.jalrorio.isport;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * 
 * @ClassName: NewFeaturesBackClickListener
 * @Description: 点击返回的监听事件
 *
 */
class NewFeaturesBackClickListener implements OnClickListener {
	final MainMeHelpNewFeaturesActivity activity;
	NewFeaturesBackClickListener(MainMeHelpNewFeaturesActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		activity.finish();
		activity.overridePendingTransition(R.anim.in_lefttoright, R.anim.out_lefttoright);
	}
}
