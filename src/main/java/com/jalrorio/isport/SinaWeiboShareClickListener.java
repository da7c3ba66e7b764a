/*
 * Shares a screenshot to Sina Weibo. It fetches the ShareSDK platform and calls SSOSetting(true),
 * then dismisses the share dialog, passes the platform name with false to shareScreenshot, and
 * finishes the activity.
 */
package com.jalrorio.isport;

import android.view.View;
import android.view.View.OnClickListener;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;

class SinaWeiboShareClickListener implements OnClickListener {

	final MainShareActivity activity;
	SinaWeiboShareClickListener(final MainShareActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		String name = SinaWeibo.NAME;
		Platform platform = ShareSDK.getPlatform(activity.context, name);
		// SSO is set on the fetched platform before shareScreenshot runs.
		platform.SSOSetting(true);
		activity.shareDialog.dismiss();
		activity.shareScreenshot(false, platform.getName());
		activity.finish();
	}

}
