package com.jalrorio.isport;

import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.widget.AdapterView;

/**
 * Item tap that opens SelectCityListActivity with two extras taken from the tapped row of items.
 */
class SexItemClickListener implements AdapterView.OnItemClickListener {
    final SelectSexlistActivity activity;

    SexItemClickListener(SelectSexlistActivity paramSelectSexlistActivity) {
        activity = paramSelectSexlistActivity;
    }

    public void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong) {
        Intent localIntent = new Intent(activity.context, SelectCityListActivity.class);
        // paramInt must be a valid row index of items. Columns 0 and 1 become the extras.
        localIntent.putExtra("provinceid", activity.items[paramInt][0]);
        localIntent.putExtra("provincename", activity.items[paramInt][1]);
        activity.startActivityForResult(localIntent, 1);
        // The SDK string is parsed to int. The transition call needs API level 5 or higher.
        if (Integer.valueOf(Build.VERSION.SDK).intValue() >= 5) {
            activity.overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.fade_out);
        }
    }
}
