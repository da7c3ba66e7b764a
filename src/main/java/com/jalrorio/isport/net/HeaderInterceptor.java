/*
 * Request interceptor that adds a fixed set of default headers to each request. A header the
 * request already carries is left as it is. The map must hold String keys and String values,
 * because process casts both.
 */
package com.jalrorio.isport.net;

import java.io.IOException;
import java.util.Map;
import java.util.Set;

import org.apache.http.HttpException;
import org.apache.http.HttpRequest;
import org.apache.http.HttpRequestInterceptor;
import org.apache.http.protocol.HttpContext;

class HeaderInterceptor implements HttpRequestInterceptor {

	private final Map headers;

	HeaderInterceptor(Map headers) {
		this.headers = headers;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void process(HttpRequest request, HttpContext context) throws HttpException, IOException {

		// For example, with a default Accept of text/plain, a request that already sets Accept
		// keeps its own value and gets no second one.
		for (String key : (Set<String>) headers.keySet()) {
			if (!request.containsHeader(key)) {
				request.addHeader(key, (String) headers.get(key));
			}
		}
	}

}
