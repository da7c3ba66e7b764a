/*
 * Stores the ISportMapService it is built with and implements d's callback a with an empty body,
 * so calls to it have no effect.
 */
package com.jalrorio.isport.service;

import com.iflytek.speech.c;
import com.iflytek.speech.d;

class SpeechListenerAdapter implements d {
	SpeechListenerAdapter(ISportMapService isportmapservice){
		super();
		this.mapService  = isportmapservice;
	}
	@Override
	public void a(c speechModule, int errorCode) {
	}

	final ISportMapService mapService;
}
