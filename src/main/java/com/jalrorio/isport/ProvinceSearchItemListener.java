/*
 * Opens the city list for a province tapped in the search results. It reads searchResults instead
 * of provinces and otherwise does the same as ProvinceItemClickListener. Column 0 goes as
 * provinceid and column 1 as provincename, with request code 1.
 */
package com.jalrorio.isport;

import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.widget.AdapterView;

class ProvinceSearchItemListener implements AdapterView.OnItemClickListener {
    final ProvinceSearchClickListener holder;

    ProvinceSearchItemListener(ProvinceSearchClickListener provinceSearchClickListener) {
        holder = provinceSearchClickListener;
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(holder.activity.context, SelectCityListActivity.class);
        // position must match row position of searchResults from the last search.
        intent.putExtra("provinceid", holder.activity.searchResults[position][0]);
        intent.putExtra("provincename", holder.activity.searchResults[position][1]);
        holder.activity.startActivityForResult(intent, 1);
        // The animation is applied only when the parsed SDK level is 5 or higher.
        if (Integer.valueOf(Build.VERSION.SDK).intValue() >= 5) {
            holder.activity.overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.fade_out);
        }
    }
}
