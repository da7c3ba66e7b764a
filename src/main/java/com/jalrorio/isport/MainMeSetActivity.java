/*
 * Builds the settings screen. Each toggle's saved state is read from the inherited
 * sharedPreferences, and the screen shows it as on/off images and as shown or hidden rows. Clicks
 * go to separate listener classes, each given this activity. The sound-distance popup reloads the
 * saved distance every time it is prepared and passes its text view to the increase and decrease
 * listeners. The popup object is static, so all instances of this activity share it.
 */
package com.jalrorio.isport;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalrorio.isport.util.ApplicationUtil;
import com.jalrorio.isport.util.AppSession;

public class MainMeSetActivity extends BaseActivity<Object> {

	/**
	 * Declared but not assigned or read anywhere in this class.
	 */
	private Dialog soundSetDialog;
	
	TextView titleText;
	Button titleLeftButton;
	Button titleRightButton;
	ImageButton mapSetButton;
    ImageButton soundSetButton;
    ImageButton soundSetToggleButton;
    RelativeLayout clearCacheLayout;
    RelativeLayout aboutLayout;
    View soundSetLine; 
    Button exitButton;
    View soundSetView;
    /**
     * Static, so it is built only once, by whichever instance first calls showSoundSetPopup. Every
     * later call reuses that window.
     */
    static PopupWindow soundSetPopup ;
    TextView clearCacheText;
    RelativeLayout soundSetLayout;
    TextView soundSetValueText;
    
    /**
     * Working copy of the distance for the popup. It is reset from preferences on each
     * showSoundSetPopup call, and 1 is the default when nothing is saved.
     */
    int soundSetDistance = 1;
    

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ApplicationUtil.getInstance().addActivity(MainMeSetActivity.this);
		// Must run before setContentView. Requesting a window feature after the content is set
		// throws an exception.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		// Set the view from XML in the normal way
		setContentView(R.layout.tab_me_set);

		titleText = (TextView) findViewById(R.id.TitleBar_Title);
		titleText.setText("设置");
		titleLeftButton = (Button) findViewById(R.id.TitleBar_Left);
		titleLeftButton.setVisibility(View.VISIBLE);
		titleLeftButton.setBackgroundResource(R.drawable.selector_titlebar_btn_back);
		titleLeftButton.setOnClickListener(new SetBackClickListener(this));

		titleRightButton = (Button) findViewById(R.id.TitleBar_Right);
		titleRightButton.setVisibility(View.GONE);
	
		exitButton = (Button)findViewById(R.id.btn_exit);
		// A user id of 0 hides the logout button. The click listener below is still attached
		// either way.
		if(AppSession.currentUser.getUser().getUserId().intValue()==0){
			exitButton.setVisibility(View.GONE);
		}
		exitButton.setOnClickListener(new SetLogoutClickListener(this));
		
		mapSetButton =  (ImageButton)findViewById(R.id.imageButton_main_map_set );
		// The map toggle defaults to on (true) when no value has been saved yet.
		boolean mapSet  = sharedPreferences.getBoolean("MainMeSetMapSet", true);
		if(!mapSet)
		{
			mapSetButton.setImageResource(R.drawable.main_off);
		}
		else
		{
			mapSetButton.setImageResource(R.drawable.main_on);
		}
		
		mapSetButton.setOnClickListener(new SetMapToggleClickListener(this));
		
		soundSetLine = findViewById(R.id.layout_sound_set_line);
		soundSetLayout = (RelativeLayout )findViewById(R.id.layout_sound_set);
		soundSetValueText = (TextView)findViewById(R.id.textview_sound_set);
		int distance = sharedPreferences.getInt("SoundSetDistance", 1);
		soundSetValueText.setText(""+distance);
		
		soundSetButton =  (ImageButton)findViewById(R.id.imageButton_main_sound_set );
		// The sound toggle defaults to off (false). One saved flag drives both sound images, the
		// divider line and the distance row, so all four stay in step.
		boolean soundSet  = sharedPreferences.getBoolean("MainMeSetSoundSet", false);
		
		soundSetToggleButton = (ImageButton)findViewById(R.id.imageButton_main_sound_set2 );
		soundSetToggleButton.setOnClickListener(new SetSoundToggleClickListener(this));
		if(!soundSet){
			soundSetToggleButton.setImageResource(R.drawable.main_off);
			soundSetButton.setImageResource(R.drawable.main_off);
			soundSetLine.setVisibility(View.GONE);
			soundSetLayout.setVisibility(View.GONE);
		}
		else{
			soundSetToggleButton.setImageResource(R.drawable.main_on);
			soundSetButton.setImageResource(R.drawable.main_on);
			soundSetLine.setVisibility(View.VISIBLE);
			soundSetLayout.setVisibility(View.VISIBLE);
		}
		
		soundSetButton.setOnClickListener(new SetSpeechToggleClickListener(this));
		findViewById(R.id.textview_sound_setPanel).setOnClickListener(new SetShowPopupClickListener(this));
		
		clearCacheLayout = (RelativeLayout)findViewById(R.id.layout_clear_cache);		
		aboutLayout = (RelativeLayout)findViewById(R.id.layout_about);
		aboutLayout.setOnClickListener(new SetAboutClickListener(this));
		clearCacheText = (TextView)findViewById(R.id.textView_clear_cache);
		clearCacheLayout.setOnClickListener(new SetClearCacheClickListener(this));
	}
	
	/**
	 * Inflates the popup view only once, then reuses it. This method configures the popup and
	 * wires its buttons but never calls a show method itself.
	 */
	final void showSoundSetPopup()
	{
		if(soundSetView ==null)
		{
			LayoutInflater inflater = getLayoutInflater();//调用Activity的getLayoutInflater()
			soundSetView = inflater.inflate(R.layout.dialog_sound_set, null);
		}
		
		if(soundSetPopup == null)
		{
			soundSetPopup = new PopupWindow(soundSetView,  LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);  
			
		}
		
		soundSetPopup.setAnimationStyle(R.style.PopupAnimation);
		soundSetPopup.setFocusable(true);
		soundSetPopup.setOutsideTouchable(true);
		LinearLayout layout= (LinearLayout) soundSetView.findViewById(R.id.dialog_sound_set);
		// Alpha runs from 0 to 255, so 110 makes the dialog's background a little under half
		// opaque.
		layout.getBackground().setAlpha(110); 
		ColorDrawable dw = new ColorDrawable(0x00000000);  
		// The popup needs a non-null background for outside touches and the back key to dismiss it
		// on older platform versions. A fully transparent ColorDrawable meets this without
		// changing the look.
		soundSetPopup.setBackgroundDrawable(dw);
		soundSetPopup.update();  
		
		Button increaseBtn = (Button)soundSetView.findViewById(R.id.btn_set_increase);
		Button decreaseBtn = (Button)soundSetView.findViewById(R.id.btn_set_decline);
		final TextView soundSetText = (TextView)soundSetView.findViewById(R.id.dialog_texview_set_distance);
		// Re-reading the distance here discards any change that was not saved before the popup was
		// last closed.
		soundSetDistance = sharedPreferences.getInt("SoundSetDistance", 1);
		soundSetText.setText(soundSetDistance+"");
		
		
		Button confirmBtn = (Button)soundSetView.findViewById(R.id.confirmBtn);
		Button cancelBtn = (Button)soundSetView.findViewById(R.id.cancelBtn);
		
		
		// The increase and decrease listeners receive the popup's text view so they can update the
		// number shown while the user adjusts it.
		increaseBtn.setOnClickListener(new SetDistanceIncreaseClickListener(this, soundSetText));
		decreaseBtn.setOnClickListener(new SetDistanceDecreaseClickListener(this, soundSetText));
		confirmBtn.setOnClickListener(new SetDistanceSaveClickListener(this));
		cancelBtn.setOnClickListener(new SetPopupDismissClickListener(this));
	}
	
	final void installPackage(Context context, String name, String packageName){
		// A short toast is shown only when this call returns false. The name parameter is not
		// used.
		if (!com.iflytek.speech.b.a_2.a(context, packageName)) {
			Toast.makeText(this, "安装失败", Toast.LENGTH_SHORT).show();
	
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes Back, so the default handling does not also run. The
		// left-to-right animation then plays as the screen closes.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(R.anim.in_lefttoright, R.anim.out_lefttoright);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
