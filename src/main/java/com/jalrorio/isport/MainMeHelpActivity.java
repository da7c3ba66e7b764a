/*
 * Shows the help screen with a back button in the title bar. The title bar's right button is
 * hidden. Three rows each get their own click listener constructed with this activity. The back
 * key and the title-bar back button are separate paths; the key path finishes the activity with a
 * left-to-right slide.
 */
package com.jalrorio.isport;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalrorio.isport.util.ApplicationUtil;

public class MainMeHelpActivity extends BaseActivity<Object> {
	
	TextView titleView;
	Button backButton;
	Button rightButton;
	private RelativeLayout newFeaturesLayout;
	private RelativeLayout versionHistoryLayout;
	private RelativeLayout aboutSoftwareLayout;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Registers this activity with the ApplicationUtil singleton, as the other screens here
		// do.
		ApplicationUtil.getInstance().addActivity(this);
		// 属于Avtivity的方法
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 根据layout中tab_me_help.xml文件生成view
		setContentView(R.layout.tab_me_help);

		titleView = (TextView) findViewById(R.id.TitleBar_Title);//获取并通过ID修改组件
		titleView.setText("帮助");//设置组件上显示的文本
		
		backButton = (Button) findViewById(R.id.TitleBar_Left);
		backButton.setBackgroundResource(R.drawable.selector_titlebar_btn_back);
		// Made visible explicitly, since the shared title bar layout may hide it by default.
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(new MainMeHelpBackClickListener(this));

		rightButton = (Button) findViewById(R.id.TitleBar_Right);
		rightButton.setBackgroundResource(R.drawable.selector_post_exercise);
		// GONE rather than INVISIBLE, so the hidden button takes no space in the title bar even
		// though its background was set.
		rightButton.setVisibility(View.GONE);
		
		newFeaturesLayout = (RelativeLayout) findViewById(R.id.layout_V2_0_new_features);
		newFeaturesLayout.setOnClickListener(new MainMeHelpNewFeaturesClickListener(this));
		
		versionHistoryLayout = (RelativeLayout) findViewById(R.id.layout_view_version_history);
		versionHistoryLayout.setOnClickListener(new MainMeHelpVersionHistoryClickListener(this));
		
		aboutSoftwareLayout = (RelativeLayout) findViewById(R.id.layout_about_software);
		aboutSoftwareLayout.setOnClickListener(new MainMeHelpAboutClickListener(this));
	}	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {  
		// Finishes with the slide animation and returns true so the default back handling does not
		// also run.
		if (keyCode == KeyEvent.KEYCODE_BACK) {  
			MainMeHelpActivity.this.finish();
			overridePendingTransition(R.anim.in_lefttoright, R.anim.out_lefttoright);
			return true;
		}  
		return super.onKeyDown(keyCode, event);
	}
}
