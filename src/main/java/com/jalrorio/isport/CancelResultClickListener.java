package com.jalrorio.isport;

import android.content.Intent;
import android.view.View;

class CancelResultClickListener implements View.OnClickListener {
	
	final MainExerciseJoinActivity owner;
	
	CancelResultClickListener(final MainExerciseJoinActivity owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
        final Intent intent = new Intent();
        // Result code 0 equals Activity.RESULT_CANCELED, and the intent carries no extras.
        this.owner.setResult(0, intent);
        this.owner.finish();
	}

}
