/*
 * Shows or hides the face picker panel on each click. Only VISIBLE counts as shown, so an
 * INVISIBLE panel becomes visible, and hiding uses GONE so the panel gives up its space.
 */
package com.jalrorio.isport;

import android.view.View;

class PublishToggleListener implements View.OnClickListener {
    final MainPublishStateActivity activity;

    PublishToggleListener(MainPublishStateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.faceChooseLayout.getVisibility() == View.VISIBLE) {
            activity.faceChooseLayout.setVisibility(View.GONE);
        } else {
            activity.faceChooseLayout.setVisibility(View.VISIBLE);
        }
    }
}
