/*
 * Loads the album's image paths off the UI thread. onPreExecute shows the progress bar,
 * doInBackground calls the activity's queryImages, and onPostExecute passes the list to showImages
 * on the UI thread.
 */
package com.jalrorio.isport;

import android.os.AsyncTask;
import android.view.View;

import java.util.ArrayList;

class AlbumLoadTask extends AsyncTask<Void, Integer, ArrayList<String>> {
    final MainPublishStateAlbumActivity activity;

    AlbumLoadTask(MainPublishStateAlbumActivity activity) {
        this.activity = activity;
    }

    @Override
    protected ArrayList<String> doInBackground(Void... params) {
        return loadImages(params);
    }

    @Override
    protected void onPostExecute(ArrayList<String> result) {
        showImages(result);
    }

    @Override
    protected void onPreExecute() {
        activity.progressBar.setVisibility(View.VISIBLE);
        super.onPreExecute();
    }

    protected ArrayList<String> loadImages(Void... voids) {
        return activity.queryImages();
    }

    protected void showImages(ArrayList<String> paths) {
        // The update is skipped if the activity is finishing, because the task can end after the
        // screen has closed.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        activity.progressBar.setVisibility(View.GONE);
        // Clearing and refilling keeps the same allPaths object, and then the adapter is told to
        // redraw.
        activity.allPaths.clear();
        activity.allPaths.addAll(paths);
        activity.albumAdapter.notifyDataSetChanged();
    }
}
