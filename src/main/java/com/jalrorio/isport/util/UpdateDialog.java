/*
 * Runs an update download through two dialogs and then launches installation of the saved file.
 * show opens a confirmation dialog whose buttons are wired to CancelDownloadListener and
 * DismissDialogListener, each given this instance. showProgressDialog inflates a progress view
 * with a cancel button wired to StopDownloadListener, then starts DownloadRunnable on a new
 * thread. installApk opens the file stored under AppConstants.appDir with the package-archive MIME
 * type.
 */
package com.jalrorio.isport.util;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.jalrorio.isport.R;
import com.jalrorio.isport.custom.CustomProcessBar;

import java.io.File;

/** Handle upgraded features encapsuled. */
public class UpdateDialog {
	final static private int MSG_DOWNLOAD_PROGRESS = 1;
	final static private int MSG_DOWNLOAD_FINISHED = 2;
	final static private int MSG_DOWNLOAD_FAILED = 3;

	Context context;
	String filePath;
	String downloadUrl;
	int progress;
	private String fileName;
	private Dialog confirmDialog;
	Dialog progressDialog;
	CustomProcessBar progressBar;
	TextView progressText;
	Handler handler;
	private Thread downloadThread;
	boolean isDownloading = false;

	public UpdateDialog(Context ctx, String url, String fileName) {
		handler = new DownloadProgressHandler(this);
		this.context = ctx;
		this.fileName = fileName;
		this.downloadUrl = url;
		// appDir is joined to the name with no separator, so it must end with one for the file to
		// land inside that directory.
		this.filePath = AppConstants.appDir + fileName;
	}

	/**
	 * Field initialisers run before the constructor body, so this runnable receives this while
	 * context, handler and the paths are still unset.
	 */
	private Runnable downloadRunnable = new DownloadRunnable(this);

	public void show() {
		showConfirmDialog();
	}

	private void showConfirmDialog() {
		AlertDialog.Builder dialog = new AlertDialog.Builder(context);
		dialog.setMessage(context.getString(R.string.dialog_update_content));
		dialog.setPositiveButton(context.getString(R.string.btn_download),
				new CancelDownloadListener(this));
		dialog.setNegativeButton(context.getString(R.string.btn_cancel),
				new DismissDialogListener(this));
		confirmDialog = dialog.create();
		// Touches outside the dialog do not dismiss it.
		confirmDialog.setCanceledOnTouchOutside(false);
		confirmDialog.show();
	}

	final void showProgressDialog() {
		AlertDialog.Builder dialog = new AlertDialog.Builder(context);
		LayoutInflater inflater = LayoutInflater.from(context);
		View v = inflater.inflate(R.layout.download_progress, null);
		progressBar = (CustomProcessBar) v.findViewById(R.id.CustomProcessBar);
		progressBar.setVisibility(View.VISIBLE);
		progressText = (TextView) v.findViewById(R.id.TextView_Progress);
		progressText.setText(this.fileName);
		dialog.setView(v);
		dialog.setNegativeButton(context.getString(R.string.btn_cancel),
				new StopDownloadListener(this));
		progressDialog = dialog.create();
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.show();
		// The thread starts only after the progress dialog and its views exist, so progressBar and
		// progressText are already set when it runs.
		startDownload();
	}

	private void startDownload() {
		downloadThread = new Thread(downloadRunnable);
		downloadThread.start();
	}

	final void installApk() {
		File apk = new File(filePath);
		// If no file exists at filePath, nothing happens.
		if (apk.exists()) {
			Intent it = new Intent(Intent.ACTION_VIEW);
			it.setDataAndType(Uri.parse("file://" + apk.toString()),
					"application/vnd.android.package-archive");
			context.startActivity(it);
		}
	}

}
