/*
 * Dialog button handler that starts LoginActivity for a result under request code 3, tagging the
 * intent with "from" set to 5.
 */
package com.jalrorio.isport;

import android.content.DialogInterface;
import android.content.Intent;

class ExerciseDetailLoginListener implements  DialogInterface.OnClickListener{
  
   ExerciseDetailLoginListener(MainExerciseDetailActivity activity){
      this.activity = activity;
   }
   final MainExerciseDetailActivity activity; 

	@Override
	public void onClick(DialogInterface dialog, int which) {
	  	Intent intent = new Intent();
        intent.putExtra("from",5);
        // setClass uses the application context only to name the target; the detail activity
        // itself starts LoginActivity, so the result comes back to it.
        intent.setClass(activity.getApplicationContext(), LoginActivity.class);
        activity.startActivityForResult(intent,3);
	}

}
