package com.jalrorio.isport;

import android.content.DialogInterface;

/**
 * Dialog button handler that only closes the dialog. It ignores which button was pressed.
 */
class DismissDialogListener2 implements DialogInterface.OnClickListener {
    final MainTabActivity activity;

    DismissDialogListener2(MainTabActivity mainTabActivity) {
        activity = mainTabActivity;
    }

    @Override
    public void onClick(DialogInterface paramDialogInterface, int paramInt) {
        paramDialogInterface.dismiss();
    }
}
