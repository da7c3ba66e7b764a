/*
 * Recomputes the duration shown in timeLengthEdit each time the watched text settles. With both
 * start and end present, it adds ":00" seconds to each and formats their gap through
 * TimeFormatUtils.formatElapsed; with either one blank, it empties the field.
 */
package com.jalrorio.isport;

import android.text.Editable;
import android.text.TextWatcher;

import com.jalrorio.isport.util.TimeFormatUtils;

class ExerciseCallTimeWatcher implements TextWatcher{
  
   ExerciseCallTimeWatcher(MainExerciseCallActivity activity){
      this.activity = activity;
   }
   final MainExerciseCallActivity activity; 

@Override
public void afterTextChanged(Editable s) {
	 String startTime=ExerciseCallTimeWatcher.this.activity.startDateView.getText().toString();
	 String endTime=ExerciseCallTimeWatcher.this.activity.endDateView.getText().toString();
	 // The locals only decide the branch; the formatting call below reads both views again.
	 if (!startTime.equals("") && !endTime.equals("")) {
        //计算时间差
    	 ExerciseCallTimeWatcher.this.
    	 activity.timeLengthEdit.setText(
    			TimeFormatUtils.formatElapsed(ExerciseCallTimeWatcher.this.
                        activity.startDateView.getText().toString() + ":00",
                        ExerciseCallTimeWatcher.this.
                        activity.endDateView.getText().toString() + ":00"));
     }else{
    	 this.activity.timeLengthEdit.setText("");
     }
}

@Override
public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	
}

@Override
public void onTextChanged(CharSequence s, int start, int before, int count) {
	
}
}
