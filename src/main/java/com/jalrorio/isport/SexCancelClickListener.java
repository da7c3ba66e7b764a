/*
 * Cancels the sex picker on tap. RESULT_CANCELED is set first and the screen then finishes,
 * because a result set after finish would not reach the caller.
 */
package com.jalrorio.isport;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

class SexCancelClickListener implements View.OnClickListener {
    final SelectSexlistActivity activity;

    SexCancelClickListener(SelectSexlistActivity paramSelectSexlistActivity) {
        activity = paramSelectSexlistActivity;
    }

    public void onClick(View paramView) {
        Intent localIntent = new Intent();
        // The empty intent carries no data.
        activity.setResult(Activity.RESULT_CANCELED, localIntent);
        activity.finish();
    }
}
