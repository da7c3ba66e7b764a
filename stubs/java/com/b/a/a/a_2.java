// Stand-in for an obfuscated async HTTP library (com.b.a.a.a_2, its name for AsyncHttpClient):
// b(ms) sets the connect and read timeout; c(url, params, handler) sends the params as a
// multipart/form-data POST on a thread of its own, through Apache HttpClient and HttpMime, and
// tells the handler the answer's status and body.
package com.b.a.a;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpResponseException;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

import java.io.File;
import java.io.IOException;
import java.util.Map;

public class a_2 {

	private int timeout = 10 * 1000;

	public void b(int timeoutMillis) {
		timeout = timeoutMillis;
	}

	public void c(final String url, final ak params, final as handler) {
		final int requestTimeout = timeout;
		new Thread("a_2 " + url) {
			@Override
			public void run() {
				post(url, params, handler, requestTimeout);
			}
		}.start();
	}

	private static void post(String url, ak params, as handler, int timeout) {
		HttpParams httpParams = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParams, timeout);
		HttpConnectionParams.setSoTimeout(httpParams, timeout);
		DefaultHttpClient client = new DefaultHttpClient(httpParams);
		try {
			HttpPost request = new HttpPost(url);
			MultipartEntity entity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
			if (params != null) {
				for (Map.Entry<String, File> part : params.files.entrySet()) {
					entity.addPart(part.getKey(), new FileBody(part.getValue(), params.contentTypes.get(part.getKey())));
				}
			}
			request.setEntity(entity);
			HttpResponse response = client.execute(request);
			int status = response.getStatusLine().getStatusCode();
			String body = response.getEntity() == null ? null : EntityUtils.toString(response.getEntity(), "UTF-8");
			if (status >= 200 && status < 300) {
				handler.deliver(status, response.getAllHeaders(), body, null);
			} else {
				handler.deliver(status, response.getAllHeaders(), body,
						new HttpResponseException(status, response.getStatusLine().getReasonPhrase()));
			}
		} catch (IOException | RuntimeException e) {
			handler.deliver(0, null, null, e);
		} finally {
			client.getConnectionManager().shutdown();
		}
	}

}
