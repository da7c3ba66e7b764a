/*
 * Accepts the trimmed input as either a phone number or an email. It shows a toast when the input
 * is empty or matches neither pattern, and otherwise disables next and back and posts
 * CheckPhoneRunnable.
 */
package com.jalrorio.isport;

import android.view.View;
import android.widget.Toast;

class GetBackPassSubmitClick implements View.OnClickListener {
	final MainGetBackPassActivity activity;
	
	GetBackPassSubmitClick(MainGetBackPassActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		//检查手机或者邮箱
		if(activity.phoneInput.getText().toString().trim().length()!=0) {
			// Phone pattern: 11 digits starting with 13, 14, 15 or 18. For example, 13812345678
			// passes and 12812345678 fails.
			if(!activity.phoneInput.getText().toString().trim().matches("^(13|14|15|18)\\d{9}$")
					&& activity.phoneInput.getText().toString().length()!=0
					&& !activity.phoneInput.getText().toString().trim().matches("(\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*)*$")) {
				Toast.makeText(activity.getApplicationContext(), "请输入有效的手机号码或者邮箱", Toast.LENGTH_SHORT).show();
			}
			else {
				activity.nextButton.setEnabled(false);
				activity.backButton.setEnabled(false);
				activity.workHandler.post(activity.new CheckPhoneRunnable());
			}
		} else {
			Toast.makeText(activity.getApplicationContext(), "填写信息不能为空", Toast.LENGTH_SHORT).show();
		}
	}
}
