/*
 * Opens the photo viewer for the tapped image of a post, passing the post's picture list and the
 * tapped image's position.
 */
package com.jalrorio.isport;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

class StatePhotoClickListener implements View.OnClickListener {
	final MainStateDetailActivity activity;
	private final ImageView photoView;

	StatePhotoClickListener(MainStateDetailActivity paramMainStateDetailActivity,
			ImageView paramImageView) {
		this.activity = paramMainStateDetailActivity;
		this.photoView = paramImageView;
	}
	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		intent.setClass(activity, MainPhotoActivity.class);
		Bundle bundle = new Bundle();
		// The index comes from the image's tag, which is converted to text and then parsed. A tag
		// of 2 gives index 2, while a missing tag becomes "null" and makes parseInt throw.
		bundle.putSerializable("photoList",activity.dynamicInfo.getDynamicPicInfo());
		// 图片在列表中的位置保存在 tag 里
		bundle.putInt("index", Integer.parseInt(String.valueOf(this.photoView.getTag())));
		intent.putExtras(bundle);
		activity.startActivity(intent);
	}
}
