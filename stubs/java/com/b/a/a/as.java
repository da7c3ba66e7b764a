// Stand-in for an obfuscated async HTTP library (com.b.a.a.as, its name for a text response
// handler): told how a request ended, a(status, headers, body) on a 2xx answer and a(status,
// headers, body, error) otherwise (status 0 and no body when no answer came). The callbacks run
// on the thread that made the handler when that thread has a Looper, else on the request's thread.
package com.b.a.a;

import android.os.Handler;
import android.os.Looper;

import org.apache.http.Header;

public abstract class as {

	private final Handler handler;

	public as() {
		Looper looper = Looper.myLooper();
		handler = looper == null ? null : new Handler(looper);
	}

	public abstract void a(int statusCode, Header[] headers, String responseBody);

	public abstract void a(int statusCode, Header[] headers, String responseBody, Throwable error);

	void deliver(final int statusCode, final Header[] headers, final String responseBody, final Throwable error) {
		Runnable callback = new Runnable() {
			@Override
			public void run() {
				if (error == null) {
					a(statusCode, headers, responseBody);
				} else {
					a(statusCode, headers, responseBody, error);
				}
			}
		};
		if (handler == null) {
			callback.run();
		} else {
			handler.post(callback);
		}
	}

}
