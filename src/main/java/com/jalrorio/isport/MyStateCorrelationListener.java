/*
 * Opens MainToMeCorrelationStateActivity with "flag" set to "TOME", hiding relevantCountView
 * first.
 */
package com.jalrorio.isport;

import android.view.View;

class MyStateCorrelationListener implements View.OnClickListener {
    final MainMyStateActivity activity;

    MyStateCorrelationListener(MainMyStateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.relevantCountView.setVisibility(View.INVISIBLE);
        // activity.intent is shared with other listeners, so extras put on it earlier, such as
        // "from", are sent along too.
        activity.intent.setClass(activity, MainToMeCorrelationStateActivity.class);
        activity.intent.putExtra("flag", "TOME");
        activity.startActivity(activity.intent);
        activity.overridePendingTransition(R.anim.in_righttoleft, R.anim.out_righttoleft);
    }
}
