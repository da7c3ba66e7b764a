/*
 * Blanks introduceEdit's hint on every focus change. hasFocus is not checked, so losing focus
 * clears the hint just as gaining it does.
 */
package com.jalrorio.isport;

import android.view.View;

class ExerciseCallNameFocusListener implements View.OnFocusChangeListener{
  
   ExerciseCallNameFocusListener(MainExerciseCallActivity activity){
      this.activity = activity;
   }
   final MainExerciseCallActivity activity; 

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		 activity.introduceEdit.setHint("");
	}

}
