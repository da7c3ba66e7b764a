package com.jalrorio.isport;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

/**
 * Opens the full-screen photo view at the tapped picture. The image view's tag must hold its index
 * as a number.
 */
class StatePhotoClickListener implements View.OnClickListener {
	final MainStateDetailActivity activity;
	private final ImageView photoView;

	StatePhotoClickListener(MainStateDetailActivity paramMainStateDetailActivity,
			ImageView paramImageView) {
		this.activity = paramMainStateDetailActivity;
		this.photoView = paramImageView;
	}
	@Override
	public void onClick(View paramView) {
		Intent localIntent = new Intent();
		localIntent.setClass(activity, MainPhotoActivity.class);
		Bundle localBundle = new Bundle();
		localBundle.putSerializable("photoList",activity.dynamicInfo.getDynamicPicInfo());
		// 图片在列表中的位置保存在 tag 里
		localBundle.putInt("index", Integer.parseInt(String.valueOf(this.photoView.getTag())));
		localIntent.putExtras(localBundle);
		activity.startActivity(localIntent);
	}
}
