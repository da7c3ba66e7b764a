package com.jalrorio.isport;

import android.view.View;
import android.widget.Toast;

class CommentSendListener implements View.OnClickListener {
    final MyStateCommentWatcher commentWatcher;

    CommentSendListener(MyStateCommentWatcher commentWatcher) {
        this.commentWatcher = commentWatcher;
    }

    @Override
    public void onClick(View v) {
        // The field is checked again at click time. Empty input only shows a toast, and other
        // input starts a CommentSendThread.
        if (!commentWatcher.activity.commentInput.getText().toString().equals("")) {
            commentWatcher.activity.new CommentSendThread().start();
        } else {
            Toast.makeText(commentWatcher.activity.getApplicationContext(),
                    "还没输入评论！", Toast.LENGTH_SHORT).show();
        }
    }
}
