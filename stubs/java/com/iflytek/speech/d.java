// Stand-in for the iFlytek speech SDK (com.iflytek.speech.d, its obfuscated name for
// InitListener): told when a speech module has started, with 0 for success or an error code.
package com.iflytek.speech;

public interface d {

	void a(c module, int code);

}
