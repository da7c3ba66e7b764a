package com.jalrorio.isport;

import android.view.View;
import android.widget.ImageView;
import android.widget.ToggleButton;

/**
 * Undoes a pick when its thumbnail in the strip is clicked. The grid toggle it came from is
 * unchecked, the path is dropped from the selection, and that cell's check mark is hidden.
 */
class AlbumThumbClickListener implements View.OnClickListener {
    private final ToggleButton button;
    private final String path;
    private final ImageView indicator;
    final AlbumCheckListener adapter;

    AlbumThumbClickListener(AlbumCheckListener adapter, ToggleButton button, String path, ImageView indicator) {
        this.adapter = adapter;
        this.button = button;
        this.path = path;
        this.indicator = indicator;
    }

    @Override
    public void onClick(View view) {
        button.setChecked(false);
        adapter.album.removeSelectedPath(path);
        indicator.setVisibility(View.GONE);
    }
}
