/*
 * Shares a screenshot to WeChat Moments. It looks up the ShareSDK platform by WechatMoments.NAME
 * and passes that name, with false, to shareScreenshot. It then dismisses the share dialog and
 * finishes MainShareActivity.
 */
package com.jalrorio.isport;

import android.view.View;
import android.view.View.OnClickListener;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.moments.WechatMoments;

class WechatMomentsShareClickListener implements OnClickListener {

	final MainShareActivity activity;
	
	WechatMomentsShareClickListener(final MainShareActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		String name = WechatMoments.NAME;
		Platform platform = ShareSDK.getPlatform(
				activity.context, name);
		// The order matches the QZone listener: the share call first, then the dismiss, and no SSO
		// setting.
		activity.shareScreenshot(false, platform.getName());
		activity.shareDialog.dismiss();
		activity.finish();
	}

}
