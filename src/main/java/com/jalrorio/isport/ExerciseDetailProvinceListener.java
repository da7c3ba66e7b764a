/*
 * Held by JoinVerifyDialog. Opens SelectProvinceListActivity for a result under request code 1,
 * with the zoom transition on SDK 5 or later.
 */
package com.jalrorio.isport;

import android.content.Intent;
import android.os.Build;
import android.view.View;

class ExerciseDetailProvinceListener implements View.OnClickListener{
  
   ExerciseDetailProvinceListener(MainExerciseDetailActivity.JoinVerifyDialog dialog){
      this.outer = dialog;
   }
   final MainExerciseDetailActivity.JoinVerifyDialog outer; 

	@Override
	public void onClick(View v) {
       Intent intent=new Intent(outer.detailActivity, SelectProvinceListActivity.class);
       // The picker is started from the dialog's detailActivity, so the chosen province and city
       // come back to that activity's onActivityResult, not to the dialog.
       outer.detailActivity.startActivityForResult(intent, 1);
       if (Integer.valueOf(Build.VERSION.SDK) >= 5) {
           outer.detailActivity.overridePendingTransition(R.anim.zoomin, R.anim.zoomout); 
       }
	}
}
