/*
 * Opens the city list for the tapped province. It sends the province's id and name as extras and
 * starts SelectCityListActivity for a result with request code 1.
 */
package com.jalrorio.isport;

import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.widget.AdapterView;

class ProvinceItemClickListener implements AdapterView.OnItemClickListener {
    final SelectProvinceListActivity activity;

    ProvinceItemClickListener(SelectProvinceListActivity paramSelectProvinceListActivity) {
        activity = paramSelectProvinceListActivity;
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(activity.context, SelectCityListActivity.class);
        // position indexes provinces. Column 0 is sent as "provinceid" and column 1 as
        // "provincename".
        intent.putExtra("provinceid", activity.provinces[position][0]);
        intent.putExtra("provincename", activity.provinces[position][1]);
        // The chosen city comes back through this request, under code 1.
        activity.startActivityForResult(intent, 1);
        // Build.VERSION.SDK is a string parsed to an int. At level 5 or above, the slide-in and
        // fade-out pair animates the switch; below that, the default transition is used.
        if (Integer.valueOf(Build.VERSION.SDK).intValue() >= 5) {
            activity.overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.fade_out);
        }
    }
}
