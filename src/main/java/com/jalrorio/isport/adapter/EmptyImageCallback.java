/*
 * Implements the image-load callback with an empty body, so finished asynchronous loads trigger no
 * update. The adapter reference is only stored.
 */
package com.jalrorio.isport.adapter;

import android.graphics.Bitmap;

import com.jalrorio.isport.util.map.AsyncImageLoader;

class EmptyImageCallback implements AsyncImageLoader.ImageCallback {

	final DynamicStateAdapter adapter;

	EmptyImageCallback(DynamicStateAdapter adapter) {
		this.adapter = adapter;
	}
	
	@Override
	public void onImageLoaded(String imageUrl, Bitmap imageBitmap) {
		
	}
	
}
