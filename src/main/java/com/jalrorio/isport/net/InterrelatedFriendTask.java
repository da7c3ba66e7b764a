/*
 * Loads the friends related to a user on a background thread and refills the caller's
 * InterrelatedFriend list, with a waiting dialog shown meanwhile. onPreExecute opens the dialog,
 * doInBackground fetches the reply through HttpHelper.get, and onPostExecute parses it, closes the
 * dialog and reports to the DataCallback. Result 0 carries the list, 1 means no reply and 2 means
 * unparsable JSON.
 */
package com.jalrorio.isport.net;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.jalrorio.isport.R;
import com.jalrorio.isport.bean.InterrelatedFriend;
import com.jalrorio.isport.custom.WaitingDialog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InterrelatedFriendTask extends AsyncTask<Object, Integer, Object> {

	private int requestCode;
	private DataCallback listener;
	private Context context;
	private HttpHelper client;
	private WaitingDialog progressDialog;
	private InterrelatedFriend friend;
	private ArrayList<InterrelatedFriend> friends;

	public InterrelatedFriendTask(DataCallback callbackListener, Context context) {
		this.context = context;
		listener = callbackListener;
		client = new HttpHelper();
	}

	@Override
	protected Object doInBackground(Object... params) {
		if (client == null)
			client = new HttpHelper();
		// execute needs three arguments: an Integer request code, a String user id, and the
		// ArrayList of InterrelatedFriend to refill.
		requestCode = (Integer) params[0];
		String userId = (String) params[1];
		friends = (ArrayList<InterrelatedFriend>) params[2];
		String url = ApiClient.server("http://203.0.113.41/adsport/findInterrelatedFriend.html?userID=") + userId;
		return client.get(url);
	}

	@Override
	protected void onPostExecute(Object result) {
		super.onPostExecute(result);
		// HttpHelper.get returns null both for network failures and for non-2xx statuses, and both
		// are reported as result 1.
		if (result == null) {
			listener.receiveData(1, requestCode, null);
			progressDialog.dismiss();
		} else {
			try {
				JSONObject json = new JSONObject(result.toString());
				if (json.has("friends")) {
					JSONArray friendArray = json.getJSONArray("friends");
					int size = friendArray.length();
					// The list is cleared only when the reply holds at least one friend. An empty
					// array therefore leaves the old entries and passes them back with result 0.
					if(size>0){
						friends.clear();
					}
					for (int i = 0; i < size; i++) {
						friend = new InterrelatedFriend();
						JSONObject friendJson = friendArray.getJSONObject(i);
						String headPic = friendJson.getString("headPic");
						String userId = friendJson.getString("userId");
						String nickName = friendJson.getString("userName");
						friend.setFriendheadPath(headPic);
						friend.setFriendID(userId);
						// An empty userName falls back to a fixed placeholder name. Every entry
						// also gets the plus drawable as its add icon.
						if (nickName != null && !"".equals(nickName))
							friend.setFriendName(nickName);
						else
							friend.setFriendName("未命名");
						friend.setFriendAddIcon(R.drawable.plus);
						friends.add(friend);
					}
					// On this path the dialog closes before the listener runs; on the error paths
					// the listener runs first.
					progressDialog.dismiss();
					listener.receiveData(0, requestCode, friends);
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
		progressDialog = new WaitingDialog(context,R.style.WaitingDialog);
		progressDialog.show();
	}
}
