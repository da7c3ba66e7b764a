/*
 * Dialog button handler that only dismisses the dialog it belongs to; the held detail activity is
 * not touched.
 */
package com.jalrorio.isport;

import android.content.DialogInterface;

class ExerciseDetailDismissListener implements DialogInterface.OnClickListener{
  
   ExerciseDetailDismissListener(MainExerciseDetailActivity activity){
      this.activity = activity;
   }
   final MainExerciseDetailActivity activity; 

	@Override
	public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
	}

}
