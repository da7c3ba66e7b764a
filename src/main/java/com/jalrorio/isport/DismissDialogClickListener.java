/*
 * Click handler inside the join verification dialog that closes it through the activity's
 * joinVerifyDialog field and leaves the rest of the screen as it is.
 */
package com.jalrorio.isport;

import android.view.View;

class DismissDialogClickListener implements View.OnClickListener {
    final MainExerciseDetailActivity.JoinVerifyDialog owner;

	DismissDialogClickListener(final MainExerciseDetailActivity.JoinVerifyDialog owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		// Only joinVerifyDialog is closed. loadingDialog stays open.
		this.owner.activity.joinVerifyDialog.dismiss();
	}
}
