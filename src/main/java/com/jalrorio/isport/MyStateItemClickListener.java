/*
 * Opens the detail screen of a tapped state from the my-state list, passing the matching entry of
 * the activity's dynamics as the serializable extra "LIST_ITEM", and waits for that screen's
 * result.
 */
package com.jalrorio.isport;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

class MyStateItemClickListener implements AdapterView.OnItemClickListener {
    final MainMyStateActivity activity;

    MyStateItemClickListener(MainMyStateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position 0 maps to no entry. Position p opens dynamics.get(p - 1), so position 3 opens
        // index 2.
        if (position > 0) {
            Intent intent = new Intent();
            intent.setClass(activity, MainStateDetailActivity.class);
            Bundle bundle = new Bundle();
            // The entry must be Serializable, and position - 1 must stay below dynamics.size() or
            // get throws.
            bundle.putSerializable("LIST_ITEM", activity.dynamics.get(position - 1));
            intent.putExtras(bundle);
            // Request code 2 marks the detail result.
            activity.startActivityForResult(intent, 2);
            activity.overridePendingTransition(R.anim.in_righttoleft, R.anim.out_righttoleft);
        }
    }
}
