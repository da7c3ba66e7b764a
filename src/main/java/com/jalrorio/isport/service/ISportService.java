/*
 * Started service that keeps a ChatClient thread running while a user with a non-zero id is logged
 * in. onStart either creates, connects and starts a new client, or clears the stop flag on the one
 * that is still alive. onDestroy sets the stop flag and interrupts the client. The handler, a
 * SportServiceHandler built with this service, is passed to each new client.
 */
package com.jalrorio.isport.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.IBinder;
import android.widget.Toast;

import com.jalrorio.isport.R;
import com.jalrorio.isport.net2.ChatClient;
import com.jalrorio.isport.util.AppSession;

public class ISportService extends Service {

	ChatClient syncThread;
	SharedPreferences.Editor editor;

	Context context = this;
	private SharedPreferences prefs = null;

	Handler handler =  new SportServiceHandler(this);

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public boolean onUnbind(Intent intent) {

		return super.onUnbind(intent);
	}

	@Override
	public void onDestroy() {

		if (syncThread != null) {
			syncThread.setStopped(true);
			syncThread.interrupt();
		}

		super.onDestroy();
	}

	@Override
	public void onCreate() {

		prefs = getSharedPreferences("ISPORT", MODE_PRIVATE);
		editor = prefs.edit();
		super.onCreate();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {

		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		try {

			if (AppSession.currentUser.getUser().getUserId() != 0) {

				// A new client is built whenever none exists or the previous one has ended,
				// because a finished Thread cannot be restarted.
				if (syncThread == null||!syncThread.isAlive())
				{

				syncThread = new ChatClient(context, this.handler);

				syncThread.setStopped(false);
				syncThread.connect();
				syncThread.start();
				}
				else
				
				{
					
					syncThread.setStopped(false);
				}
				
			} else {
				// If no client was ever created, this throws, and the catch shows the
				// R.string.Exception toast.
				syncThread.setStopped(true);
			}

		} catch (Exception e) {
			Toast.makeText(this, R.string.Exception, Toast.LENGTH_SHORT).show();
		}
	}
	
	 
	 
	/**
	 * Returns true as soon as any network reports itself connected. It returns false when the
	 * ConnectivityManager or the network list is null, or when the list is empty.
	 */
	final boolean isNetworkConnected(Context context) {
		
			boolean netstate = false;
			ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (manager != null) {
				NetworkInfo[] info =    manager.getAllNetworkInfo();
				if (info != null) {
					for (int i = 0; i < info.length; i++) { 
						
						if(info[i].isConnected()==true)
						{
							netstate =true;
							break;
						}
					
					}
				}
			}
			return netstate;
		}

}
