/*
 * Ends the hosting join screen with RESULT_CANCELED and an extra-free intent when the view is
 * tapped, so the caller's onActivityResult sees a cancel.
 */
package com.jalrorio.isport;

import android.app.Activity;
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
        // The intent carries no extras.
        this.owner.setResult(Activity.RESULT_CANCELED, intent);
        // setResult runs before finish because a result set after finish is not delivered to the
        // caller.
        this.owner.finish();
	}

}
