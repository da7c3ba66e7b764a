/*
 * Lets the user pick one of five sports and hands the choice back to the calling screen. A tap on
 * a sport button marks that button, puts the sport's label under the "Type" extra and finishes
 * with result code 3 (RESULT_EXERCISE_CHOOSE). A result that comes back from a screen started from
 * here is passed on under the same extra, but with RESULT_OK. The back key finishes with
 * RESULT_CANCELED, so callers must tell the three result codes apart.
 */
package com.jalrorio.isport;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.jalrorio.isport.util.ApplicationUtil;

public class MainExerciseJoinActivity extends BaseActivity<Object> implements
		View.OnClickListener {

	/**
	 * Result code for a direct pick. It differs from RESULT_OK, which sendResult uses for
	 * passed-on picks, so the caller can tell the two paths apart.
	 */
	public final int RESULT_EXERCISE_CHOOSE = 3;// 选择结果
	private TextView titleView;
	private Button leftButton;

	/**
	 * Holds the last chosen label. The single space is only a placeholder until a button or a
	 * returned result sets it.
	 */
	private String selectedType = " ";

	private Button walkButton;
	private Button runButton;
	private Button bikeButton;
	private Button skiingButton;
	private Button skatingButton;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		ApplicationUtil.getInstance().addActivity(this);
		// 设置无标题模式
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The no-title request above must come before setContentView, because Android rejects
		// window features requested after the content is set.
		setContentView(R.layout.tab_exercise_call_choose);

		leftButton = (Button) this.findViewById(R.id.TitleBar_Left);
		leftButton.setBackgroundResource(R.drawable.selector_titlebar_btn_back);
		leftButton.setOnClickListener(new CancelResultClickListener(this));

		// 设置标题
		titleView = (TextView) this.findViewById(R.id.TitleBar_Title);
		titleView.setText(this.getString(R.string.titlebar_sport_choose));

		// All five sport buttons share this activity as their listener, and onClick tells them
		// apart by view id.
		walkButton = (Button) this.findViewById(R.id.sport_walk);
		walkButton.setOnClickListener(this);
		runButton = (Button) this.findViewById(R.id.sport_run);
		runButton.setOnClickListener(this);
		bikeButton = (Button) this.findViewById(R.id.sport_bike);
		bikeButton.setOnClickListener(this);
		skiingButton = (Button) this.findViewById(R.id.sport_skiing);
		skiingButton.setOnClickListener(this);
		skatingButton = (Button) this.findViewById(R.id.sport_skating);
		skatingButton.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {

		// A fresh intent for each tap carries only the "Type" extra back to the caller.
		Intent mainIntent = new Intent();
		switch (v.getId()) {
		// Every case follows the same pattern. All five buttons get their sport icon on the left,
		// and only the tapped one also gets btn_added_press on the right (the third argument). The
		// label is then stored and returned with code 3, and the screen finishes, so the marker
		// shows only until the screen closes. Example: tapping sport_run puts the marker on
		// runButton alone and returns the running label.
		case R.id.sport_walk:
			walkButton
					.setCompoundDrawablesWithIntrinsicBounds(
							R.drawable.exercise_exercise_call_sport_walk,
							0,
							R.drawable.btn_added_press,
							0);
			runButton
					.setCompoundDrawablesWithIntrinsicBounds(
							R.drawable.exercise_exercise_call_sport_run,
							0,
							0,
							0);
			bikeButton.setCompoundDrawablesWithIntrinsicBounds(
					R.drawable.exercies_exercise_call_sport_bike, 0, 0, 0);
			skiingButton.setCompoundDrawablesWithIntrinsicBounds(
					R.drawable.sport_skiing, 0, 0, 0);
			skatingButton.setCompoundDrawablesWithIntrinsicBounds(
					R.drawable.sport_skating, 0, 0, 0);
			// The caller receives this literal string, so any change must match whatever reads the
			// "Type" extra.
			selectedType = "走路";
			mainIntent.putExtra("Type", selectedType);
			setResult(RESULT_EXERCISE_CHOOSE, mainIntent);
			finish();
			break;
		case R.id.sport_run:
			walkButton
					.setCompoundDrawablesWithIntrinsicBounds(
							R.drawable.exercise_exercise_call_sport_walk,
							0,
							0,
							0);
			runButton
					.setCompoundDrawablesWithIntrinsicBounds(
							R.drawable.exercise_exercise_call_sport_run,
							0,
							R.drawable.btn_added_press,
							0);
			bikeButton.setCompoundDrawablesWithIntrinsicBounds(
					R.drawable.exercies_exercise_call_sport_bike, 0, 0, 0);
			skiingButton.setCompoundDrawablesWithIntrinsicBounds(
					R.drawable.sport_skiing, 0, 0, 0);
			skatingButton.setCompoundDrawablesWithIntrinsicBounds(
					R.drawable.sport_skating, 0, 0, 0);
			selectedType = "跑步";
			mainIntent.putExtra("Type", selectedType);
			setResult(RESULT_EXERCISE_CHOOSE, mainIntent);
			finish();
			break;
		case R.id.sport_bike:
			walkButton.setCompoundDrawablesWithIntrinsicBounds(
					R.drawable.exercise_exercise_call_sport_walk, 0, 0, 0);
			runButton.setCompoundDrawablesWithIntrinsicBounds(
					R.drawable.exercise_exercise_call_sport_run, 0, 0, 0);
			bikeButton.setCompoundDrawablesWithIntrinsicBounds(
					R.drawable.exercies_exercise_call_sport_bike,
					0,
					R.drawable.btn_added_press,
					0);
			skiingButton.setCompoundDrawablesWithIntrinsicBounds(
					R.drawable.sport_skiing, 0, 0, 0);
			skatingButton.setCompoundDrawablesWithIntrinsicBounds(
					R.drawable.sport_skating, 0, 0, 0);
			selectedType = "骑行";
			mainIntent.putExtra("Type", selectedType);
			setResult(RESULT_EXERCISE_CHOOSE, mainIntent);
			finish();
			break;
		case R.id.sport_skiing:
			walkButton.setCompoundDrawablesWithIntrinsicBounds(
					R.drawable.exercise_exercise_call_sport_walk, 0, 0, 0);
			runButton.setCompoundDrawablesWithIntrinsicBounds(
					R.drawable.exercise_exercise_call_sport_run, 0, 0, 0);
			bikeButton.setCompoundDrawablesWithIntrinsicBounds(
					R.drawable.exercies_exercise_call_sport_bike, 0, 0, 0);
			skiingButton
					.setCompoundDrawablesWithIntrinsicBounds(
							R.drawable.sport_skiing,
							0,
							R.drawable.btn_added_press,
							0);
			skatingButton.setCompoundDrawablesWithIntrinsicBounds(
					R.drawable.sport_skating, 0, 0, 0);
			selectedType = "滑雪";
			mainIntent.putExtra("Type", selectedType);
			setResult(RESULT_EXERCISE_CHOOSE, mainIntent);
			finish();
			break;
		case R.id.sport_skating:
			walkButton.setCompoundDrawablesWithIntrinsicBounds(
					R.drawable.exercise_exercise_call_sport_walk, 0, 0, 0);
			runButton.setCompoundDrawablesWithIntrinsicBounds(
					R.drawable.exercise_exercise_call_sport_run, 0, 0, 0);
			bikeButton.setCompoundDrawablesWithIntrinsicBounds(
					R.drawable.exercies_exercise_call_sport_bike, 0, 0, 0);
			skiingButton.setCompoundDrawablesWithIntrinsicBounds(
					R.drawable.sport_skiing, 0, 0, 0);
			skatingButton
					.setCompoundDrawablesWithIntrinsicBounds(
							R.drawable.sport_skating,
							0,
							R.drawable.btn_added_press,
							0);
			selectedType = "滑冰";
			mainIntent.putExtra("Type", selectedType);
			setResult(RESULT_EXERCISE_CHOOSE, mainIntent);
			finish();
			break;
		}

	}

	/**
	 * Runs when a screen started from here returns. A result with no intent is ignored and leaves
	 * this screen open. A result with data is passed on whatever its request or result code.
	 */
	@Override
	/**
	 * 获取选择性项目并返回
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (data != null) {
			selectedType = data.getStringExtra("Type");
			sendResult(selectedType);
		}

	}

	/**
	 * Finishes with RESULT_OK and the given label under "Type". type is null if the returned
	 * intent had no such extra.
	 */
	void sendResult(String type) {

		Intent it = new Intent();
		it.putExtra("Type", type);
		setResult(RESULT_OK, it);

		finish();

	}

	/**
	 * The back key ends the screen with RESULT_CANCELED and an empty intent. It returns true so
	 * the default back handling does not also run; other keys go to the superclass.
	 */
	@Override
	/**
	 * 按下返回钮，结束当前Activity
	 */
	public boolean onKeyDown(int keyCode, KeyEvent e) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent mintent = new Intent();
			setResult(RESULT_CANCELED, mintent);
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, e);
	}

}
