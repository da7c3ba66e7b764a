/*
 * Searches provinces by name when the search button is tapped. The trimmed text goes to
 * searchDbHelper. Columns 0 and 1 of each result row are copied into searchResults, sized
 * searchCount by 2. The list is then rebound to a ProvinceAdapter over getLikeData(), and
 * ProvinceSearchItemListener takes over taps.
 */
package com.jalrorio.isport;

import android.database.Cursor;
import android.view.View;

import com.jalrorio.isport.adapter.ProvinceAdapter;

import java.lang.reflect.Array;

class ProvinceSearchClickListener implements View.OnClickListener {
    final SelectProvinceListActivity activity;

    ProvinceSearchClickListener(SelectProvinceListActivity paramSelectProvinceListActivity) {
        activity = paramSelectProvinceListActivity;
    }

    public void onClick(View paramView) {
        // The empty check uses the untrimmed text, so a box holding only spaces still runs a query
        // with an empty name.
        if (!activity.searchEdit.getText().toString().equals("")) {
            Cursor localCursor = activity.searchDbHelper.queryProvincesByName(activity.searchEdit.getText().toString().trim());
            activity.searchCount = localCursor.getCount();
            // For example, 4 matches give a 4x2 grid of id and name pairs.
            activity.searchResults = ((String[][]) Array.newInstance(String.class, new int[]{activity.searchCount, 2}));
            for (int i = 0; ; i++) {
                // The loop only leaves through this branch, once every row has been copied.
                if (i >= activity.searchCount) {
                    localCursor.close();
                    activity.adapter = new ProvinceAdapter(activity.context, activity.getLikeData());
                    activity.listView.setAdapter(activity.adapter);
                    activity.adapter.notifyDataSetChanged();
                    activity.listView.setOnItemClickListener(new ProvinceSearchItemListener(this));
                    return;
                }
                activity.searchResults[i][0] = localCursor.getString(0);
                activity.searchResults[i][1] = localCursor.getString(1);
                localCursor.moveToNext();
            }
        }

    }
}
