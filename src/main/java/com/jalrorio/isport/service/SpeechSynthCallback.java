/*
 * Extends s.a_2 and overrides a, b and c, each with and without an int argument, all with empty
 * bodies. Any callback delivered to this object therefore does nothing. It keeps the
 * ISportMapService passed in at construction.
 */
package com.jalrorio.isport.service;

import android.os.RemoteException;

import com.iflytek.speech.s;

class SpeechSynthCallback extends s.a_2 {
	SpeechSynthCallback(ISportMapService isportmapservice){
		super();
		this.mapService = isportmapservice;
	}
	@Override
	public void c(int value) throws RemoteException {
		
	}

	@Override
	public void c() throws RemoteException {
		
	}

	@Override
	public void b() throws RemoteException {
		
	}

	@Override
	public void b(int value) throws RemoteException {
		
	}

	@Override
	public void a(int value) throws RemoteException {
		
	}

	@Override
	public void a() throws RemoteException {
		
	}
	
	final ISportMapService mapService;
}
