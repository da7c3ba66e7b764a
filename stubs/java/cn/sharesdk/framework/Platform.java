// Stand-in for ShareSDK (cn.sharesdk.framework.Platform): a platform content can be shared to.
// No server or client app is contacted: share(params) accepts the share, keeps its parameters,
// and reports it done to the PlatformActionListener's onComplete on the main thread.
package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

public abstract class Platform {

	// The SDK's action code for a share, handed to the listener.
	private static final int ACTION_SHARE = 9;

	private final String name;
	private boolean ssoDisabled;
	private PlatformActionListener listener;
	private ShareParams lastShare;

	protected Platform(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void SSOSetting(boolean disable) {
		ssoDisabled = disable;
	}

	public void setPlatformActionListener(PlatformActionListener listener) {
		this.listener = listener;
	}

	public void share(ShareParams params) {
		lastShare = params;
		final PlatformActionListener target = listener;
		if (target != null) {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					target.onComplete(Platform.this, ACTION_SHARE, new HashMap<String, Object>());
				}
			});
		}
	}

	/** What is shared: the text and the path of an image file. */
	public static class ShareParams {

		private String text;
		private String imagePath;

		public void setText(String text) {
			this.text = text;
		}

		public void setImagePath(String imagePath) {
			this.imagePath = imagePath;
		}

	}

}
