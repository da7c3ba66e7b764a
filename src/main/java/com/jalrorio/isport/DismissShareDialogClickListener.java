/*
 * Click handler that dismisses shareDialog but keeps MainShareActivity running, whereas the
 * platform share listeners also finish it.
 */
package com.jalrorio.isport;

import android.view.View;
import android.view.View.OnClickListener;

class DismissShareDialogClickListener implements OnClickListener {

	final MainShareActivity activity;
	
	DismissShareDialogClickListener(final MainShareActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.shareDialog.dismiss();
	}

}
