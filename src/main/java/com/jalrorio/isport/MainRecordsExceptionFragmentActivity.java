/*
 * Displays a single exception record in a fragment: onCreateView reads the index and the record
 * back from the arguments bundle, inflates the tab layout and fills the time, distance, speed and
 * shake texts. The record is stored with putSerializable, so ExceptionInfo must be serializable.
 */
package com.jalrorio.isport;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalrorio.isport.bean.ExceptionInfo;

import java.util.ArrayList;

/**
 * Shows one exception record. The record also travels in the arguments, so a fragment that the
 * system recreates through the empty constructor shows it again.
 */
public class MainRecordsExceptionFragmentActivity extends Fragment {
	
	private TextView timeText,ruleText,speedText,feelText;
	private int index;
	private Activity activity;
	View rootView;
	ExceptionInfo exceptionInfo;
	ArrayList<ExceptionInfo> exceptions;

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public MainRecordsExceptionFragmentActivity() {
	}

	/**
	 * Builds the arguments that onCreateView reads. onCreateView needs arguments, so the empty
	 * constructor is only for system re-creation, where saved arguments are restored.
	 */
	public MainRecordsExceptionFragmentActivity(int index,ExceptionInfo exceptionInfo){
		this.index = index;
		this.exceptionInfo = exceptionInfo;
		Bundle args = new Bundle();
		args.putInt("index", index);
		args.putSerializable("exceptionInfo", exceptionInfo);
		setArguments(args);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
			// The fields are reloaded from the arguments each time the view is built, so these
			// values win over anything set on the fields through setIndex.
			index = getArguments().getInt("index");
			exceptionInfo = (ExceptionInfo) getArguments().getSerializable("exceptionInfo");
			View view = inflater.inflate(
					R.layout.tab_records_exception, container, false);
			timeText = (TextView)view.findViewById(R.id.exception_time);
			timeText.setText("异常时间："+exceptionInfo.getStartTime()+"-"+exceptionInfo.getEndTime());
			ruleText = (TextView)view.findViewById(R.id.exception_rule);
			ruleText.setText("异常距离："+exceptionInfo.getDistance().toString());
			speedText =	(TextView)view.findViewById(R.id.exception_speed);
			// The speed line is shown and coloured red only when the speed's string form is
			// non-empty. Otherwise the view keeps the visibility set in the layout.
			if(exceptionInfo.getSpeed().toString().length() > 0){
				speedText.setVisibility(View.VISIBLE);
				speedText.setText("超速："+exceptionInfo.getSpeed());
				speedText.setTextColor(getResources().getColor(R.color.red));
			}
			feelText = (TextView)view.findViewById(R.id.exception_feel);
			// The shake line follows the same non-empty rule as the speed line.
			if(exceptionInfo.getShake().toString().length() > 0){
				feelText.setVisibility(View.VISIBLE);
				feelText.setText("触感："+exceptionInfo.getShake());
				feelText.setTextColor(getResources().getColor(R.color.red));
			}
		return view;
	}
	
}
