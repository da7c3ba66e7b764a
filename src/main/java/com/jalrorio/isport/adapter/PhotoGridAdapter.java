/*
 * Shows photo paths as fixed-height thumbnails in a grid. Any path containing "default" is drawn
 * as the "add picture" button, and other paths are loaded through ThumbnailLoader. A fresh
 * ImageView is built on every call, and the row height is converted from dp using the display
 * metrics read once in the constructor.
 */
package com.jalrorio.isport.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.jalrorio.isport.R;
import com.jalrorio.isport.util.ThumbnailLoader;

import java.util.ArrayList;

/**
 * 上传照片界面GridView 的适配器
 */
public class PhotoGridAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<String> paths;

	private DisplayMetrics metrics;

	public PhotoGridAdapter(Context context, ArrayList<String> paths) {
		this.context = context;
		this.paths = paths;

		// The context is cast to Activity to read the screen metrics, so any other kind of context
		// fails here.
		metrics = new DisplayMetrics();
		((Activity) this.context).getWindowManager().getDefaultDisplay()
				.getMetrics(metrics);
	}

	public int getCount() {

		return paths.size();
	}

	public Object getItem(int position) {
		return paths.get(position);
	}

	public long getItemId(int position) {
		return 0;

	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is ignored, so no state can leak between cells.
		ImageView imageView = new ImageView(context);
		AbsListView.LayoutParams params = new AbsListView.LayoutParams(
				AbsListView.LayoutParams.FILL_PARENT,
				dpToPx(80));

		imageView.setLayoutParams(params);
		imageView.setAdjustViewBounds(true);
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		// A position outside the list falls back to this name, which contains "default" and so
		// shows the add button.
		String path = "camera_default";
		
		if (paths != null && position<paths.size()) {
			path = paths.get(position);
		}

		if (path.contains("default")) {
			imageView.setImageResource(R.drawable.selector_btn_addpic);
		} else {
			// The image is requested at 100x100, with camera_default shown until it loads.
			ThumbnailLoader.getInstance(context).displaySized(imageView, path, R.drawable.camera_default, 100, 100);
		}
		return imageView;
	}

	/**
	 * Convert Dp to Pixel
	 */
	public int dpToPx(int dp) {
		// Adding 0.5 before truncating rounds to the nearest pixel. For 80 dp, a density of 2.0
		// gives 160.5, which becomes 160, and a density of 1.5 gives 120.5, which becomes 120.
		float scale = metrics.density;
		return (int) (dp * scale + 0.5f);
	}
}
