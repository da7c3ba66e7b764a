package com.jalrorio.isport;

import android.app.Application;

import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;

/**
 * The application object (manifest android:name). util/ThumbnailLoader casts the application
 * context to it and downloads thumbnails on its loader thread with getHttpClient().
 */
public class MyApplication extends Application {

	private HttpClient httpClient;

	/**
	 * One client for the whole process, built on first use. Its connection manager is thread safe,
	 * so the loader thread and any other thread may execute requests on it.
	 */
	public synchronized HttpClient getHttpClient() {
		if (httpClient == null) {
			HttpParams httpParams = new BasicHttpParams();
			httpParams.setParameter(CoreProtocolPNames.PROTOCOL_VERSION, HttpVersion.HTTP_1_1);
			httpParams.setParameter(CoreProtocolPNames.HTTP_CONTENT_CHARSET, HTTP.UTF_8);
			httpParams.setParameter(CoreProtocolPNames.USER_AGENT, "Apache-HttpClient/Android");
			httpParams.setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 20000);
			httpParams.setParameter(CoreConnectionPNames.STALE_CONNECTION_CHECK, false);
			httpParams.setParameter(CoreConnectionPNames.SO_TIMEOUT, 30000);
			HttpClientParams.setRedirecting(httpParams, true);

			SchemeRegistry schemeRegistry = new SchemeRegistry();
			schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
			schemeRegistry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));

			ThreadSafeClientConnManager connManager = new ThreadSafeClientConnManager(httpParams, schemeRegistry);
			httpClient = new DefaultHttpClient(connManager, httpParams);
		}
		return httpClient;
	}
}
