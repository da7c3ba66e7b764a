/*
 * Shows a title-bar screen whose body is a WebView loading a fixed new-features page. The right
 * title button is hidden and the back button gets its own listener. The back key finishes the
 * activity with a left-to-right slide.
 */
package com.jalrorio.isport;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.jalrorio.isport.util.ApplicationUtil;

/**
 * 新功能介绍
 *
 */
public class MainMeHelpNewFeaturesActivity extends BaseActivity<Object> {

	private TextView titleView;
	private Button backButton;
	private Button rightButton;	
	/**
	 * Loads its page once in onCreate and is not reloaded when the activity resumes.
	 */
	private WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		ApplicationUtil.getInstance().addActivity(this);
		// 属于Avtivity的方法
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 根据layout中tab_me_help_new_features.xml文件生成view
		setContentView(R.layout.tab_me_help_new_features);

		backButton = (Button) findViewById(R.id.TitleBar_Left);
		backButton.setBackgroundResource(R.drawable.selector_titlebar_btn_back);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(new NewFeaturesBackClickListener(this));
		
		titleView = (TextView) findViewById(R.id.TitleBar_Title);//获取并通过ID修改组件
		titleView.setText("V3.1新功能");//设置组件上显示的文本

		rightButton = (Button) findViewById(R.id.TitleBar_Right);
		// Hidden with GONE so it takes no space in the title bar.
		rightButton.setVisibility(View.GONE);
		
		webView = (WebView) findViewById(R.id.webView_new_features);
		// Loaded with the WebView's default settings, since none are changed here.
		webView.loadUrl("http://3g.stepcounter.example/pedometer/new.jsp");
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {  
		// Consumes back and closes the whole activity; it does not step back through WebView page
		// history.
		if (keyCode == KeyEvent.KEYCODE_BACK) {  
			finish();
			overridePendingTransition(R.anim.in_lefttoright, R.anim.out_lefttoright);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
