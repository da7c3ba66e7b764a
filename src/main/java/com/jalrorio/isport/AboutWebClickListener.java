/*
 * Switches the about screen from its main panel to the web view, then loads a fixed page into that
 * view through setupWebView.
 */
package com.jalrorio.isport;

import android.view.View;

class AboutWebClickListener implements View.OnClickListener {
    final MainAboutActivity activity;

    AboutWebClickListener(MainAboutActivity aboutActivity) {
        activity = aboutActivity;
    }

    public void onClick(View paramView) {
        // The views are swapped before loading the page.
        activity.mainPanel.setVisibility(View.GONE);
        activity.webView.setVisibility(View.VISIBLE);
        // The view stays visible while loading, and AboutWebViewClient hides it again if the load
        // fails.
        activity.setupWebView(activity.webView, "http://3g.app.example/pedometer/new.jsp");
    }
}
