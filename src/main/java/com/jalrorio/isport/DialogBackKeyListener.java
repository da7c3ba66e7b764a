/*
 * Key listener for a dialog of BaseFragmentActivity that swallows the Home and Search keys.
 * Returning true marks the key as consumed, while every other key, Back included, returns false
 * and gets the dialog's default handling.
 */
package com.jalrorio.isport;

import android.content.DialogInterface;
import android.view.KeyEvent;

class DialogBackKeyListener implements DialogInterface.OnKeyListener {
    final BaseFragmentActivity owner;

    DialogBackKeyListener(final BaseFragmentActivity owner) {
        super();
        this.owner = owner;
    }

    @Override
    public boolean onKey(final DialogInterface dialog, final int keyCode, final KeyEvent event) {
        // 屏蔽 Home 键和搜索键
        if (keyCode == KeyEvent.KEYCODE_HOME || keyCode == KeyEvent.KEYCODE_SEARCH) {
            return true;
        }
        return false;
    }

}
