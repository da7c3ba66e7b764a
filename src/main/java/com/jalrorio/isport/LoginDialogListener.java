/*
 * Button handler for the tab screen's login prompt. It opens LoginActivity for a result with
 * request code 3, so the tab activity's result handling must check for that code.
 */
package com.jalrorio.isport;

import android.content.DialogInterface;
import android.content.Intent;

class LoginDialogListener implements DialogInterface.OnClickListener {
    final MainTabActivity activity;

    LoginDialogListener(MainTabActivity mainTabActivity) {
        activity = mainTabActivity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int paramInt) {
        Intent intent = new Intent();
        intent.setClass(activity.getApplicationContext(), LoginActivity.class);
        activity.startActivityForResult(intent, 3);
    }
}
