// Stand-in for ShareSDK (cn.sharesdk.framework.PlatformActionListener): told how an action on a
// platform (such as a share) ended: done, failed or cancelled.
package cn.sharesdk.framework;

import java.util.HashMap;

public interface PlatformActionListener {

	void onComplete(Platform platform, int action, HashMap<String, Object> result);

	void onError(Platform platform, int action, Throwable error);

	void onCancel(Platform platform, int action);

}
