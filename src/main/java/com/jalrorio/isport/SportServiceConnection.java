/*
 * Connects MainSportActivity to ISportMapService. On connect it casts the binder to MapBinder and
 * stores the service in sportMapService, and on disconnect it sets that field to null.
 */
package com.jalrorio.isport;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.jalrorio.isport.service.ISportMapService;

class SportServiceConnection implements ServiceConnection {

	final MainSportActivity activity;
	
	SportServiceConnection(final MainSportActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		activity.sportMapService = ((ISportMapService.MapBinder) service).getService();
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		// After a disconnect the field is null, so callers of sportMapService must check it first.
		activity.sportMapService = null;
	}

}
