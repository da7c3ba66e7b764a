/*
 * Checks the trimmed account and password fields in order and shows a toast for the first problem.
 * On success it shows a loading message and posts LoginThread to the worker handler.
 */
package com.jalrorio.isport;

import android.view.View;
import android.widget.Toast;

class LoginSubmitClick implements View.OnClickListener {
	final LoginActivity activity;
	LoginSubmitClick(LoginActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		String userName = activity.userNameEdit.getText().toString().trim();
		String userPassword = activity.passwordEdit.getText().toString().trim();
		
		// The account must be an 11-digit number starting with 13, 14, 15 or 18, or match the
		// email pattern. The password is only checked for being non-empty.
		if(userName.length()==0) {
			Toast.makeText(activity.getApplicationContext(), "请输入手机号码或者邮箱", Toast.LENGTH_SHORT).show();
		} else if(userName.length()!=0 && !userName.matches("^(13|14|15|18)\\d{9}$")
				&& userName.length()!=0 &&
				!userName.matches("(\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*)*$")) {
			Toast.makeText(activity.getApplicationContext(), "请输入有效的手机号码或者邮箱", Toast.LENGTH_SHORT).show();
		} else if(userPassword.length()==0) {
			Toast.makeText(activity.getApplicationContext(), "请输入密码", Toast.LENGTH_SHORT).show();
		}
		else {
			activity.showLoading("正在登录中...");
			activity.workerHandler.post(activity.new LoginThread());
		}
	}
}
