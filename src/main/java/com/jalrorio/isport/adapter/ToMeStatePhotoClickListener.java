/*
 * Opens MainPhotoActivity when a post picture is tapped, passing the post's whole picture list as
 * photoList and the tapped picture's index. The index comes from the view tag that getView sets to
 * the picture's position, and parsing its string form turns that Integer back into an int.
 */
package com.jalrorio.isport.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.jalrorio.isport.MainPhotoActivity;
import com.jalrorio.isport.bean.DynamicInfo;

class ToMeStatePhotoClickListener implements View.OnClickListener {
	final DynamicListAdapter adapter;
	private final DynamicInfo info;
	private final ImageView image;
	ToMeStatePhotoClickListener(final DynamicListAdapter adapter,
			final DynamicInfo info, final ImageView image) {
		this.adapter = adapter;
		this.info = info;
		this.image = image;
	}

	@Override
	public void onClick(final View v) {
		Intent intent = new Intent();
        intent.setClass(this.adapter.activity, MainPhotoActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("photoList", info.getDynamicPicInfo());
        bundle.putInt("index", Integer.parseInt(image.getTag()+""));
        intent.putExtras(bundle);
        this.adapter.activity.startActivity(intent);
	}
}
