/*
 * Fetches one user's riding, running and walking counts on a background thread and hands them to a
 * DataCallback as MyCityFriendInfo. doInBackground takes the request code, user id and a Context
 * from the execute arguments and returns the raw reply. onPostExecute parses the reply on the UI
 * thread and reports result 0 with data, or result 2 with null.
 */
package com.jalrorio.isport.net;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.jalrorio.isport.bean.MyCityFriendInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FriendMessageTask extends AsyncTask<Object, Integer, Object> {

	private int requestCode;
	private DataCallback listener;
	private ApiClient client;
	private Context context;
	private MyCityFriendInfo info ;

	public FriendMessageTask(DataCallback callbackListener) {
		listener = callbackListener;
		client = new ApiClient();
	}

	@Override
	protected Object doInBackground(Object... params) {
		if (client == null)
			client = new ApiClient();
		// execute needs three arguments: an Integer request code, a String user id and a Context.
		// The Context is kept only for the toast in onPostExecute.
		requestCode = (Integer) params[0];
		String userId = (String) params[1];
		context = (Context) params[2];
		String url = ApiClient.server("http://203.0.113.41/adsport/findFriendMessageList.html?userID=") + userId;
		return ApiClient.httpGet(url);
	}

	@Override
	protected void onPostExecute(Object result) {
		super.onPostExecute(result);
		if (result == null) {
			info = new MyCityFriendInfo();
			listener.receiveData(2, requestCode, null);
		} else {
			try {
				JSONObject json = new JSONObject(result.toString());
				if (json.has("friends")) {
					JSONArray friendArray = json.getJSONArray("friends");
					int size = friendArray.length();
					// receiveData runs once per array entry, so a caller gets several callbacks
					// for a multi-entry array and none for an empty one.
					for (int i = 0; i < size; i++) {
						info = new MyCityFriendInfo();
						JSONObject friendJson = friendArray.getJSONObject(i);
						// Counts are read as doubles, so a JSON value of 5 reaches the caller as
						// the string "5.0".
						double ridingCount = friendJson.getDouble("ridingCount");
						double runCount = friendJson.getDouble("runCount");
						double walkCount = friendJson.getDouble("walkCount");
						info.setRidingCount(String.valueOf(ridingCount));
						info.setRunCount(String.valueOf(runCount));
						info.setWalkCount(String.valueOf(walkCount));
						listener.receiveData(0, requestCode, info);
					}
				} else {
					// A reply without a friends key shows a toast and also reports result 2, so
					// the caller is still notified.
					Toast.makeText(context, "用户不存在", Toast.LENGTH_SHORT).show();
					listener.receiveData(2, requestCode, null);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				listener.receiveData(2, requestCode, null);
			}
		}
	}
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}
}
