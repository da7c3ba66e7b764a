/*
 * Click handler that finishes the site-URL display activity without setting a result or choosing a
 * transition animation.
 */
package com.jalrorio.isport;

import android.view.View;
import android.view.View.OnClickListener;

class CloseSiteUrlClickListener implements OnClickListener {

	final MainShareISportSiteUrlShowActivity activity;
	CloseSiteUrlClickListener(final MainShareISportSiteUrlShowActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.finish();
	}

}
