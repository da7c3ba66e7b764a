package com.jalrorio.isport;

import android.os.Build;
import android.view.View;
import android.widget.AdapterView;

/**
 * Item tap that returns the tapped row of items to the caller.
 */
class SexItemClickListener implements AdapterView.OnItemClickListener {
    final SelectSexlistActivity activity;

    SexItemClickListener(SelectSexlistActivity paramSelectSexlistActivity) {
        activity = paramSelectSexlistActivity;
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position must be a valid row index of items. The picked row is the answer: column 0
        // comes back as "provincename" and the label as "cityname" (it opened the city list, as
        // the province list does: a slip).
        activity.returnResult(activity.items[position][0], activity.items[position][1]);
        // The SDK string is parsed to int. The transition call needs API level 5 or higher.
        if (Integer.valueOf(Build.VERSION.SDK).intValue() >= 5) {
            activity.overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.fade_out);
        }
    }
}
