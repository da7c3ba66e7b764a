/*
 * Handles a tick or untick in the album grid and keeps the activity's selectedPaths, selectedViews
 * and thumbnail strip in step, up to maxCount. A new pick adds a 100×100 thumbnail to
 * selectedLayout, scrolls the strip to its end through AlbumScrollRunnable and updates the count
 * on the OK button. Clicking that thumbnail undoes the pick through AlbumThumbClickListener.
 */
package com.jalrorio.isport;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.jalrorio.isport.adapter.SelectImageAdapter;
import com.jalrorio.isport.util.ThumbnailLoader;

class AlbumCheckListener implements SelectImageAdapter.OnToggleListener {
    final MainPublishStateAlbumActivity album;

    AlbumCheckListener(MainPublishStateAlbumActivity album) {
        this.album = album;
    }

    @Override
    public void onToggle(final ToggleButton toggleButton, final int position, final String sourcePath, final boolean isChecked) {
        // At the cap the toggle is forced off. If removeSelectedPath returns false, the path was
        // not already chosen, so the limit toast is shown.
        if (album.selectedPaths.size() >= album.maxCount) {
            toggleButton.setChecked(false);
            if (!album.removeSelectedPath(sourcePath)) {
                Toast.makeText(album, "只能选择" + album.maxCount + "张图片", 200).show();
            }
            return;
        }
        View parent;
        parent = (ViewGroup) toggleButton.getParent();
        ImageView checkView = (ImageView) parent.findViewById(R.id.check);
        if (isChecked) {
            checkView.setVisibility(View.VISIBLE);
            // The map guard stops a path from getting a second thumbnail.
            if (!album.selectedViews.containsKey(sourcePath)) {
                ImageView imageView = (ImageView) LayoutInflater.from(album).inflate(R.layout.choose_imageview, album.selectedLayout, false);
                album.selectedLayout.addView(imageView);
                // The delay lets the new view be added before AlbumScrollRunnable reads the
                // strip's width.
                imageView.postDelayed(new AlbumScrollRunnable(this), 100);
                album.selectedViews.put(sourcePath, imageView);
                album.selectedPaths.add(sourcePath);
                ThumbnailLoader.getInstance(album).displaySized(imageView, sourcePath, R.drawable.camera_default, 100, 100);
                imageView.setOnClickListener(new AlbumThumbClickListener(this, toggleButton, sourcePath, checkView));
                // For example, with 2 selected and maxCount 9 the label reads 完成(2/9).
                album.okButton.setText("完成(" + album.selectedPaths.size() + "/" + album.maxCount + ")");
            }
        } else {
            checkView.setVisibility(View.GONE);
            album.removeSelectedPath(sourcePath);
        }
    }
}
