/*
 * Each run adds one to the shared ISportData.msport_Total_Time. It then sleeps in one-second
 * steps, at least once, until mapService.sensorEnabled is true, holding its timer thread
 * meanwhile.
 */
package com.jalrorio.isport.service;

import com.jalrorio.isport.bean.ISportData;

import java.util.TimerTask;

class SportTimerTask extends TimerTask {
	SportTimerTask(ISportMapService isportmapservice){
		super();
		this.mapService = isportmapservice;
	}
	@Override
	public void run() {
		ISportData.msport_Total_Time++;
		//当不在运动中时挂起Timer
		do {
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
			}
		} while (!mapService.sensorEnabled);
	}
	
	final ISportMapService mapService;
}
