package com.jalrorio.isport;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

/**
 * The share dialog's own-feed item: opens MainRecordsDetailShareActivity with the screenshot
 * (imgPath) and the share text, where the user edits the text and publishes it.
 */
class ISportShareClickListener implements OnClickListener {

	final MainShareActivity activity;

	ISportShareClickListener(final MainShareActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, MainRecordsDetailShareActivity.class);
		intent.putExtra("imgPath", activity.takeScreenshot());
		// No web page of the record is known here, so the post carries no link.
		intent.putExtra("shareUrl", "");
		intent.putExtra("shareString", activity.shareString);
		activity.shareDialog.dismiss();
		activity.startActivity(intent);
		activity.finish();
	}

}
