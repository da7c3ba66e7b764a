/*
 * Drives the statistics web view through a page load. The spinner appears when a page starts and
 * the chrome client hides it at 100 percent. A load error hides both the spinner and the page and
 * shows the network error text in a long toast.
 */
package com.jalrorio.isport;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

class StatisticsWebViewClient extends WebViewClient {
	final MainSportStatisticsActivity activity;

	StatisticsWebViewClient(MainSportStatisticsActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// URL handling is left to the default WebViewClient behaviour.
		return super.shouldOverrideUrlLoading(view,url);
	}

	@Override
	public void onReceivedError(WebView view, int errorCode,
			String description, String failingUrl) {
		activity.loadingProgress.setVisibility(View.GONE);
		view.setVisibility(View.GONE);
		Toast.makeText(activity, activity.getString(R.string.NetworkException),
				Toast.LENGTH_LONG).show();
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		activity.loadingProgress.setVisibility(View.VISIBLE);
		super.onPageStarted(view, url, favicon);
	}
}
