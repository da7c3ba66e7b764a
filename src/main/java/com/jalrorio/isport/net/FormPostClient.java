/*
 * Sends URL-encoded form POSTs and returns the reply body as a string. Most failures return the
 * POST_ERROR marker rather than null. post turns the map into form fields and runs the request on
 * one HttpClient per instance. That client is built lazily on a thread-safe connection pool.
 * readStream then joins the body lines into one string. Callers should compare the result against
 * POST_ERROR. A null result is possible only when the entity yields no content stream.
 */
package com.jalrorio.isport.net;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;

public class FormPostClient {
	public static final String POST_ERROR = "POST_ERROR";
	private final static String TAG = "HttpUtil";
    private HttpClient httpClient;
    private final int poolTimeout = 3000;
    private final int connectTimeout = 30000;
    private final int socketTimeout = 30000;
    
    /**
     * A null map sends an empty form. Each map entry becomes one form field, and because HashMap
     * order is unspecified, the field order can differ between calls.
     */
    public String post(String urlString,HashMap<String, String> map) {
		try { 
			HttpClient client = getClient();
			HttpPost post = new HttpPost(urlString); 
			post.setHeader("Content-Type",
					"application/x-www-form-urlencoded; charset=utf-8");
			List<NameValuePair> nvps = new ArrayList<NameValuePair>();
			Set<String> keys = null;
			if (map == null)
				keys = null; 
			else
				keys = map.keySet();

			if (keys != null) {
				for (String key : keys) {
					nvps.add(new BasicNameValuePair(key, map.get(key)));
					urlString += "&" + key + "=" + map.get(key);
				}
			}
			post.setEntity(new UrlEncodedFormEntity(nvps, HTTP.UTF_8)); 
			HttpResponse response = client.execute(post); 
			int statusCode = response.getStatusLine().getStatusCode(); 
			HttpEntity entity = response.getEntity();
			// Only status 200 counts as success. Any other status, including other 2xx codes,
			// returns POST_ERROR. The body is consumed first so the pooled connection can be
			// reused.
			if (statusCode == HttpStatus.SC_OK) {
				if(entity!=null){
					InputStream is = entity.getContent();
					return readStream(is); 
				}else{
					return "POST_ERROR"; 
				}
			} else {
				if (entity != null) {
					entity.consumeContent();
				}
				return "POST_ERROR"; 
			}
		} catch (Exception e) {
			e.printStackTrace();
			return "POST_ERROR";
		}
	}
    
    /**
     * Built on first use and then shared by every post on this instance. It is synchronized so
     * that two threads cannot each build a client. It waits up to 3 seconds for a pooled
     * connection, 30 seconds to connect, and 30 seconds between reads.
     */
    private synchronized HttpClient getClient() {
        if (httpClient == null) {
            HttpParams httpParams = new BasicHttpParams();
            HttpProtocolParams.setVersion(httpParams, HttpVersion.HTTP_1_1);
            ConnManagerParams.setTimeout(httpParams, poolTimeout);
            HttpConnectionParams.setConnectionTimeout(httpParams, connectTimeout);
            HttpConnectionParams.setSoTimeout(httpParams, socketTimeout);
            SchemeRegistry registry = new SchemeRegistry();
            registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
            registry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
            ClientConnectionManager httpManager = new ThreadSafeClientConnManager(httpParams, registry);
            httpClient = new DefaultHttpClient(httpManager, httpParams);
        }
        return httpClient;
    }
    
	private String readStream(InputStream is) {
		if (is == null) {
			return null;
		}
		// Decodes with the platform default charset. readLine drops line breaks, so a body of
		// "a\nb" comes back as "ab".
		BufferedReader in = new BufferedReader(new InputStreamReader(is));
		StringBuilder sb = new StringBuilder();
		try {
			String line = null;
			while ((line = in.readLine()) != null) {
				sb.append(line);
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return sb.toString();
	}
}
