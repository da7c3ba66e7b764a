package com.jalrorio.isport;

import android.view.View;

class ExerciseClearSearchListener implements View.OnClickListener{
  
   ExerciseClearSearchListener(MainExerciseActivity activity){
      this.activity = activity;
   }
   final MainExerciseActivity activity; 

	@Override
	public void onClick(View v) {
		// Clears the query, then refetches the "all" tab on the activity's worker thread in the
		// same way ExerciseSearchWatcher does.
		this.activity.searchEdit.setText("");
	  	activity.messageHandler.removeMessages(0);
        activity.currentTabId = R.id.tab_exercise_all;
        activity.workHandler.post(activity.new LoadThread(3,
                R.id.tab_exercise_all));
	}

}
