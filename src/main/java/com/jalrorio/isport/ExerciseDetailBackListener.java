/*
 * Closes MainExerciseDetailActivity and plays the left-to-right pair, which must follow finish to
 * replace the default exit animation.
 */
package com.jalrorio.isport;

import android.view.View;

class ExerciseDetailBackListener implements View.OnClickListener{
  
   ExerciseDetailBackListener(MainExerciseDetailActivity activity){
      this.activity = activity;
   }
   final MainExerciseDetailActivity activity; 
   
	@Override
	public void onClick(View v) {
		this.activity.finish();
		this.activity.overridePendingTransition(R.anim.in_lefttoright,
		      R.anim.out_lefttoright);
	}

}
