/*
 * Web view client for the about screen. It shows the progress bar when a page starts. On a load
 * error it hides both the bar and the web view and shows a long network-error toast. Page finish
 * and URL loading are left to the superclass.
 */
package com.jalrorio.isport;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

class AboutWebViewClient extends WebViewClient {
    final MainAboutActivity activity;

    AboutWebViewClient(MainAboutActivity aboutActivity) {
        activity = aboutActivity;
    }

    public void onPageFinished(WebView paramWebView, String paramString) {
        super.onPageFinished(paramWebView, paramString);
    }

    public void onPageStarted(WebView paramWebView, String paramString, Bitmap paramBitmap) {
        // AboutWebChromeClient hides this bar again once progress reaches 100.
        activity.progressBar.setVisibility(View.VISIBLE);
        super.onPageStarted(paramWebView, paramString, paramBitmap);
    }

    public void onReceivedError(WebView paramWebView, int paramInt, String paramString1, String paramString2) {
        activity.progressBar.setVisibility(View.GONE);
        paramWebView.setVisibility(View.GONE);
        // The message comes from the NetworkException string resource, so it follows the app's
        // locale.
        Toast.makeText(activity, activity.getString(R.string.NetworkException), Toast.LENGTH_LONG).show();
    }

    public boolean shouldOverrideUrlLoading(WebView paramWebView, String paramString) {
        // The default WebViewClient answer lets the web view load the link in place.
        return super.shouldOverrideUrlLoading(paramWebView, paramString);
    }
}
