/*
 * Scrolls the strip of selected thumbnails to its right end.
 */
package com.jalrorio.isport;

class AlbumScrollRunnable implements Runnable {
    final AlbumCheckListener adapter;

    AlbumScrollRunnable(AlbumCheckListener adapter) {
        this.adapter = adapter;
    }

    @Override
    public void run() {
        // For example, content 600 px wide in a 480 px view gives a gap of 120, which is the end
        // position. A strip that fits gives a gap of 0 or less, and no scroll happens.
        int gap = adapter.album.selectedLayout.getMeasuredWidth() - adapter.album.selectedScroll.getWidth();
        if (gap > 0) {
            adapter.album.selectedScroll.smoothScrollTo(gap, 0);
        }
    }
}
