/*
 * Callback that receives a platform and its share parameters so they can be adjusted.
 */
package com.jalrorio.isport.onekeyshare;

import cn.sharesdk.framework.Platform;

/** 分享数据自定义接口 */
public interface ShareParamsCustomizer {
	public void customize(Platform platform, Platform.ShareParams params);
}
