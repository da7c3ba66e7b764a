/*
 * Lock screen page: it starts MainLockService, gives the CustomLockView a handler for its
 * messages, and swallows the back and volume keys so they do nothing while it is shown.
 */
package com.jalrorio.isport;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.Window;

import com.jalrorio.isport.custom.CustomLockView;
import com.jalrorio.isport.service.MainLockService;
import com.jalrorio.isport.util.ApplicationUtil;

/**********************************
* 
* 功能简述：锁屏页面
* 
***********************************/
public class MainLockActivity extends Activity {
	
	private CustomLockView lockView;
	/** 解锁消息 */
	public static final int MSG_UNLOCK = 1;
	//处理锁屏视图发来的消息
	private Handler lockHandler = new LockActivityHandler(this);
    
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ApplicationUtil.getInstance().addActivity(this);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.main_lock);

		lockView = (CustomLockView) findViewById(R.id.CustomLockView);
		Intent lockService = new Intent(this,MainLockService.class);
		startService(lockService);
		lockView.setMainHandler(lockHandler);
	}
	
	/**  
	 * @Title: onKeyDown 
	 * @Description: 重写此函数，使锁屏时返回键和音量键不生效
	 * @param keyCode
	 * @param event
	 * @return    
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return handleKeyEvent(keyCode, event);
	}
	
	private boolean handleKeyEvent(int keyCode, KeyEvent event) {

		boolean mReturnIntent = false;

		// Switches on event.getKeyCode(), not on the keyCode argument.
		switch (event.getKeyCode()) {

		// Volume down and up fall through to the back case, so all three return true and are
		// consumed before any default handling.
		case KeyEvent.KEYCODE_VOLUME_DOWN:

		case KeyEvent.KEYCODE_VOLUME_UP:

		case KeyEvent.KEYCODE_BACK:

			mReturnIntent = true;

			break;

		default:

			// Every other key keeps its usual behaviour through Activity.onKeyDown.
			mReturnIntent = super.onKeyDown(keyCode, event);

			break;
		}
		return mReturnIntent;
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}


}
