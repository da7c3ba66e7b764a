package com.jalrorio.isport;

import android.content.Intent;
import android.view.View;

/**
 * Cancel button that closes the list without a selection.
 */
class SexCancelClickListener implements View.OnClickListener {
    final SelectSexlistActivity activity;

    SexCancelClickListener(SelectSexlistActivity paramSelectSexlistActivity) {
        activity = paramSelectSexlistActivity;
    }

    public void onClick(View paramView) {
        Intent localIntent = new Intent();
        // 0 is RESULT_CANCELED. The empty intent carries no data.
        activity.setResult(0, localIntent);
        activity.finish();
    }
}
