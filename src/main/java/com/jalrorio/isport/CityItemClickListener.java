/*
 * Passes the second column of the tapped cityRows row to finishWithCity, so the row order on
 * screen must match cityRows.
 */
package com.jalrorio.isport;

import android.view.View;
import android.widget.AdapterView;

class CityItemClickListener implements AdapterView.OnItemClickListener {
    final SelectCityListActivity activity;

    CityItemClickListener(SelectCityListActivity paramSelectCityListActivity) {
        activity = paramSelectCityListActivity;
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position must be a valid row index of cityRows.
        activity.finishWithCity(activity.cityRows[position][1]);
    }
}
