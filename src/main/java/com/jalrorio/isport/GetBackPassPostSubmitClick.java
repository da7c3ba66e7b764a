/*
 * Checks the new and confirmed passwords, both trimmed, and shows a toast for the first failed
 * check. Only when every check passes does it disable both buttons and post SubmitNewPassRunnable
 * to the worker handler.
 */
package com.jalrorio.isport;

import android.view.View;
import android.widget.Toast;

class GetBackPassPostSubmitClick implements View.OnClickListener {
	final MainGetBackPassPostActivity activity;
	
	GetBackPassPostSubmitClick(MainGetBackPassPostActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {		
		String newPassString = activity.newPassInput.getText().toString().trim();
		String confirmPassString = activity.confirmPassInput.getText().toString().trim();
		
		//检查密码是否合法
		if(newPassString.length()!=0 && !newPassString.matches("[a-zA-Z_0-9]{6,16}"))
		{
			Toast.makeText(activity.getApplicationContext(), "填写密码不符合要求", Toast.LENGTH_SHORT).show();
		}
		else if(newPassString.length()==0)
		{
			Toast.makeText(activity.getApplicationContext(), "新密码不能为空！", Toast.LENGTH_SHORT).show();
		}
		else if(confirmPassString.length()==0)
		{
			Toast.makeText(activity.getApplicationContext(), "确认密码不能为空！", Toast.LENGTH_SHORT).show();
		}
		else if(newPassString.length()!=0 && confirmPassString.length()!=0 &&!newPassString.equals(confirmPassString))
		{
			Toast.makeText(activity.getApplicationContext(), "新密码和确认密码不一致！", Toast.LENGTH_SHORT).show();
		}
		else
		{
			activity.backButton.setEnabled(false);
			activity.submitButton.setEnabled(false);
			activity.workHandler.post(activity.new SubmitNewPassRunnable());
		}
	}
}
