/*
 * Loads the friends who belong to one activity on a background thread and returns them to a
 * DataCallback as a list of MyCityFriend. A waiting dialog is open while the request runs.
 * onPreExecute shows the dialog, doInBackground builds the GET URL and returns the raw reply, and
 * onPostExecute parses the reply, calls receiveData and closes the dialog. A parsed reply adds its
 * entries to the list the caller passed in.
 */
package com.jalrorio.isport.net;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.jalrorio.isport.R;
import com.jalrorio.isport.bean.MyCityFriend;
import com.jalrorio.isport.custom.WaitingDialog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActiveFriendTask extends AsyncTask<Object, Integer, Object> {

	private int requestCode;
	private DataCallback listener;
	private ApiClient client;
	private Context context;
	private WaitingDialog progressDialog;
	private MyCityFriend friend;
	private ArrayList<MyCityFriend> friends;
	
	public ActiveFriendTask(DataCallback callbackListener, Context context) {
		this.context = context;
		listener = callbackListener;
		client = new ApiClient();
	}

	@Override
	protected Object doInBackground(Object... params) {
		if (client == null)
			client = new ApiClient();
		// execute needs four arguments in this order: an Integer request code, a String user id, a
		// String activity id and an ArrayList of MyCityFriend. A wrong type or too few arguments
		// throws on the background thread.
		requestCode = (Integer) params[0];
		String userId = (String) params[1];
		String reActivitId = (String) params[2];
		friends = (ArrayList<MyCityFriend>) params[3];
		String url = ApiClient.server("http://203.0.113.41/adsport/findActiveFriendList.html?reActivitId=") + reActivitId + "&userID=" + userId;
		return ApiClient.httpGet(url);
	}

	@Override
	protected void onPostExecute(Object result) {
		super.onPostExecute(result);
		// Two replies count as no friends: null, and the exact body holding one null entry. In
		// both cases the caller gets result 0 with a new empty list, not the list it passed in.
		if (result == null || result.equals("{\"friends\":[null]}")) {
			friends = new ArrayList<MyCityFriend>();
			listener.receiveData(0, requestCode, friends);
			progressDialog.dismiss();
		} else {
			try {
				// Entries are appended after anything already in the caller's list. Each entry
				// needs userId, northLatitude, eastLongitude and headPic, or getString throws and
				// the reply is reported as result 2 with null.
				JSONObject json = new JSONObject(result.toString());
				if (json.has("friends")) {
					JSONArray friendArray = json.getJSONArray("friends");
					int size = friendArray.length();
					for (int i = 0; i < size; i++) {
						friend = new MyCityFriend();
						JSONObject friendJson = friendArray.getJSONObject(i);
						String userId = friendJson.getString("userId");
						String northLatitude = friendJson.getString("northLatitude");
						String eastLongitude = friendJson.getString("eastLongitude");
						String headerPath = friendJson.getString("headPic");
						friend.setUserID(userId);
						friend.setNorthLatitude(northLatitude);
						friend.setEastLongitude(eastLongitude);
						friend.setHeaderPath(headerPath);
						friends.add(friend);
					}
					listener.receiveData(0, requestCode, friends);
					progressDialog.dismiss();
				} else {
					Toast.makeText(context, "用户不存在", Toast.LENGTH_SHORT).show();
					progressDialog.dismiss();
				}
			} catch (JSONException e) {
				e.printStackTrace();
				listener.receiveData(2, requestCode, null);
				progressDialog.dismiss();
			}
		}
	}
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		// The dialog is created on the UI thread before doInBackground runs, and each branch of
		// onPostExecute dismisses it.
		progressDialog = new WaitingDialog(context,R.style.WaitingDialog);
		progressDialog.show();
	}
}
