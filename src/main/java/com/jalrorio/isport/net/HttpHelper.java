/*
 * HTTP helper built on one static Apache client that all instances share. It covers GET, form
 * POST, multipart POST, raw entity fetch and file download. The text methods go through execute,
 * which merges headers and builds the request, and then executeRequest, which returns the body or
 * null. currentRequest records the last request started by getText or fetchEntity so that cancel
 * can abort it. Credentials set on one call stay in the shared client's provider for later calls
 * on any instance.
 */
package com.jalrorio.isport.net;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.zip.GZIPInputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.auth.AuthScope;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.HttpEntityWrapper;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;

@SuppressWarnings("unused")
public class HttpHelper {
	private static final String CONTENT_TYPE_HEADER = "Content-Type";

	public static final String FORM_CONTENT_TYPE = "application/x-www-form-urlencoded";
	public static final String TEXT_PLAIN_TYPE = "text/plain";
	public static final String HTTP_RESPONSE = "HTTP_RESPONSE";

	private static final String GZIP_ENCODING = "gzip";
	private static final String ACCEPT_ENCODING_HEADER = "Accept-Encoding";
	private static final int METHOD_POST = 1;
	private static final int METHOD_GET = 2;

	/**
	 * Created once when the class loads. It uses HTTP/1.1 with UTF-8 as the content charset, a 20
	 * second connect timeout and a 30 second read timeout. It follows redirects. The pool is
	 * thread-safe so threads and instances can share it. ResponseContentEncoding decompresses gzip
	 * or deflate bodies before any handler reads them.
	 */
	public static final DefaultHttpClient CLIENT;
	static {
		final HttpParams params = new BasicHttpParams();

		params.setParameter(CoreProtocolPNames.PROTOCOL_VERSION, HttpVersion.HTTP_1_1);
		params.setParameter(CoreProtocolPNames.HTTP_CONTENT_CHARSET, "UTF-8");
		params.setParameter(CoreProtocolPNames.USER_AGENT, "Apache-HttpClient/Android");
		params.setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 20000);
		params.setParameter("http.connection.stalecheck", false);

		params.setParameter(CoreConnectionPNames.SO_TIMEOUT, 30000);
		HttpClientParams.setRedirecting(params, true);

		SchemeRegistry schemeRegistry = new SchemeRegistry();
		schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
		schemeRegistry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));

		final ClientConnectionManager ccm = new ThreadSafeClientConnManager(params, schemeRegistry);

		CLIENT = new DefaultHttpClient(ccm, params);
		CLIENT.addResponseInterceptor(new org.apache.http.client.protocol.ResponseContentEncoding());
	}

	/**
	 * BasicResponseHandler returns the body as a string for 2xx statuses and throws for any other
	 * status; executeRequest turns that throw into null.
	 */
	private final ResponseHandler<String> responseHandler = new BasicResponseHandler();

	public String get(String url) {
		return execute(null, url, null, null, null, null, METHOD_GET);
	}

	/**
	 * Credentials apply only when both username and password are non-null. They are scoped to the
	 * URL's host and port. A URL without an explicit port gives port -1, which AuthScope treats as
	 * any port.
	 */
	public String getWithAuth(String url, String username, String password, Map<String, String> headers) {
		return execute(null, url, username, password, headers, null, METHOD_GET);
	}

	public String postForm(String url, Map<String, String> params) {
		return execute(FORM_CONTENT_TYPE, url, null, null, null, params, METHOD_POST);
	}

	public String postFormWithAuth(String url, String username, String password, Map<String, String> headers,
			Map<String, String> params) {
		return execute(FORM_CONTENT_TYPE, url, username, password, headers, params, METHOD_POST);
	}

	/**
	 * POST with a caller-chosen content type. The Content-Type header is set only when params is
	 * null or empty; otherwise the form entity supplies it.
	 */
	public String send(String contentType, String url, String username, String password, Map<String, String> headers,
			Map<String, String> params) {
		return execute(contentType, url, username, password, headers, params, METHOD_POST);
	}

	private String execute(String contentType, String url, String username, String password,
			Map<String, String> headers, Map<String, String> postParams, int method) {
		if (username != null && password != null) {
			URI authUri = URI.create(url);
			CLIENT.getCredentialsProvider().setCredentials(new AuthScope(authUri.getHost(), authUri.getPort()),
					new UsernamePasswordCredentials(username, password));
		}
		// Accept-Encoding gzip is put in first and the caller's headers are copied over it, so a
		// caller's own Accept-Encoding value wins.
		Map<String, String> customHeaders = new HashMap<String, String>();
		if (!customHeaders.containsKey(ACCEPT_ENCODING_HEADER)) {
			customHeaders.put(ACCEPT_ENCODING_HEADER, GZIP_ENCODING);
		}
		if (headers != null && headers.size() > 0) {
			customHeaders.putAll(headers);
		}
		// With form parameters the entity gives the Content-Type (with its charset).
		if (method == METHOD_POST && (postParams == null || postParams.isEmpty()))
			customHeaders.put(CONTENT_TYPE_HEADER, contentType);

		HttpRequestBase request = null;
		// METHOD_POST builds an HttpPost and adds a form entity only when there are parameters,
		// and METHOD_GET builds an HttpGet. Any other code leaves request null.
		if (method == METHOD_POST) {
			request = new HttpPost(url);

			List<NameValuePair> formParams = null;
			if (postParams != null && postParams.size() > 0) {
				formParams = new ArrayList<NameValuePair>();
				for (Entry<String, String> entry : postParams.entrySet()) {
					formParams.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
				}
			}
			if (formParams != null) {
				try {
					((HttpPost) request).setEntity(new UrlEncodedFormEntity(formParams, HTTP.UTF_8));
				} catch (UnsupportedEncodingException e) {
					// UTF-8 is always supported, but the checked exception still has to be
					// handled, so it is rethrown unchecked.
					throw new RuntimeException("Error peforming HTTP request: " + e.getMessage(), e);
				}
			}
		} else if (method == METHOD_GET) {
			request = new HttpGet(url);
		}
		if (request != null) {
			// setHeader replaces any existing header of the same name, so each merged name ends up
			// with exactly one value.
			for (Entry<String, String> entry : customHeaders.entrySet()) {
				request.setHeader(entry.getKey(), entry.getValue());
			}
		}

		return executeRequest(request);
	}

	/** The body of a 2xx reply; null when the request fails or the status is not 2xx. */
	private synchronized String executeRequest(HttpRequestBase request) {
		String data = null;
		try {
			// synchronized on the instance, so one HttpHelper runs one request at a time, while
			// separate instances share CLIENT's pool concurrently. All exceptions are dropped, so
			// a null result cannot tell a timeout from a non-2xx status.
			data = CLIENT.execute(request, responseHandler);
		} catch (Exception e) {

		}
		return data;
	}

	/**
	 * Returns one of several status strings. "OK" means the file was saved, "HTTP_RESPONSE_ERROR"
	 * means a status other than 200, and "IOException" means an I/O error. "DATA_ERROR" is
	 * returned when rejectDefaultFile is set and the final URL contains man.png. A
	 * FileNotFoundException leaves the initial "FileNotFoundException". The target file is created
	 * before connecting, so a failed download can leave an empty file behind.
	 */
	public String downloadFile(String path, String storePath, boolean rejectDefaultFile) {
		String result = "FileNotFoundException";
		try {
			File storeFile = new File(storePath);
			if (!storeFile.exists()) {
				storeFile.createNewFile();
			}
			URL url = new URL(path);
			HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
			urlConnection.setDoInput(true);
			urlConnection.connect();
			if (urlConnection.getResponseCode() == HttpStatus.SC_OK) {
				// getURL is read after connect, so it reflects any redirect HttpURLConnection
				// followed. A redirect to a path containing man.png is caught here.
				if (rejectDefaultFile && urlConnection.getURL().toString().contains("man.png")) {
					return "DATA_ERROR";
				}
				InputStream inputStream = urlConnection.getInputStream();
				FileOutputStream fileOutputStream = null;
				try {
					fileOutputStream = new FileOutputStream(storeFile);
					int hasRead = 0;
					byte[] buffer = new byte[1024];
					// Copies in 1024-byte chunks and stops when read returns 0 or -1.
					while ((hasRead = inputStream.read(buffer)) > 0) {
						fileOutputStream.write(buffer, 0, hasRead);
					}
					fileOutputStream.flush();
				} finally {
					// The nested finally closes the input stream and disconnects even when closing
					// the output file throws.
					try {
						if (fileOutputStream != null)
							fileOutputStream.close();
					} finally {
						inputStream.close();
						urlConnection.disconnect();
					}
				}
				result = "OK";
			} else {
				result = "HTTP_RESPONSE_ERROR";
			}

		} catch (FileNotFoundException e) {
		} catch (IOException e) {
			result = "IOException";
		}
		return result;
	}

	/**
	 * Reads to the end of the stream and then closes it, so the caller hands over ownership of
	 * inputStream. Returns an empty array for an empty stream.
	 */
	public byte[] readBytes(InputStream inputStream) throws IOException {
		ByteArrayOutputStream byteBuffer = new ByteArrayOutputStream();
		int bufferSize = 1024;
		byte[] buffer = new byte[bufferSize];
		byte[] data = null;
		try {
			int len = 0;
			while ((len = inputStream.read(buffer)) != -1) {
				byteBuffer.write(buffer, 0, len);
			}
			byteBuffer.flush();
			data = byteBuffer.toByteArray();
		} finally {
			inputStream.close();
			byteBuffer.close();
		}
		return data;
	}

	/**
	 * Records the request in currentRequest so cancel can abort it. Unlike get, it sets no extra
	 * headers, so no Accept-Encoding is sent.
	 */
	public String getText(String url) {
		currentRequest = new HttpGet(url);
		return executeRequest(currentRequest);
	}

	/**
	 * Text parts are declared text/html in UTF-8, and file parts are declared multipart/form-data.
	 * A missing file is only logged and its part is still added. Sending that body then fails, and
	 * the method returns null.
	 */
	public String postMultipartTyped(String url, Map<String, String> strings, Map<String, String> files)
			throws Exception {
		MultipartEntity reqEntity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);

		if (strings != null && !strings.isEmpty()) {
			final Set<String> keySet = strings.keySet();
			StringBody stringBody;
			for (String key : keySet) {
				stringBody = new StringBody(strings.get(key), "text/html", Charset.forName("UTF-8"));
				reqEntity.addPart(key, stringBody);
			}
		}
		if (files != null && !files.isEmpty()) {
			final Set<String> fileKeySet = files.keySet();

			for (String key : fileKeySet) {
				File file = new File(files.get(key));
				if (!file.exists()) {
					System.err.println("File no exist!");
				}
				FileBody fileBody = new FileBody(file, "multipart/form-data");
				reqEntity.addPart(key, fileBody);
			}
		}

		HttpPost postRequest = new HttpPost(url);
		postRequest.setEntity(reqEntity);
		return executeRequest(postRequest);
	}

	/**
	 * Same flow as postMultipartTyped, but StringBody and FileBody use their library defaults for
	 * type and charset, and a missing file is not checked.
	 */
	public String postMultipart(String url, Map<String, String> strings, Map<String, String> files) throws Exception {
		MultipartEntity reqEntity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);

		if (strings != null && !strings.isEmpty()) {
			final Set<String> keySet = strings.keySet();
			StringBody stringBody;
			for (String key : keySet) {
				stringBody = new StringBody(strings.get(key));
				reqEntity.addPart(key, stringBody);
			}
		}
		if (files != null && !files.isEmpty()) {
			final Set<String> fileKeySet = files.keySet();

			for (String key : fileKeySet) {
				FileBody fileBody = new FileBody(new File(files.get(key)));
				reqEntity.addPart(key, fileBody);
			}
		}

		HttpPost postRequest = new HttpPost(url);
		postRequest.setEntity(reqEntity);
		return executeRequest(postRequest);
	}

	/**
	 * Set only by getText and fetchEntity. Requests made through execute or the multipart methods
	 * are never recorded here, so cancel cannot abort them.
	 */
	private HttpRequestBase currentRequest;

	public HttpEntity fetchEntity(String url) {
		currentRequest = new HttpGet(url);
		return executeForEntity(currentRequest);
	}

	/**
	 * Returns the entity of a 200 reply without reading it. The caller must consume or close its
	 * content to free the pooled connection. Any other status consumes the body and gives null,
	 * and so does any exception.
	 */
	private HttpEntity executeForEntity(HttpRequestBase request) {
		HttpEntity result = null;
		try {
			HttpResponse response = CLIENT.execute(request);
			request.isAborted();

			if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
				if (response.getEntity() != null)
					response.getEntity().consumeContent();
				return null;
			}

			result = response.getEntity();
		} catch (Exception ex) {

		}

		return result;
	}

	/**
	 * abort stops the recorded request even while another thread is blocked in it. Expired pooled
	 * connections are then closed. The field is cleared either way.
	 */
	public void cancel() {
		if (currentRequest != null) {
			currentRequest.abort();
			CLIENT.getConnectionManager().closeExpiredConnections();
		}
		currentRequest = null;
	}

	/**
	 * Wraps an entity so its content is read through a GZIPInputStream. The length is reported as
	 * -1 because the decompressed size is not known in advance.
	 */
	static class GzipEntity extends HttpEntityWrapper {
		public GzipEntity(HttpEntity entity) {
			super(entity);
		}

		@Override
		public InputStream getContent() throws java.io.IOException, IllegalStateException {
			InputStream wrappedin = wrappedEntity.getContent();
			return new GZIPInputStream(wrappedin);
		}

		@Override
		public long getContentLength() {
			return -1;
		}
	}
}
