/*
 * Swaps the search hint with focus: the hint is blank while searchEdit has focus and is restored
 * to "类型/地区/关键字" when it loses focus.
 */
package com.jalrorio.isport;

import android.view.View;

class ExerciseFocusHintListener implements View.OnFocusChangeListener{
  
   ExerciseFocusHintListener(MainExerciseActivity activity){
      this.activity = activity;
   }
   final MainExerciseActivity activity; 

@Override
public void onFocusChange(View v, boolean hasFocus) {
	  if(hasFocus){
		  ExerciseFocusHintListener.this.activity.searchEdit.setHint("");
	  }else{
		  ExerciseFocusHintListener.this.activity.searchEdit.setHint("类型/地区/关键字");
	  }
}
}
