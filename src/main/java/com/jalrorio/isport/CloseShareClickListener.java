/*
 * Click handler that closes the share screen by finishing MainShareActivity, without setting a
 * result or an animation.
 */
package com.jalrorio.isport;

import android.view.View;
import android.view.View.OnClickListener;

class CloseShareClickListener implements OnClickListener {
	
	final MainShareActivity activity;
	
	CloseShareClickListener(final MainShareActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}

}
