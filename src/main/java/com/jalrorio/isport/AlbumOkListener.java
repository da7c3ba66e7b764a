package com.jalrorio.isport;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/**
 * The album's "完成" button: returns the picked paths to the publish screen as "dataList", which
 * its onActivityResult (request 3021) takes as the new selection.
 */
class AlbumOkListener implements View.OnClickListener {
    final MainPublishStateAlbumActivity album;

    AlbumOkListener(MainPublishStateAlbumActivity album) {
        this.album = album;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("dataList", album.selectedPaths);
        intent.putExtras(bundle);
        album.setResult(Activity.RESULT_OK, intent);
        album.finish();
    }
}
