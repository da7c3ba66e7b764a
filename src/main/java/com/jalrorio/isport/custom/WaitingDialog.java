package com.jalrorio.isport.custom;

import android.app.Dialog;
import android.content.Context;

import com.jalrorio.isport.R;

/**
 * Modal "please wait" dialog (a spinner and a text, layout view_waiting_dialog) shown while a
 * friend lookup runs; the task dismisses it when the reply is in.
 */
public class WaitingDialog extends Dialog {

	public WaitingDialog(Context context, int theme) {
		super(context, theme);
		setContentView(R.layout.view_waiting_dialog);
		setCanceledOnTouchOutside(false);
	}
}
