/*
 * Cancels the province picker on tap. RESULT_CANCELED is set before finish so that the caller's
 * result handling sees a cancel.
 */
package com.jalrorio.isport;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

class SelectProvinceCancelListener implements View.OnClickListener {
    final SelectProvinceListActivity activity;

    SelectProvinceCancelListener(SelectProvinceListActivity paramSelectProvinceListActivity) {
        activity = paramSelectProvinceListActivity;
    }

    public void onClick(View paramView) {
        Intent localIntent = new Intent();
        // The empty intent carries no province.
        activity.setResult(Activity.RESULT_CANCELED, localIntent);
        activity.finish();
    }
}
