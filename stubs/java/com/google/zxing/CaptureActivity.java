// Stand-in for the zxing Android client's scanner screen (com.google.zxing.CaptureActivity; zxing
// core has no such class): a camera QR scanner. There is no camera here: the text it "scans" is
// the one it was started with (extra "result", or "SCAN_RESULT"), which it returns at once with
// RESULT_OK under extra "result"; started without one it returns RESULT_CANCELED.
package com.google.zxing;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class CaptureActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent request = getIntent();
		String text = request.getStringExtra("result");
		if (text == null) {
			text = request.getStringExtra("SCAN_RESULT");
		}
		if (text == null) {
			setResult(RESULT_CANCELED);
		} else {
			Intent answer = new Intent();
			answer.putExtra("result", text);
			setResult(RESULT_OK, answer);
		}
		finish();
	}

}
