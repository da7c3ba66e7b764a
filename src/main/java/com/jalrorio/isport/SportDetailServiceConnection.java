/*
 * Binds the detail activity to the map service. On connection it stores the service in mapService,
 * enables the sensor, restarts the timer and sets the thread running; on disconnection it clears
 * the field.
 */
package com.jalrorio.isport;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.jalrorio.isport.service.ISportMapService;

class SportDetailServiceConnection implements ServiceConnection {
	 
    final MainSportDetailActivity activity;

	SportDetailServiceConnection(MainSportDetailActivity activity) {
		   this.activity=activity;	
		}
	
    @Override
    public void onServiceConnected(ComponentName className, IBinder service) {
    	activity.mapService = ((ISportMapService.MapBinder) service).getService();
    	activity.mapService.setSensorEnabled(true);
    	activity.mapService.stopTimer();
    	activity.mapService.startTimer();
    	activity.mapService.setThreadRunning(true);
    }
 
    @Override
    public void onServiceDisconnected(ComponentName className) {
    	// mapService is null before connection and after this call, so callers such as
    	// StartSportListener depend on the binding having completed.
    	activity.mapService = null;
    }
}
