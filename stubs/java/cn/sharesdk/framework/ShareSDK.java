// Stand-in for ShareSDK (cn.sharesdk.framework.ShareSDK): the entry point; gives the platforms
// (WeChat Moments, QZone, Sina Weibo), one instance per name between initSDK and stopSDK.
package cn.sharesdk.framework;

import android.content.Context;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.moments.WechatMoments;

import java.util.LinkedHashMap;
import java.util.Map;

public final class ShareSDK {

	private static final Map<String, Platform> platforms = new LinkedHashMap<String, Platform>();

	private ShareSDK() {
	}

	public static synchronized void initSDK(Context context) {
		if (platforms.isEmpty()) {
			platforms.put(WechatMoments.NAME, new WechatMoments());
			platforms.put(QZone.NAME, new QZone());
			platforms.put(SinaWeibo.NAME, new SinaWeibo());
		}
	}

	public static synchronized void stopSDK(Context context) {
		platforms.clear();
	}

	public static synchronized Platform getPlatform(Context context, String name) {
		initSDK(context);
		return platforms.get(name);
	}

	public static synchronized Platform[] getPlatformList(Context context) {
		initSDK(context);
		return platforms.values().toArray(new Platform[0]);
	}

}
