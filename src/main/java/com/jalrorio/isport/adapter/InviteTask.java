/*
 * Sends an invitation for one contact off the UI thread and reports the outcome in toasts on the
 * adapter's context. doInBackground builds the request URL from the current user's id and the
 * URI-encoded contact, then fetches it through ContactsAdapter.httpGet. onPostExecute passes the
 * body to showResult.
 */
package com.jalrorio.isport.adapter;

import android.net.Uri;
import android.os.AsyncTask;
import android.widget.Toast;

import com.jalrorio.isport.util.AppSession;

import org.json.JSONException;
import org.json.JSONObject;

class InviteTask extends AsyncTask<String, Integer, String> {
	final ContactsAdapter.InviteClickListener listener;
	
	InviteTask(ContactsAdapter.InviteClickListener listener) {
		this.listener = listener;
	}
	
	protected String sendInvite(String... arg0) {
		String USER_INFO_URL = com.jalrorio.isport.net.ApiClient.server("http://203.0.113.10/adsport/sendMessageToUser.html?userID=")
				+ AppSession.currentUser.getUser().getUserId() + "&userContacts=" + Uri.encode(listener.contact);

		String strResult = listener.adapter.httpGet(USER_INFO_URL);

		return strResult;
	}

	@Override
	protected String doInBackground(String... arg0) {
		return sendInvite(arg0);
	}

	@Override
	protected void onPostExecute(String result) {
		showResult(result);
	}

	/**
	 * 处理请求结果
	 * 
	 */
	protected void showResult(String result) {
		super.onPostExecute(result);
		
		// httpGet returns null for any non-200 status and for any exception, and all of these are
		// reported as a timeout.
		if (result == null) {
			// 请求超时提示
			Toast.makeText(listener.adapter.context, "请求超时，请稍候再试", Toast.LENGTH_SHORT).show();
		}
		else {
			// 请求成功，解析数据
			try {
				JSONObject jsonObj = new JSONObject(result);
				// A non-null "success" equal to "10000" confirms the invite, and "error" codes
				// "10000" and "10001" mean an empty userID and an unknown user. Other codes, or a
				// reply with neither key, show nothing, and malformed JSON is only printed.
				if (!jsonObj.isNull("success")) {
					String resultData = jsonObj.getString("success");
					if (resultData.equals("10000")) {
						// 发送成功提示
						Toast.makeText(listener.adapter.context, "发送邀请成功", Toast.LENGTH_SHORT).show();
					}
				}
				else if (!jsonObj.isNull("error")) {
					String resultData = jsonObj.getString("error");
					if (resultData.equals("10000")) {
						// 传参userID为空
						Toast.makeText(listener.adapter.context, "userID为空", Toast.LENGTH_SHORT).show();
					}
					else if (resultData.equals("10001")) {
						// 用户不存在
						Toast.makeText(listener.adapter.context, "用户不存在", Toast.LENGTH_SHORT).show();
					}
				}
			}
			catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
}
