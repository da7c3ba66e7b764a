/*
 * Moves the auth result from the SDK callback to the UI thread. Success runs QQOpenIdRunnable with
 * the response, and failure runs ToastRunnable with the message.
 */
package com.jalrorio.isport;

import com.tencent.tauth.http.Callback;

class TencentAuthCallback implements Callback {
	final LoginActivity.QqAuthReceiver callbackHolder;

	TencentAuthCallback(LoginActivity.QqAuthReceiver holder) {
		callbackHolder = holder;
	}

	@Override
	public void onSuccess(Object response) {
		callbackHolder.activity.runOnUiThread(new QQOpenIdRunnable(this, response));
	}

	@Override
	public void onFail(int code, String msg) {
		callbackHolder.activity.runOnUiThread(new ToastRunnable(this, msg));
	}
}
