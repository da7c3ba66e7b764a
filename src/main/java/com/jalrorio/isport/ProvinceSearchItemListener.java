package com.jalrorio.isport;

import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.widget.AdapterView;

/**
 * Item tap on province search results. It opens the city list for that province.
 */
class ProvinceSearchItemListener implements AdapterView.OnItemClickListener {
    final ProvinceSearchClickListener holder;

    ProvinceSearchItemListener(ProvinceSearchClickListener provinceSearchClickListener) {
        holder = provinceSearchClickListener;
    }

    public void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong) {
        Intent localIntent = new Intent(holder.activity.context, SelectCityListActivity.class);
        // paramInt must match row paramInt of searchResults from the last search.
        localIntent.putExtra("provinceid", holder.activity.searchResults[paramInt][0]);
        localIntent.putExtra("provincename", holder.activity.searchResults[paramInt][1]);
        // Request code 1. The picked city comes back through onActivityResult.
        holder.activity.startActivityForResult(localIntent, 1);
        // Build.VERSION.SDK is a string, so it is parsed here. overridePendingTransition needs API
        // level 5 or higher.
        if (Integer.valueOf(Build.VERSION.SDK).intValue() >= 5) {
            holder.activity.overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.fade_out);
        }
    }
}
