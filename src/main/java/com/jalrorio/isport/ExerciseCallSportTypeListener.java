/*
 * Opens SelectSexlistActivity under request code 2 as a sport-type picker, zooming in on SDK 5 or
 * later.
 */
package com.jalrorio.isport;

import android.content.Intent;
import android.os.Build;
import android.view.View;

class ExerciseCallSportTypeListener implements View.OnClickListener{
  
   ExerciseCallSportTypeListener(MainExerciseCallActivity activity){
      this.activity = activity;
   }
   final MainExerciseCallActivity activity; 

	@Override
	public void onClick(View v) {
		Intent intent=new Intent(activity, SelectSexlistActivity.class);
		intent.putExtra("title", "运动类型");
		// Each pair has the same word on both sides of the colon, so the key sent back equals the
		// label shown.
		intent.putExtra("data", "走路:走路;跑步:跑步;骑行:骑行");
		// Request code 2 differs from the rating picker's 3, so the two picks come back
		// distinguishable.
		activity.startActivityForResult(intent, 2);
		if (Integer.valueOf(Build.VERSION.SDK) >= 5) {
			activity.overridePendingTransition(R.anim.zoomin, R.anim.zoomout); 
		}
	}

}
