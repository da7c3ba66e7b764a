/*
 * Decodes an animated image from a raw resource and loads every decoded frame, each with its own
 * delay, into an AnimationDrawable that an ImageSpan can display and a caller can step frame by
 * frame.
 */
package com.jalrorio.isport.face;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;

public class AnimatedEmojiDrawable extends AnimationDrawable {
	public AnimatedEmojiDrawable(Context context, int resId) {

		GifDecoder decoder = new GifDecoder();
		decoder.read(context.getResources().openRawResource(resId));
		// When no frame was decoded, the drawable stays empty and no bounds are set.
		if (decoder.getFrameCount() > 0) 
		{
			BitmapDrawable drawable = new BitmapDrawable(null, decoder.getImage());
			addFrame(drawable, decoder.getDelay(0));
			for (int i = 1; i < decoder.getFrameCount(); i++) 
			{
				addFrame(new BitmapDrawable(null, decoder.nextBitmap()), decoder.getDelay(i));
			}

			this.setBounds(0, 0, decoder.getImage().getWidth(), decoder
					.getImage().getHeight());
			
			drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
			super.invalidateSelf();
		}
	}
}
