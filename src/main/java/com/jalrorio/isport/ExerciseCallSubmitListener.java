/*
 * Checks the exercise-call form field by field. Only when every check passes does it show a
 * "submitting" dialog and queue PublishExerciseThread on workerHandler.
 */
package com.jalrorio.isport;

import android.view.View;
import android.widget.Toast;

import com.jalrorio.isport.util.TimeFormatUtils;

class ExerciseCallSubmitListener implements View.OnClickListener{
  
   ExerciseCallSubmitListener(MainExerciseCallActivity activity){
      this.activity = activity;
   }
   final MainExerciseCallActivity activity; 

	@Override
	public void onClick(View v) {
		// The checks run in this fixed order and stop at the first failure, so each click shows a
		// single toast naming the first missing field.
		if( activity.nameEdit.getText().toString().equals("") ) {
            Toast.makeText(activity.getApplicationContext(), "活动名称不能为空", Toast.LENGTH_SHORT).show();
        } else if( activity.participantCount.equals("") ) {
            Toast.makeText(activity.getApplicationContext(), "区域限制不能为空", Toast.LENGTH_SHORT).show();
        } else if( activity.ratingType.equals("") ) {
            Toast.makeText(activity.getApplicationContext(), "评比形式不能为空", Toast.LENGTH_SHORT).show();
        } else if( activity.startDateView.getText().toString().equals("") ) {
            Toast.makeText(activity.getApplicationContext(), "活动开始时间不能为空", Toast.LENGTH_SHORT).show();
        } else if( activity.endDateView.getText().toString().equals("") ) {
            Toast.makeText(activity.getApplicationContext(), "活动结束时间不能为空", Toast.LENGTH_SHORT).show();
        }
        else if( TimeFormatUtils.secondsBetween(activity.startDateView.getText().toString()+":00",activity.endDateView.getText().toString()+":00")<=0){
        	Toast.makeText(activity.getApplicationContext(), "结束时间必须大于开始时间", Toast.LENGTH_SHORT).show();
        }
        else {
            activity.showRoundProcessDialog("正在提交...");
            // The dialog is shown before posting, so it is already visible when the worker starts
            // publishing.
            activity.workerHandler.post(activity.new PublishExerciseThread());
        }
	}

}
