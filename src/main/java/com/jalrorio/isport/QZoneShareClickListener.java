/*
 * Shares a screenshot to QZone. It looks up the ShareSDK platform by QZone.NAME and passes that
 * platform's name, with false, to shareScreenshot. It then dismisses the share dialog and finishes
 * the activity.
 */
package com.jalrorio.isport;

import android.view.View;
import android.view.View.OnClickListener;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qzone.QZone;

class QZoneShareClickListener implements OnClickListener {
	
	final MainShareActivity activity;
	
	QZoneShareClickListener(final MainShareActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		String name = QZone.NAME;
		Platform platform = ShareSDK.getPlatform(activity.context, name);
		// Unlike the Sina Weibo listener, no SSO setting is made, and the share call comes before
		// the dismiss.
		activity.shareScreenshot(false, platform.getName());
		activity.shareDialog.dismiss();
		activity.finish();
	}
	
}
