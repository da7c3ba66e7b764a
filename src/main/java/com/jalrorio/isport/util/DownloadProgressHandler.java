/*
 * Applies download messages to UpdateDialog's views. Message 1 updates the progress bar and text,
 * message 2 closes the progress dialog and installs, and message 3 closes it and shows an error
 * toast.
 */
package com.jalrorio.isport.util;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class DownloadProgressHandler extends Handler {
	DownloadProgressHandler(UpdateDialog updatedialog){
		super();
		this.updateDialog = updatedialog;
	}
	// 更新进度
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			// The bar reads the dialog's progress field, while the text shows arg1; both are set
			// from the same value when the message is sent.
			updateDialog.progressBar.setProgress(updateDialog.progress);
			// arg2 and obj are in KB. Dividing by 1024 and rounding at hundredths gives MB, so
			// 1536 becomes 150 / 100 = 1.5.
			float num = (float)Math.round(Float.parseFloat(String.valueOf(msg.arg2)) / 1024 * 100) / 100;//保留小数点后两位数
			float total = (float)Math.round(Float.parseFloat(msg.obj.toString()) / 1024 * 100) / 100;//保留小数点后两位数
			updateDialog.progressText.setText(msg.arg1 + "%     "+ num +  "M/" + total + "M");
			
			break;
		case 2:// 下载完成
			updateDialog.progressDialog.dismiss();
			updateDialog.installApk();
			break;
		case 3: //下载错误
			updateDialog.progressDialog.dismiss();
			Toast.makeText(updateDialog.context, "下载错误", Toast.LENGTH_SHORT).show();
			break;
		default:
			break;
		}
	}
	final UpdateDialog updateDialog;
}
