package com.jalrorio.isport;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;

class ExerciseSearchWatcher implements TextWatcher{
  
   ExerciseSearchWatcher(MainExerciseActivity activity){
      this.activity = activity;
   }
   final MainExerciseActivity activity; 

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Each text change starts a new worker thread and replaces both handlers on the activity
		// before posting.
		HandlerThread thread = new HandlerThread("MainExerciseActivity");
		thread.start();
		activity.messageHandler = this.activity.new MessageHandler(Looper.getMainLooper());
	  	activity.workHandler = new Handler(thread.getLooper());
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
