package com.jalrorio.isport;

import android.view.View;
import android.widget.AdapterView;

/**
 * Item tap on search results. It returns column 1 of the tapped search row.
 */
class CitySearchItemListener implements AdapterView.OnItemClickListener {
    final CitySearchClickListener holder;

    CitySearchItemListener(CitySearchClickListener citySearchClickListener) {
        holder = citySearchClickListener;
    }

    public void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong) {
        // List position paramInt must match row paramInt of searchRows from the last search.
        holder.activity.finishWithCity(holder.activity.searchRows[paramInt][1]);
    }
}
