package com.jalrorio.isport;

import android.view.View;

/**
 * Switches the about screen from its panel to the web page.
 */
class AboutWebClickListener implements View.OnClickListener {
    final MainAboutActivity activity;

    AboutWebClickListener(MainAboutActivity aboutActivity) {
        activity = aboutActivity;
    }

    public void onClick(View paramView) {
        // 8 is GONE and 0 is VISIBLE. The views are swapped before loading the page.
        activity.mainPanel.setVisibility(8);
        activity.webView.setVisibility(0);
        activity.setupWebView(activity.webView, "http://3g.app.example/pedometer/new.jsp");
    }
}
