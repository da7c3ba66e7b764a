/*
 * Opens MainRecordsExceptionAppealActivity for a result under alternateCode, passing the
 * fragment's userId as an extra. It then finishes the exception screen and gives the right-to-left
 * animation pair to ViewHelper.setOffset.
 */
package com.jalrorio.isport;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.jalrorio.isport.util.ViewHelper;

class StartAppealClickListener implements OnClickListener {
	
	final MainRecordsExceptionFragment fragment;

	StartAppealClickListener(final MainRecordsExceptionFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		intent.putExtra("userId", fragment.userId);
		intent.setClass(fragment, MainRecordsExceptionAppealActivity.class);
		fragment.startActivityForResult(intent, MainRecordsExceptionFragment.alternateCode);
		fragment.finish();
		ViewHelper.setOffset(R.anim.in_righttoleft, R.anim.out_righttoleft);
	}

}
