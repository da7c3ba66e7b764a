/*
 * Requires a non-empty verification code. It then disables submit and back and posts a
 * VerifyCodeRunnable to the worker handler.
 */
package com.jalrorio.isport;

import android.view.View;
import android.widget.Toast;

class GetBackPassMidVerifyClick implements View.OnClickListener {
	final MainGetBackPassMidActivity activity;
	
	GetBackPassMidVerifyClick(MainGetBackPassMidActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {		
		if(activity.codeInput.getText().length()==0)
		{
			Toast.makeText(activity.getApplicationContext(), "请输入验证码", Toast.LENGTH_SHORT).show();
		}
		else
		{
			// Both buttons are disabled before posting so further taps cannot queue another check.
			activity.submitButton.setEnabled(false);
			activity.backButton.setEnabled(false);
			activity.workHandler.post(activity.new VerifyCodeRunnable());
		}
	}
}
