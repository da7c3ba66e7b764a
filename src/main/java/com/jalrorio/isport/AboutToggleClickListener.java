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
        // 0 is View.VISIBLE. If the panel is showing, the screen finishes with the left-to-right
        // slide.
        if (activity.mainPanel.getVisibility() == 0) {
            activity.finish();
            activity.overridePendingTransition(R.anim.in_lefttoright, R.anim.out_lefttoright);
        } else {
            // 8 is View.GONE. The web page is hidden and the panel shown instead of leaving.
            activity.mainPanel.setVisibility(0);
            activity.webView.setVisibility(8);
        }
    }
}
