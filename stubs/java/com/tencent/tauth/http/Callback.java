// Stand-in for the Tencent QQ Connect SDK (com.tencent.tauth.http.Callback): the answer to an
// open API call, a result object on success or an error code and message on failure.
package com.tencent.tauth.http;

public interface Callback {

	void onSuccess(Object response);

	void onFail(int code, String message);

}
