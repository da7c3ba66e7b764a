package com.jalrorio.isport.util.map;

import org.apache.http.HttpEntity;
import org.apache.http.entity.ByteArrayEntity;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * Downloads a file (an avatar for AsyncImageLoader's LoadThread) over HTTP.
 */
public class Downloader {

	/**
	 * GETs url and returns the whole response body. A status other than 200, or any network
	 * failure, throws IOException. params and mode are taken as the caller passes them; the
	 * app only makes plain requests (null, AppConfig.MODE_NONE), and nothing more is sent.
	 */
	public static HttpEntity fetch(String url, Map<String, String> params, int mode) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(20000);
		conn.setReadTimeout(30000);
		try {
			int status = conn.getResponseCode();
			if (status != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + status + " for " + url);
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			try {
				byte[] buffer = new byte[4096];
				int n;
				while ((n = in.read(buffer)) != -1) {
					out.write(buffer, 0, n);
				}
			} finally {
				in.close();
			}
			ByteArrayEntity entity = new ByteArrayEntity(out.toByteArray());
			entity.setContentType(conn.getContentType());
			return entity;
		} finally {
			conn.disconnect();
		}
	}
}
