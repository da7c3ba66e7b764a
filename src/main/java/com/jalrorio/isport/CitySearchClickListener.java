/*
 * Runs a city name search within one province when the search button is tapped. The trimmed text
 * goes to searchDb. Columns 0 and 1 of each result row are copied into searchRows, and searchCount
 * is set to the row count. The list is then rebound to a CityAdapter over getLikeData(), and
 * CitySearchItemListener takes over taps so they index the results.
 */
package com.jalrorio.isport;

import android.database.Cursor;
import android.view.View;

import com.jalrorio.isport.adapter.CityAdapter;

import java.lang.reflect.Array;

class CitySearchClickListener implements View.OnClickListener {
    final SelectCityListActivity activity;
    /**
     * Province given to every query this listener runs; it is fixed at construction.
     */
    private final String province;

    CitySearchClickListener(SelectCityListActivity paramSelectCityListActivity, String paramString) {
        activity = paramSelectCityListActivity;
        province = paramString;
    }

    public void onClick(View paramView) {
        // Empty text does nothing. The check uses the untrimmed text, so a box holding only spaces
        // still queries with an empty name.
        if (!activity.searchEdit.getText().toString().equals("")) {
            Cursor localCursor = activity.searchDb.queryCitiesByName(province, activity.searchEdit.getText().toString().trim());
            activity.searchCount = localCursor.getCount();
            // The dimensions {searchCount, 2} give a searchCount-by-2 String grid; for example, 3
            // matches give a 3x2 array.
            activity.searchRows = ((String[][]) Array.newInstance(String.class, new int[]{activity.searchCount, 2}));
            for (int i = 0; ; i++) {
                if (i >= activity.searchCount) {
                    localCursor.close();
                    activity.cityAdapter = new CityAdapter(activity, activity.getLikeData());
                    activity.cityList.setAdapter(activity.cityAdapter);
                    activity.cityAdapter.notifyDataSetChanged();
                    activity.cityList.setOnItemClickListener(new CitySearchItemListener(this));
                    return;
                }
                activity.searchRows[i][0] = localCursor.getString(0);
                activity.searchRows[i][1] = localCursor.getString(1);
                localCursor.moveToNext();
            }
        }

    }
}
