/*
 * Button handler for the tab screen's login prompt that only dismisses the dialog; it never uses
 * the held activity.
 */
package com.jalrorio.isport;

import android.content.DialogInterface;

class DismissTabLoginDialogListener implements DialogInterface.OnClickListener {
    final MainTabActivity activity;

    DismissTabLoginDialogListener(MainTabActivity mainTabActivity) {
        activity = mainTabActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
