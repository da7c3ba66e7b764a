/*
 * Confirm handler of the join verification dialog. It checks the province/city field first and
 * then the district/county field, and shows a toast for the first one that is empty. When both
 * hold text, it shows a progress message, posts a JoinRunnable to workerHandler and closes the
 * verification and loading dialogs.
 */
package com.jalrorio.isport;

import android.view.View;
import android.widget.Toast;

class RegionConfirmClickListener implements View.OnClickListener {
    final MainExerciseDetailActivity.JoinVerifyDialog owner;

	RegionConfirmClickListener(final MainExerciseDetailActivity.JoinVerifyDialog owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		// Because the province field is checked first, only its toast appears when both fields are
		// empty.
		if (this.owner.activity.userAddressEdit.getText().toString().equals("")) {
			Toast.makeText(this.owner.activity.getApplicationContext(), "省/市不能为空",
					Toast.LENGTH_SHORT).show();
		} else {
			if (this.owner.activity.addressEdit.getText().toString().equals("")) {
				Toast.makeText(this.owner.activity.getApplicationContext(), "区/县不能为空",
						Toast.LENGTH_SHORT).show();
			} else {
				// The join work runs on workerHandler after the post, so the dialogs below close
				// without waiting for it.
				this.owner.activity.showRoundProcessDialog("正在参加...");
				this.owner.activity.workerHandler.post(this.owner.activity.new JoinRunnable());
				this.owner.activity.joinVerifyDialog.dismiss();
				this.owner.activity.loadingDialog.dismiss();
			}
		}
	}

}
