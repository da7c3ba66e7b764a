/*
 * Handles taps in the feedback emoji grid. The last cell acts as a backspace: it removes a whole
 * bracketed emoji code when the text ends with one, and otherwise removes a single character. Any
 * other cell appends that cell's name with its emoji image drawn over it.
 */
package com.jalrorio.isport;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.AdapterView;

import com.jalrorio.isport.face.EmojiResources;

class FeedBackEmojiItemClick implements AdapterView.OnItemClickListener {
	final MainMeFeedBackActivity activity;
	private final int[] iconIds;
	private final String[] iconNames;

	FeedBackEmojiItemClick(MainMeFeedBackActivity activity, int[] iconIds, String[] iconNames) {
		this.activity = activity;
		this.iconIds = iconIds;
		this.iconNames = iconNames;
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		String text = activity.inputEdit.getText().toString();
		// deleted stays true until a whole code is removed, so true means the single-character
		// delete is still needed.
		boolean deleted = true;
		if (position == EmojiResources.emojiDrawables.length - 1) {
			// Example: if "[ab]" is one of the codes, "hi[ab]" loses all four tail characters.
			// "hi[x" does not end with ']', so only 'x' goes.
			if (text.lastIndexOf("]") == text.length() - 1) {
				int end = text.lastIndexOf("[");
				if (end != -1) {
					String temp = text.substring(end, text.length());
					for (int i = 0; i < EmojiResources.emojiCodes.length; i++) {
						if (temp.equals(EmojiResources.emojiCodes[i])) {
							activity.inputEdit.getEditableText().delete(end, text.length());
							deleted = false;
							break;
						}
					}
					if (deleted) {
						for (int i = 0; i < EmojiResources.emoji2Codes.length; i++) {
							if (temp.equals(EmojiResources.emoji2Codes[i])) {
								activity.inputEdit.getEditableText().delete(end, text.length());
								deleted = false;
								break;
							}
						}
					}
				}
			}
			if (deleted) {
				// On empty text both bounds are 0, so nothing is removed.
				activity.inputEdit.getEditableText().delete(text.length() != 0 ? text.length() - 1 : 0, text.length());
			}
		} else {
			// The icon id wraps with modulo, but iconNames[position] does not, so the names array
			// must cover every non-delete position.
			Bitmap bitmap = BitmapFactory.decodeResource(activity.getResources(), iconIds[position % iconIds.length]);
			if (bitmap != null) {
				// Scaled to 42 by 42 pixels so the image sits inline with the text.
				bitmap = Bitmap.createScaledBitmap(bitmap, 42, 42, true);
			}
			ImageSpan span = new ImageSpan(activity, bitmap);
			SpannableString spannable = new SpannableString(iconNames[position]);
			spannable.setSpan(span, 0, iconNames[position].length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			activity.inputEdit.append(spannable);
		}
	}
}
