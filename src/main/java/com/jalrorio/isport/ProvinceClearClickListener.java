/*
 * Empties the province search box and rebuilds the list from the full data by binding a new
 * ProvinceAdapter over getData(). The adapter is built with the activity's stored context.
 */
package com.jalrorio.isport;

import android.view.View;

import com.jalrorio.isport.adapter.ProvinceAdapter;

class ProvinceClearClickListener implements View.OnClickListener {
    final SelectProvinceListActivity activity;

    ProvinceClearClickListener(SelectProvinceListActivity paramSelectProvinceListActivity) {
        activity = paramSelectProvinceListActivity;
    }

    public void onClick(View paramView) {
        activity.searchEdit.setText("");
        activity.adapter = new ProvinceAdapter(activity.context, activity.getData());
        activity.listView.setAdapter(activity.adapter);
        // notifyDataSetChanged redraws the rows from the new adapter.
        activity.adapter.notifyDataSetChanged();
    }
}
