/*
 * Album screen for picking up to nine photos, started with the current picks in "dataList". A
 * strip of 100 by 100 thumbnails shows the picks, and the OK button's label counts them against
 * the limit. The path list is shared with the grid adapter, so removals made here show in the
 * grid, while the full image list is filled by a background task.
 */
package com.jalrorio.isport;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.jalrorio.isport.adapter.SelectImageAdapter;
import com.jalrorio.isport.util.ThumbnailLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

/***
 * 图册调用
 */
public class MainPublishStateAlbumActivity extends Activity {

	private GridView albumGrid;
	ProgressBar progressBar;
	SelectImageAdapter albumAdapter;
	LinearLayout selectedLayout;
	Button okButton;
	HorizontalScrollView selectedScroll;

	ArrayList<String> allPaths = new ArrayList<String>();
	/**
	 * Maps each picked path to its thumbnail in the strip, so a removal can take out the right
	 * view.
	 */
	HashMap<String, ImageView> selectedViews = new HashMap<String, ImageView>();
	ArrayList<String> selectedPaths = new ArrayList<String>();
	/**
	 * Nine matches the publish screen, which stops showing its add tile at nine photos.
	 */
	int maxCount = 9;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_album);
		// This list is given to the adapter as is, so picks and removals made on either side
		// change the same list.
		selectedPaths = (ArrayList<String>) getIntent().getExtras().getSerializable("dataList");
		initViews();
		bindListeners();
	}

	private void initViews() {
		progressBar = (ProgressBar) findViewById(R.id.progressbar);
		progressBar.setVisibility(View.GONE);
		
		
		albumGrid = (GridView) findViewById(R.id.myGrid);
		albumAdapter = new SelectImageAdapter(this, allPaths, selectedPaths);
		albumGrid.setAdapter(albumAdapter);
		loadAllImages();

		selectedLayout = (LinearLayout) findViewById(R.id.selected_image_layout);
		okButton = (Button) findViewById(R.id.ok_button);
		selectedScroll = (HorizontalScrollView) findViewById(R.id.scrollview);

		showSelectedImages();

	}

	/**
	 * Does nothing when no "dataList" was passed, leaving the button label unchanged.
	 */
	private void showSelectedImages() {
		if (selectedPaths != null) {
			ImageView image = null;
			for (String path : selectedPaths) {
				image = (ImageView) LayoutInflater.from(this).inflate(R.layout.choose_imageview,
						selectedLayout, false);
				selectedLayout.addView(image);
				selectedViews.put(path, image);
				ThumbnailLoader.getInstance(this).displaySized(image, path, R.drawable.camera_default,
						100, 100);
				image.setOnClickListener(new AlbumRemoveListener(this, path));
			}
			okButton.setText("完成" + "(" + selectedPaths.size() + "/" + maxCount + ")");
		}
	}

	private void bindListeners() {
		albumAdapter.setListener(new AlbumCheckListener(this));
		okButton.setOnClickListener(new AlbumOkListener(this));
	}

	/**
	 * Returns false and changes nothing if the path has no thumbnail; otherwise removes the view,
	 * the map entry and the first equal path, then refreshes the count.
	 */
	final boolean removeSelectedPath(String path) {
		if (selectedViews.containsKey(path)) {
			selectedLayout.removeView(selectedViews.get(path));
			selectedViews.remove(path);
			removeFromList(selectedPaths, path);
			okButton.setText("完成" + "(" + selectedPaths.size() + "/" + maxCount + ")");
			return true;
		}
		return false;
	}

	private void removeFromList(ArrayList<String> list, String item) {
		for (int i = 0; i < list.size(); i++) {
			String tmp = list.get(i);
			if (tmp.equals(item)) {
				list.remove(i);
				break;
			}
		}
	}

	private void loadAllImages() {
		new AlbumLoadTask(this).execute();
	}

	/**
	 * The intent serves only to get the external images URI; managedQuery ties the cursor to this
	 * activity's lifecycle, and each DATA value is returned as an absolute path.
	 */
	final ArrayList<String> queryImages() {
		final Uri originalUri = new Intent(Intent.ACTION_PICK,
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI).getData();
		ArrayList<String> list = new ArrayList<String>();
		Cursor cursor = managedQuery(originalUri, new String[] { MediaStore.Images.Media.DATA }, null, null,
				null);

		while (cursor.moveToNext()) {
			String path = cursor.getString(0);
			File file = new File(path);
			list.add(file.getAbsolutePath());
		}
		return list;
	}

	@Override
	public void onBackPressed() {
		finish();
	}

	@Override
	public void finish() {
		super.finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
