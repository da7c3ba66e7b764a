/*
 * Closes the 2D map screen on click, with the left-to-right pair replacing the default exit
 * animation.
 */
package com.jalrorio.isport;

import android.view.View;

class FinishClickListener implements View.OnClickListener{

	final MainSportDetail2DMapActivity activity;

	FinishClickListener(MainSportDetail2DMapActivity activity) {
	   this.activity=activity;	
	}
	
	@Override
	public void onClick(View v) {
		activity.finish();
		activity.overridePendingTransition(R.anim.in_lefttoright, R.anim.out_lefttoright);
	}
}
