/*
 * Opens the 2D map screen from the detail screen on click, using the right-to-left animation pair.
 * The detail activity stays open underneath.
 */
package com.jalrorio.isport;

import android.content.Intent;
import android.view.View;

class MapOpenListener implements View.OnClickListener{

	final MainSportDetailActivity activity;
	MapOpenListener(MainSportDetailActivity activity) {
		this.activity=activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent=new Intent();
		intent.setClass(activity, MainSportDetail2DMapActivity.class);
		activity.startActivity(intent);
		activity.overridePendingTransition(R.anim.in_righttoleft, R.anim.out_righttoleft);
	}
}
