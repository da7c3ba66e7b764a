/*
 * Each click posts a new DeleteActivityThread to the detail activity's workerHandler, so repeated
 * clicks queue repeated runs.
 */
package com.jalrorio.isport;

import android.view.View;

class ExerciseDetailRefreshListener implements View.OnClickListener{
  
   ExerciseDetailRefreshListener(MainExerciseDetailActivity activity){
      this.activity = activity;
   }
   final MainExerciseDetailActivity activity; 

	@Override
	public void onClick(View v) {
		activity.workerHandler.post(activity.new DeleteActivityThread());
	}

}
