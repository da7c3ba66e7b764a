/*
 * On tap, posts a LoadCommentsThread built with argument 1 to the state detail activity's
 * loadHandler, so the loading runs on that handler's looper.
 */
package com.jalrorio.isport;

import android.view.View;

class StateDetailClickListener implements View.OnClickListener {
    final MainStateDetailActivity.DynamicHandler holder;

    StateDetailClickListener(MainStateDetailActivity.DynamicHandler dynamicHandler) {
        holder = dynamicHandler;
    }

    public void onClick(View paramView) {
        holder.activity.loadHandler.post(holder.activity.new LoadCommentsThread(1));
    }
}
