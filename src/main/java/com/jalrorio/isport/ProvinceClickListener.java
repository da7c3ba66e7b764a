/*
 * Lets the city picker return the province itself. A tap passes the provincename extra of the
 * launching intent to finishWithCity.
 */
package com.jalrorio.isport;

import android.content.Intent;
import android.view.View;

class ProvinceClickListener implements View.OnClickListener {
    final SelectCityListActivity activity;
    private final Intent intent;

    ProvinceClickListener(SelectCityListActivity paramSelectCityListActivity, Intent paramIntent) {
        activity = paramSelectCityListActivity;
        intent = paramIntent;
    }

    public void onClick(View paramView) {
        activity.finishWithCity(intent.getStringExtra("provincename"));
    }
}
