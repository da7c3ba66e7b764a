package com.jalrorio.isport;

import android.app.Application;

import org.apache.http.client.HttpClient;

import com.jalrorio.isport.net.HttpHelper;

/**
 * The application object (manifest android:name). util/ThumbnailLoader casts the application
 * context to it and downloads thumbnails on its loader thread with getHttpClient().
 */
public class MyApplication extends Application {

	/** The process's one HTTP client (HttpHelper's), whose connection manager is thread safe. */
	public HttpClient getHttpClient() {
		return HttpHelper.CLIENT;
	}
}
