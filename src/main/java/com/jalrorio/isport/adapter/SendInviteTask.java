/*
 * Sends an invitation for one contact in the background and reports the server's answer as a
 * toast. The contact number and the adapter come from the ContactInviteListener, and the request
 * reuses the adapter's httpGet. The response is then read on the UI thread in onPostExecute.
 */
package com.jalrorio.isport.adapter;

import android.os.AsyncTask;
import android.widget.Toast;

import com.jalrorio.isport.util.AppSession;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

class SendInviteTask extends AsyncTask {
	
	final ContactAdapter.ContactInviteListener contactListener;
	
	SendInviteTask(ContactAdapter.ContactInviteListener contactListener) {
		super();
		this.contactListener = contactListener;
	}

	@Override
	protected Object doInBackground(Object... params) {
		// The params are not used, because the contact comes from the listener.
		return this.requestInvite((String[])params);
	}
	
	@Override
	protected void onPostExecute(Object result) {
		this.showResult((String)result);
	}
	
	protected String requestInvite(String... contacts){
		String contact = this.contactListener.contact;
		try {
			// String.valueOf turns a null contact into "null" before encoding.
			contact = URLEncoder.encode(String.valueOf(contact), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			// UTF-8 is always supported; the raw value is kept otherwise
		}
		String url = com.jalrorio.isport.net.ApiClient.server("http://203.0.113.10/adsport/sendMessageToUser.html?userID=")
		+ AppSession.currentUser.getUser().getUserId() + "&userContacts="
		+ contact;
		// Runs on the background thread, and null means the request failed or did not return 200.
		return this.contactListener.adapter.httpGet(url);
	}

	protected void showResult(String result){
		super.onPostExecute(result);
		// A null result is reported as "请求超时，请稍候再试" (request timed out, please try again later).
		if (result == null) {
			Toast.makeText(contactListener.adapter.context, "请求超时，请稍候再试", Toast.LENGTH_SHORT).show();
		} else {
			try {
				JSONObject obj = new JSONObject(result);
				// "success" equal to "10000" reports that the invite was sent. The error codes
				// "10000" (empty user id) and "10001" (no such user) each have their own toast.
				// Any other code, or a reply with neither key, shows nothing.
				if (!obj.isNull("success")) {
					if (obj.getString("success").equals("10000")) {
						Toast.makeText(contactListener.adapter.context, "发送邀请成功", Toast.LENGTH_SHORT).show();
					}
				}else if (!obj.isNull("error")) {
					String errorCode = obj.getString("error");
					if (errorCode.equals("10000")) {
						Toast.makeText(contactListener.adapter.context, "userID为空", Toast.LENGTH_SHORT).show();
					}else if (errorCode.equals("10001")) {
						Toast.makeText(contactListener.adapter.context, "用户不存在", Toast.LENGTH_SHORT).show();
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
	
}
