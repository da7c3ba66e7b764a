/*
 * Every 5 seconds while not paused, recomputes average speed and pace in ISportData's static
 * fields and sends the handler what=1, arg1=2. finished is checked only after each sleep, so
 * stopping can take up to 5 s.
 */
package com.jalrorio.isport.net2;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.jalrorio.isport.bean.ISportData;

public class StatsThread extends Thread {
    public boolean finished; 

	private boolean paused = false;
	Handler handler;
	Context context;
	
	public StatsThread(Context cxt, Handler hdl) {
		this.context = cxt;
		this.handler = hdl;
	}
	
	
	@Override
	public void run() {
		while (true) {
			try {
				if (!isPaused()) {
					try {
						//average speed
						if (ISportData.msport_Total_Time > 0) {
							// Example: a distance of 5 over a time of 1800 gives 5/1800*3600 = 10;
							// a zero time gives 0.
							ISportData.mSport_Junsu = (ISportData.mSport_TotalDistance / ((double)ISportData.msport_Total_Time)) * ((double)3600);
						} else {
							ISportData.mSport_Junsu = 0;
						}
						
						//junpeisu
						if (ISportData.mSport_TotalDistance > 0 && ISportData.mSport_Junsu > 0) {
							// Pace is 60 over the speed, so a speed of 10 gives 6.
							ISportData.mSport_Peisu = (1 / ISportData.mSport_Junsu) * 60;
						} else {
							ISportData.mSport_Peisu = 0;
						}

			        	Message msg = handler.obtainMessage(1, 2, 0, null);
						handler.sendMessage(msg); 
					} catch (Exception e1) {
						e1.printStackTrace();
					}
				}
				
				Thread.sleep(5* 1000);   
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			
			if(isFinished())
				break;
		}
	}
	
	
	public boolean isFinished() {
		return finished;
	}

	public void setFinished(boolean finished) {
		this.finished = finished;
	}

	public boolean isPaused() {
		return paused;
	}


	public void setPaused(boolean paused) {
		this.paused = paused;
	}
	
	
	
    
}
