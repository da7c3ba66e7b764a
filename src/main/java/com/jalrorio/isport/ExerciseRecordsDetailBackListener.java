/*
 * Back button of the exercise record detail screen: it closes the screen as cancelled and slides
 * it out from left to right.
 */
package com.jalrorio.isport;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

class ExerciseRecordsDetailBackListener implements View.OnClickListener {
	
	final MainExerciseRecordsDetailActivity owner;
	
	ExerciseRecordsDetailBackListener(final MainExerciseRecordsDetailActivity owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		// The activity's own launching intent is returned as the result data.
		Intent intent = this.owner.getIntent();
		this.owner.setResult(Activity.RESULT_CANCELED, intent);
		this.owner.finish();
		// Called right after finish() so this slide replaces the default exit animation.
		this.owner.overridePendingTransition(R.anim.in_lefttoright, R.anim.out_lefttoright);
	}

}
