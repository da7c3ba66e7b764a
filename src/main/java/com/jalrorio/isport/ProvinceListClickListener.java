/*
 * Opens the province picker from the join verification dialog, with its result going back to the
 * activity under request code 1.
 */
package com.jalrorio.isport;

import android.content.Intent;
import android.os.Build;
import android.view.View;

class ProvinceListClickListener implements View.OnClickListener {
    final MainExerciseDetailActivity.JoinVerifyDialog owner;

	ProvinceListClickListener(final MainExerciseDetailActivity.JoinVerifyDialog owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(this.owner.activity,
				SelectProvinceListActivity.class);
		this.owner.activity.startActivityForResult(intent, 1);
		
		// Build.VERSION.SDK is the API level as a string, so it is parsed before the comparison.
		// overridePendingTransition exists from API level 5 on.
		if (Integer.valueOf(Build.VERSION.SDK) >= 5) {
			this.owner.activity.overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
		}
	}

}
