/*
 * Handles a tap in the publish screen's face grid. The last cell acts as a delete key on
 * contentEdit. Every other cell appends its face name as text covered by a 42×42 icon span, so the
 * text keeps the code while the field shows the picture.
 */
package com.jalrorio.isport;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Editable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.AdapterView;

import com.jalrorio.isport.face.EmojiResources;

class FaceGridClickListener implements AdapterView.OnItemClickListener {
    final MainPublishStateActivity activity;
    private final int[] faceIds;
    private final String[] faceNames;

    FaceGridClickListener(MainPublishStateActivity activity, int[] ids, String[] names) {
        this.activity = activity;
        this.faceIds = ids;
        this.faceNames = names;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String textBefore = activity.contentEdit.getText().toString();
        boolean isDelete = true;
        int startIndex;
        // The last cell is the delete key: removes a trailing [face] code whole, else one character.
        if (position == EmojiResources.emojiDrawables.length - 1) {
            // A face code can only end the text if the last "]" is the last character. For empty
            // text both sides are -1, so this branch is entered, finds no "[" and falls through.
            startIndex = textBefore.lastIndexOf("]");
            if (startIndex == textBefore.length() - 1) {
                int bracketIdx = textBefore.lastIndexOf("[");
                if (bracketIdx != -1) {
                    // For example, in "ab[c]" the "[" is at 2, so token is "[c]". If it matches a
                    // code, delete(2, 5) leaves "ab"; otherwise the one-character path leaves
                    // "ab[c".
                    String token = textBefore.substring(bracketIdx, textBefore.length());
                    for (int i = 0; i < EmojiResources.emojiCodes.length; i++) {
                        if (token.equals(EmojiResources.emojiCodes[i])) {
                            Editable editable = activity.contentEdit.getEditableText();
                            editable.delete(bracketIdx, textBefore.length());
                            isDelete = false;
                            break;
                        }
                    }
                    // The second table is searched only if the first had no match.
                    if (isDelete) {
                        for (int i = 0; i < EmojiResources.emoji2Codes.length; i++) {
                            if (token.equals(EmojiResources.emoji2Codes[i])) {
                                Editable editable = activity.contentEdit.getEditableText();
                                editable.delete(bracketIdx, textBefore.length());
                                isDelete = false;
                                break;
                            }
                        }
                    }
                }
            }
            if (isDelete) {
                // Empty text gives delete(0, 0), which changes nothing.
                if (textBefore.length() != 0) {
                    startIndex = textBefore.length() - 1;
                } else {
                    startIndex = 0;
                }
                Editable editable = activity.contentEdit.getEditableText();
                editable.delete(startIndex, textBefore.length());
            }
        } else {
            // The bitmap index wraps around by faceIds.length, while the name is taken at position
            // directly.
            Bitmap icon = BitmapFactory.decodeResource(activity.getResources(), faceIds[position % faceIds.length]);
            if (icon != null) {
                icon = Bitmap.createScaledBitmap(icon, 42, 42, true);
            }
            ImageSpan imageSpan = new ImageSpan(activity, icon);
            SpannableString spannableString = new SpannableString(faceNames[position]);
            // 33 is SPAN_EXCLUSIVE_EXCLUSIVE, so text typed next to the span is not drawn as part
            // of the icon.
            spannableString.setSpan(imageSpan, 0, faceNames[position].length(), 33);
            activity.contentEdit.append(spannableString);
        }
    }
}
