package com.jalrorio.isport;

import android.view.View;

/**
 * Back button for the about screen. It leaves the screen from the main panel, and from the web
 * page it returns to the panel.
 */
class AboutToggleClickListener implements View.OnClickListener {
    final MainAboutActivity activity;

    AboutToggleClickListener(MainAboutActivity mainAboutActivity) {
        activity = mainAboutActivity;
    }

    public void onClick(View paramView) {
        // If the panel is showing, the screen finishes with the left-to-right slide.
        if (activity.mainPanel.getVisibility() == View.VISIBLE) {
            activity.finish();
            activity.overridePendingTransition(R.anim.in_lefttoright, R.anim.out_lefttoright);
        } else {
            // The web page is hidden and the panel shown instead of leaving.
            activity.mainPanel.setVisibility(View.VISIBLE);
            activity.webView.setVisibility(View.GONE);
        }
    }
}
