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

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position must match row position of searchRows from the last search.
        holder.activity.finishWithCity(holder.activity.searchRows[position][1]);
    }
}
