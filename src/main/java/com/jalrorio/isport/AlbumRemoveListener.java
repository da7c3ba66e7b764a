/*
 * Removes one path from the album selection, then tells the grid adapter its data changed so the
 * rows are bound again against the new selection.
 */
package com.jalrorio.isport;

import android.view.View;

class AlbumRemoveListener implements View.OnClickListener {
    final MainPublishStateAlbumActivity album;
    private final String path;

    AlbumRemoveListener(MainPublishStateAlbumActivity album, String path) {
        this.album = album;
        this.path = path;
    }

    @Override
    public void onClick(View v) {
        album.removeSelectedPath(path);
        album.albumAdapter.notifyDataSetChanged();
    }
}
