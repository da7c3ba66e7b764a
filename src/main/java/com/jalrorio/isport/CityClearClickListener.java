/*
 * Clears the city search box and rebuilds the city list from the full data set by binding a new
 * CityAdapter over getData().
 */
package com.jalrorio.isport;

import android.view.View;

import com.jalrorio.isport.adapter.CityAdapter;

class CityClearClickListener implements View.OnClickListener {
    final SelectCityListActivity activity;

    CityClearClickListener(SelectCityListActivity paramSelectCityListActivity) {
        this.activity = paramSelectCityListActivity;
    }

    public void onClick(View paramView) {
        this.activity.searchEdit.setText("");
        // A new adapter replaces the filtered one rather than changing it, and
        // notifyDataSetChanged redraws the rows.
        this.activity.cityAdapter = new CityAdapter(this.activity, this.activity.getData());
        this.activity.cityList.setAdapter(this.activity.cityAdapter);
        this.activity.cityAdapter.notifyDataSetChanged();
    }
}
