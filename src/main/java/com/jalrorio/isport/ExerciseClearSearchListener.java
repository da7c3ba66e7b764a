package com.jalrorio.isport;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.view.View;

class ExerciseClearSearchListener implements View.OnClickListener{
  
   ExerciseClearSearchListener(MainExerciseActivity activity){
      this.activity = activity;
   }
   final MainExerciseActivity activity; 

	@Override
	public void onClick(View v) {
		// Clears the query, then refetches the "all" tab on a new worker thread in the same way
		// ExerciseSearchWatcher does.
		this.activity.searchEdit.setText("");
		HandlerThread thread = new HandlerThread("MainExerciseActivity");
		thread.start();
		activity.messageHandler = this.activity.new MessageHandler(Looper.getMainLooper());
	  	activity.workHandler = new Handler(thread.getLooper());
	  	activity.messageHandler.removeMessages(0);
        activity.currentTabId = R.id.tab_exercise_all;
        activity.workHandler.post(activity.new LoadThread(3,
                R.id.tab_exercise_all));
	}

}
