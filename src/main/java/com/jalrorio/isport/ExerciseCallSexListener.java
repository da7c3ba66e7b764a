/*
 * Opens SelectSexlistActivity under request code 3 as a picker for the rating type, with the zoom
 * transition on SDK 5 or later.
 */
package com.jalrorio.isport;

import android.content.Intent;
import android.os.Build;
import android.view.View;

class ExerciseCallSexListener implements View.OnClickListener{
  
   ExerciseCallSexListener(MainExerciseCallActivity activity){
      this.activity = activity;
   }
   final MainExerciseCallActivity activity; 

	@Override
	public void onClick(View v) {
		Intent intent=new Intent(activity, SelectSexlistActivity.class);
		intent.putExtra("title", "评比类型");
		// SelectSexlistActivity splits this on ";" and then on ":", giving the rows {"1","距离"} and
		// {"2","时长"}. The list shows the part after each colon.
		intent.putExtra("data", "1:距离;2:时长");
		activity.startActivityForResult(intent, 3);
		if (Integer.valueOf(Build.VERSION.SDK) >= 5) {
			activity.overridePendingTransition(R.anim.zoomin, R.anim.zoomout); 
		}
	}

}
