package com.jalrorio.isport;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.jalrorio.isport.util.ApplicationUtil;

/**
 * Shows the page of a shared post (extra "siteUrl", from adapter/ShareSiteClickListener) in a
 * WebView; the finish image closes it.
 */
public class MainShareISportSiteUrlShowActivity extends Activity {

	private ImageView finishButton;
	private WebView webView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ApplicationUtil.getInstance().addActivity(this);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_main_share_isport_siteurl_show);

		finishButton = (ImageView) findViewById(R.id.img_main_share_isport_siteurl_show_finish);
		finishButton.setOnClickListener(new CloseSiteUrlClickListener(this));

		webView = (WebView) findViewById(R.id.webView_share_isport_siteurl_show);
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		// Links inside the page stay in this view.
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(getIntent().getStringExtra("siteUrl"));
	}
}
