/*
 * Backs out of the exercise-call screen: the caller receives result code 1 with an empty intent,
 * and the screen then closes with the left-to-right animation pair.
 */
package com.jalrorio.isport;

import android.content.Intent;
import android.view.View;

class ExerciseCallCancelListener implements View.OnClickListener{
  
   ExerciseCallCancelListener(MainExerciseCallActivity activity){
      this.activity = activity;
   }
   final MainExerciseCallActivity activity; 

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
        activity.setResult(1, intent);
        activity.finish();
        // This is called right after finish so that this transition replaces the default exit
        // animation.
        activity.overridePendingTransition(R.anim.in_lefttoright,
                R.anim.out_lefttoright);
	}

}
