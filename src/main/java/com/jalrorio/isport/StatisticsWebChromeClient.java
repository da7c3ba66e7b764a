/*
 * Tracks load progress for the statistics web page, working with the web view client that shows
 * the spinner when a page starts.
 */
package com.jalrorio.isport;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class StatisticsWebChromeClient extends WebChromeClient {

	final MainSportStatisticsActivity activity;

	StatisticsWebChromeClient(MainSportStatisticsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		// The spinner is hidden and the page shown and focused only at full progress. The super
		// call runs in every case.
		if (newProgress == 100) {
			activity.loadingProgress.setVisibility(View.GONE);
			view.setVisibility(View.VISIBLE);
			view.requestFocus();
		}
		super.onProgressChanged(view, newProgress);
	}

	@Override
	public void onReceivedTitle(WebView view, String title) {
		super.onReceivedTitle(view, title.trim());
	}
}
