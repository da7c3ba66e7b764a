/*
 * Opens SelectProvinceListActivity for a result under request code 1, and on SDK 5 or later also
 * applies the zoom-in/zoom-out transition.
 */
package com.jalrorio.isport;

import android.content.Intent;
import android.os.Build;
import android.view.View;

class ExerciseCallProvinceListener implements View.OnClickListener{
  
   ExerciseCallProvinceListener(MainExerciseCallActivity activity){
      this.activity = activity;
   }
   final MainExerciseCallActivity activity; 

	@Override
	public void onClick(View v) {
       Intent intent=new Intent(activity, SelectProvinceListActivity.class);
       activity.startActivityForResult(intent, 1);
       // Build.VERSION.SDK is a string, so it is parsed before the comparison;
       // overridePendingTransition only exists from API level 5.
       if (Integer.valueOf(Build.VERSION.SDK) >= 5) {
    	   activity.overridePendingTransition(R.anim.zoomin, R.anim.zoomout); 
       }
	}

}
