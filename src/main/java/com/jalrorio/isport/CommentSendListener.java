package com.jalrorio.isport;

import android.view.View;
import android.widget.Toast;

class CommentSendListener implements View.OnClickListener {
    final SearchTextWatcher searchWatcher;

    CommentSendListener(SearchTextWatcher searchWatcher) {
        this.searchWatcher = searchWatcher;
    }

    @Override
    public void onClick(View v) {
        // The field is checked again at click time. Empty input only shows a toast, and other
        // input starts a CommentSendThread.
        if (!searchWatcher.activity.commentInput.getText().toString().equals("")) {
            searchWatcher.activity.new CommentSendThread().start();
        } else {
            Toast.makeText(searchWatcher.activity.getApplicationContext(),
                    "还没输入评论！", Toast.LENGTH_SHORT).show();
        }
    }
}
