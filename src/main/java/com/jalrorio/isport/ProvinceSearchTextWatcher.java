/*
 * Restores the full province list once the search box is emptied by binding a new ProvinceAdapter
 * over getData(). Only onTextChanged acts; the before and after hooks do nothing.
 */
package com.jalrorio.isport;

import android.text.Editable;
import android.text.TextWatcher;

import com.jalrorio.isport.adapter.ProvinceAdapter;

class ProvinceSearchTextWatcher implements TextWatcher {
    final SelectProvinceListActivity activity;

    ProvinceSearchTextWatcher(SelectProvinceListActivity paramSelectProvinceListActivity) {
        activity = paramSelectProvinceListActivity;
    }

    public void afterTextChanged(Editable paramEditable) {
    }

    public void beforeTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3) {
    }

    public void onTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3) {
        // Typed text leaves the current list as it is, because searching only runs from
        // ProvinceSearchClickListener.
        if (activity.searchEdit.getText().toString().equals("")) {
            activity.adapter = new ProvinceAdapter(activity.context, activity.getData());
            activity.listView.setAdapter(activity.adapter);
            activity.adapter.notifyDataSetChanged();
            // The search swapped in its own item listener; taps index the full list again.
            activity.listView.setOnItemClickListener(new ProvinceItemClickListener(activity));
        }
    }
}
