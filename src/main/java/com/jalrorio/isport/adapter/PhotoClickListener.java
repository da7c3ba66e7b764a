/*
 * Opens MainPhotoActivity for a tapped post picture. It passes the post's whole picture list as
 * "photoList" and the tapped picture's position as "index".
 */
package com.jalrorio.isport.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.jalrorio.isport.MainPhotoActivity;
import com.jalrorio.isport.bean.DynamicInfo;

class PhotoClickListener implements View.OnClickListener {

	final DynamicStateAdapter adapter;
	private final DynamicInfo info;
	private final ImageView picView;

	PhotoClickListener(DynamicStateAdapter adapter, DynamicInfo info, ImageView picView) {
		this.adapter = adapter;
		this.info = info;
		this.picView = picView;
	}

	public void onClick(View v) {
		Intent intent = new Intent();
		intent.setClass(adapter.activity, MainPhotoActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("photoList", info.getDynamicPicInfo());
		// The tag is the Integer index set in getView. If the tag were missing, it would become
		// the text "null" and parseInt would throw NumberFormatException.
		bundle.putInt("index", Integer.parseInt(String.valueOf(picView
				.getTag())));
		intent.putExtras(bundle);
		adapter.activity.startActivity(intent);
	}
}
