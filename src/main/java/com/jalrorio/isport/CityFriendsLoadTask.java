/*
 * Fetches one friend's exercise totals for a map marker on a background thread and fills the
 * marker's info view with them. doInBackground builds the request URL from the marker's attached
 * object and returns the raw HTTP response. onPostExecute runs on the UI thread: it parses the
 * "friends" array, formats the running, walking and riding counts as metres or kilometres, and
 * writes a title and a three-line summary into the view's text_title and text_snippet. A null
 * response shows a toast that asks the user to check the network, and a JSON parse error is only
 * printed.
 */
package com.jalrorio.isport;

import android.os.AsyncTask;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.maps.model.Marker;
import com.jalrorio.isport.bean.MyCityFriendInfo;
import com.jalrorio.isport.net.ApiClient;
import com.jalrorio.isport.util.TimeFormatUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class CityFriendsLoadTask extends AsyncTask<Object, Integer, Object> {
    final MainExerciseMyCityFriendsActivity owner;
    private final Marker marker;
    private final View view;

    CityFriendsLoadTask(final MainExerciseMyCityFriendsActivity owner, final Marker marker,
            final View view) {
        super();
        this.owner = owner;
        this.marker = marker;
        this.view = view;
    }

	@Override
	protected Object doInBackground(Object... params) {
		// The marker's attached object supplies the userID query value through toString, so it
		// must be set on the marker before this task runs.
		final String uri = ApiClient.server("http://203.0.113.10/adsport/findFriendMessageList.html?userID=")
				+ this.marker.getObject().toString();
		final ApiClient apiClient = new ApiClient();
		return apiClient.httpGet(uri);
	}

	@Override
	protected void onPostExecute(Object result) {
		super.onPostExecute(result);
		// ApiClient.httpGet returning null means nothing was received; that case only shows the
		// toast and leaves the view untouched.
		if (result == null) {
			Toast.makeText(this.owner, "未获取到数据，请检查网络设置", Toast.LENGTH_SHORT).show();
		} else {
			JSONArray jsonArray = null;
			double ridingCount;
			double runCount;
			double walkCount;
			try {
				MyCityFriendInfo info = new MyCityFriendInfo();
				JSONObject jsonRoot = new JSONObject(result.toString());
				if (jsonRoot.has("friends")) {
					jsonArray = jsonRoot.getJSONArray("friends");
					final int length = jsonArray.length();
					// Each pass replaces info, so only the last friend's counts reach the
					// formatting below.
					for (int i = 0; i < length; i++) {
						info = new MyCityFriendInfo();
						JSONObject jsonChild = jsonArray.getJSONObject(i);
						ridingCount = jsonChild.getDouble("ridingCount");
						runCount = jsonChild.getDouble("runCount");
						walkCount = jsonChild.getDouble("walkCount");
						info.setRidingCount(String.valueOf(ridingCount));
						info.setRunCount(String.valueOf(runCount));
						info.setWalkCount(String.valueOf(walkCount));
					}
					String title = marker.getTitle();
					TextView textTitle = (TextView) this.view
							.findViewById(R.id.text_title);
					// The literal "title" marks a marker with no real title; it is replaced by the
					// fixed one-month label.
					if (title.equals("title")) {
						textTitle.setText("近一个月");
					} else {
						textTitle.setText(title);
					}

					String walkSum = "0 m";
					// String.valueOf turns a 0.0 count into "0.0", which this check treats as
					// zero, leaving the default "0 m". walkSum holds the formatted run count.
					if (!info.getRunCount().equals("0")
							&& !info.getRunCount().equals("0.0")) {
						double sum = Double.parseDouble(info.getRunCount());
						// Counts of 1000 or more are shown in km with two decimals, smaller ones
						// in m with one; for example 2345.0 is passed on as 2.345 with 2 places
						// and gets " km".
						if (sum >= 1000) {
							walkSum = TimeFormatUtils.roundToString(
									sum / 1000.0, 2) + " km";
						} else {
							walkSum = TimeFormatUtils.roundToString(
									sum, 1) + " m";
						}
					}
					String runSum = "0 m";
					// runSum holds the formatted walk count, shown after the walking label below.
					if (!info.getWalkCount().equals("0")
							&& !info.getWalkCount().equals("0.0")) {
						double sum = Double.parseDouble(info.getWalkCount());
						if (sum >= 1000) {
							runSum = TimeFormatUtils.roundToString(sum / 1000.0,
									2) + " km";
						} else {
							runSum = TimeFormatUtils.roundToString(sum,
									1) + " m";
						}
					}

					String rideSum = "0 m";
					if (!info.getRidingCount().equals("0")
							&& !info.getRidingCount().equals("0.0")) {
						double sum = Double.parseDouble(info.getRidingCount());
						if (sum >= 1000) {
							rideSum = TimeFormatUtils.roundToString(
									sum / 1000.0, 2) + " km";
						} else {
							rideSum = TimeFormatUtils.roundToString(
									sum, 1) + " m";
						}
					}

					String snippet = marker.getSnippet();
					TextView textSnippet = (TextView) this.view
							.findViewById(R.id.text_snippet);
					// As with the title, the literal "snippet" marks a placeholder, which is
					// swapped for the running, walking and riding lines; any other snippet is
					// shown as is.
					if (snippet.equals("snippet")) {
						textSnippet.setText("跑步 "
				     		+ walkSum
				     		+ "\n"
				     		+ "走路 "
				     		+ runSum
				     		+ "\n"
				     		+ "骑行"
				     		+ rideSum);
				    } else {
						textSnippet.setText(snippet);
					}
				}
			} catch (JSONException e) {
				// A malformed response leaves any view text not yet set unchanged.
				e.printStackTrace();
			}
		}
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

}
