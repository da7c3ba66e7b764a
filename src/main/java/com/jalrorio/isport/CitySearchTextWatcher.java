/*
 * Watches the city search box. Once its text becomes empty, it restores the full city list with a
 * new CityAdapter over getData(). Only onTextChanged acts; the before and after hooks are empty.
 */
package com.jalrorio.isport;

import android.text.Editable;
import android.text.TextWatcher;

import com.jalrorio.isport.adapter.CityAdapter;

class CitySearchTextWatcher implements TextWatcher {
    final SelectCityListActivity activity;

    CitySearchTextWatcher(SelectCityListActivity paramSelectCityListActivity) {
        activity = paramSelectCityListActivity;
    }

    public void afterTextChanged(Editable paramEditable) {
    }

    public void beforeTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3) {
    }

    public void onTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3) {
        // Text that is not empty leaves the current list alone, because filtering only runs from
        // the search button.
        if (activity.searchEdit.getText().toString().equals("")) {
            activity.cityAdapter = new CityAdapter(activity, activity.getData());
            activity.cityList.setAdapter(activity.cityAdapter);
            activity.cityAdapter.notifyDataSetChanged();
            // The search swapped in its own item listener; taps index the full list again.
            activity.cityList.setOnItemClickListener(new CityItemClickListener(activity));
        }
    }
}
