/*
 * Handles taps in the emoji grid. The last cell deletes backwards; any other cell appends that
 * emoji's name to the message input, with a 42 by 42 image span over the name.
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

//emoji click event
class EmojiItemClickListener implements AdapterView.OnItemClickListener {
	final MainFriendsChatActivity activity;

	private final int[] faceIcons;

	private final String[] faceNames;

	EmojiItemClickListener(MainFriendsChatActivity mainFriendsChatActivity, 
			int faceIcons[], String faceNames[]) {
		activity = mainFriendsChatActivity;
		this.faceIcons = faceIcons;
		this.faceNames = faceNames;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		boolean deleted = false;
		String text = activity.messageInput.getText().toString();
		// The delete cell removes a whole emoji code when the text ends with one, and otherwise
		// only the last character.
		if (position == EmojiResources.emojiDrawables.length - 1) {
			// Empty text also passes this test, since both sides are -1. No "[" is found then, and
			// the fallback deletes the empty range 0..0.
			if (text.lastIndexOf("]") == text.length() - 1) {
				int codeStart = text.lastIndexOf("[");
				if (codeStart != -1) {
					// The tail runs from the last "[" to the end. For "ab[xy]" it is "[xy]",
					// deleted as range 2..6 if it equals an entry of emojiCodes or emoji2Codes;
					// otherwise only the "]" goes.
					String tail = text.substring(codeStart, text.length());
					int k = 0;
					do {
						if (k >= EmojiResources.emojiCodes.length)
							break;
						if (tail.equals(EmojiResources.emojiCodes[k])) {
							activity.messageInput.getEditableText().delete(codeStart, text.length());
							deleted = true;
							break;
						}
						k++;
					} while (true);
					if (!deleted) {
						int i2 = 0;
						do {
							if (i2 >= EmojiResources.emoji2Codes.length)
								break;
							if (tail.equals(EmojiResources.emoji2Codes[i2])) {
								activity.messageInput.getEditableText().delete(codeStart, text.length());
								deleted = true;
								break;
							}
							i2++;
						} while (true);
					}
				}
			}
			if (!deleted) {
				int deleteFrom = text.length() != 0 ? text.length() - 1 : 0;
				activity.messageInput.getEditableText().delete(deleteFrom, text.length());
			}
		} else {
			Bitmap face = BitmapFactory.decodeResource(activity.getResources(),
					faceIcons[position % faceIcons.length]);
			if (face != null) {
				face = Bitmap.createScaledBitmap(face, 42, 42, true);
			}
			ImageSpan imageSpan = new ImageSpan(activity, face);
			SpannableString spannable = new SpannableString(faceNames[position]);
			spannable.setSpan(imageSpan, 0, faceNames[position].length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			activity.messageInput.append(spannable);

		}
	}

}
