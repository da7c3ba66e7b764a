/*
 * ShareParamsCustomizer for MainShareActivity whose customize method changes nothing, so each
 * platform shares with the parameters it was handed.
 */
package com.jalrorio.isport;

import cn.sharesdk.framework.Platform;

import com.jalrorio.isport.onekeyshare.ShareParamsCustomizer;

class ShareCallbackListener implements ShareParamsCustomizer {

	final MainShareActivity activity;
	
	ShareCallbackListener(final MainShareActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void customize(Platform platform, Platform.ShareParams paramsToShare) {
	}
}
