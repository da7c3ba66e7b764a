/*
 * Closes the record-exception screen. Its own launch intent is handed back as the result under
 * defaultCode, and the left-to-right exit animation plays.
 */
package com.jalrorio.isport;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

class ExceptionResultClickListener implements OnClickListener {
	
	final MainRecordsExceptionFragment fragment;

	ExceptionResultClickListener(final MainRecordsExceptionFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(View v) {
		
		final Intent intent = fragment.getIntent();
		
		// setResult must run before finish for the caller to receive defaultCode and the intent.
		fragment.setResult(MainRecordsExceptionFragment.defaultCode, intent);
		
		fragment.finish();
		
		fragment.overridePendingTransition(R.anim.in_lefttoright,
				R.anim.out_lefttoright);
	}

}
