/*
 * Handles the reply to the UID request made during login. A valid reply stores the uid on the
 * login activity and queues SinaUserInfoThread on its worker handler. The two failure overloads
 * only show a short toast.
 */
package com.jalrorio.isport;

import android.widget.Toast;

import com.weibo.sdk.android.net.e;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

class WeiboUidCallback implements e {
	final LoginActivity.SinaAuthListener loginCallbackHolder;

	WeiboUidCallback(LoginActivity.SinaAuthListener holder) {
		loginCallbackHolder = holder;
	}

	@Override
	public void a(String response) {
		try {
			JSONObject jo = new JSONObject(response);
			// The uid is stored before the thread is posted so the worker can read it. A reply
			// that is not JSON or lacks uid only logs the stack trace, and nothing is queued.
			loginCallbackHolder.loginActivity.SINA_uid = jo.get("uid")
					.toString();
			loginCallbackHolder.loginActivity.workerHandler
					.post(loginCallbackHolder.loginActivity.new SinaUserInfoThread());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void a(com.weibo.sdk.android.h arg0) {
		Toast.makeText(loginCallbackHolder.loginActivity, "出错了，获取新浪绑定账号UID失败",
				Toast.LENGTH_SHORT).show();
	}

	@Override
	public void a(IOException arg0) {
		Toast.makeText(loginCallbackHolder.loginActivity, "出错了，获取新浪绑定账号UID异常",
				Toast.LENGTH_SHORT).show();
	}
}
