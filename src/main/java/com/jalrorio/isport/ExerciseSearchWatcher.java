package com.jalrorio.isport;

import android.text.Editable;
import android.text.TextWatcher;

class ExerciseSearchWatcher implements TextWatcher{
  
   ExerciseSearchWatcher(MainExerciseActivity activity){
      this.activity = activity;
   }
   final MainExerciseActivity activity; 

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Each text change posts to the activity's one worker thread, so searches run in order
		// and the last one's result is shown last.
	  	activity.messageHandler.removeMessages(0);
        // Every search resets to the "all" tab, and the fetch posted below targets that same tab.
        activity.currentTabId = R.id.tab_exercise_all;
        activity.workHandler.post(activity.new LoadThread(3,
                R.id.tab_exercise_all));
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {}

	@Override
	public void afterTextChanged(Editable s) {}
}
