/*
 * Sends the current user's position, city and the present time as the last login time to the
 * server on a background thread, once per start().
 */
package com.jalrorio.isport.net2;

import android.content.Context;

import com.jalrorio.isport.net.ApiClient;
import com.jalrorio.isport.util.AppSession;
import com.jalrorio.isport.util.TimeFormatUtils;

import java.util.HashMap;

public class LocationUpdateThread extends Thread {

	Context context;
	
	Double latitude;
	Double longitude;
	String city;
	public LocationUpdateThread(Context context,Double latitude,Double longitude,String city) {
		 this.context = context;
		 this.latitude = latitude;
		 this.longitude = longitude;
		 this.city = city;
	}
	
	public void run() {
		try {
			HashMap<String, String> values = new HashMap<String, String>();			
			// The user comes from AppSession. Any exception from it or from the request is caught,
			// and a null coordinate is sent as the text "null".
			values.put("userID", ""+AppSession.currentUser.getUser().getUserId());
			values.put("eastLongitude", ""+longitude);
			values.put("northLatitude", ""+latitude);
			values.put("userCity", city);
			values.put("lastLoginTime", TimeFormatUtils.formatNow("yyyy-MM-dd HH:mm:ss"));
			
			ApiClient api = new ApiClient();
			api.updateUserSeatMessage(values);
		} catch (Exception e) {
			e.getStackTrace();
		}
		
	}
}
