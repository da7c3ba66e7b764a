// Stand-in for the iFlytek speech SDK (com.iflytek.speech.s, its obfuscated name for the AIDL
// SynthesizerListener) with its Stub s.a_2: the progress of one spoken text. In this stand-in
// a() is "speaking began" and a(int) "speaking completed" (0, or an error code); b(), c(),
// b(int) and c(int) (paused, resumed, buffer and speaking progress) are not reported by Android's
// TextToSpeech and so never called.
package com.iflytek.speech;

import android.os.Binder;
import android.os.RemoteException;

public interface s {

	void a() throws RemoteException;

	void a(int code) throws RemoteException;

	void b() throws RemoteException;

	void b(int value) throws RemoteException;

	void c() throws RemoteException;

	void c(int value) throws RemoteException;

	public static abstract class a_2 extends Binder implements s {
	}

}
