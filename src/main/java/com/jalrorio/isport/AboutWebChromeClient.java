/*
 * Chrome client for the about screen's web view. Once loading reaches 100 percent it hides the
 * progress bar and shows and focuses the page. It also trims page titles before passing them on.
 */
package com.jalrorio.isport;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class AboutWebChromeClient extends WebChromeClient {
    final MainAboutActivity activity;

    AboutWebChromeClient(MainAboutActivity aboutActivity) {
        activity = aboutActivity;
    }

    public void onProgressChanged(WebView paramWebView, int paramInt) {
        // Only the final value 100 swaps the views; smaller progress values go straight to the
        // superclass.
        if (paramInt == 100) {
            activity.progressBar.setVisibility(View.GONE);
            paramWebView.setVisibility(View.VISIBLE);
            paramWebView.requestFocus();
        }
        super.onProgressChanged(paramWebView, paramInt);
    }

    public void onReceivedTitle(WebView paramWebView, String paramString) {
        super.onReceivedTitle(paramWebView, paramString.trim());
    }
}
