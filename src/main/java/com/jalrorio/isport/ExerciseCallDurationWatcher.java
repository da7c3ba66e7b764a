/*
 * Keeps timeLengthEdit in step with the two date views whenever the watched text changes. Only
 * afterTextChanged does any work. When both dates hold text, each gets ":00" appended and
 * TimeFormatUtils.formatElapsed formats the gap; otherwise the duration is cleared.
 */
package com.jalrorio.isport;

import android.text.Editable;
import android.text.TextWatcher;

import com.jalrorio.isport.util.TimeFormatUtils;

class ExerciseCallDurationWatcher implements TextWatcher{
  
   ExerciseCallDurationWatcher(MainExerciseCallActivity activity){
      this.activity = activity;
   }
   final MainExerciseCallActivity activity; 

@Override
public void afterTextChanged(Editable s) {
	 String startTime=ExerciseCallDurationWatcher.this.activity.startDateView.getText().toString();
	 String endTime=ExerciseCallDurationWatcher.this.activity.endDateView.getText().toString();
	 // Both dates must be non-empty. A half-filled pair, such as a start with no end yet, falls to
	 // the else branch and blanks the duration.
	 if (!startTime.equals("") && !endTime.equals("")) {
        //计算时间差
    	 ExerciseCallDurationWatcher.this.
    	 activity.timeLengthEdit.setText(
    			TimeFormatUtils.formatElapsed(ExerciseCallDurationWatcher.this.
                        activity.startDateView.getText().toString() + ":00",
                        ExerciseCallDurationWatcher.this.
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
