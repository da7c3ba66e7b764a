/*
 * Callback the network tasks use to return a status code, the caller's request code, and parsed
 * data or null.
 */
package com.jalrorio.isport.net;

public interface DataCallback {

	public void receiveData(int result, int requestCode, Object object);
}
