/*
 * A TextView that shows animated emoji text. setEmojiText builds the spans through EmojiParser.
 * Each constructor starts a background thread that steps every listed AnimatedEmojiDrawable and
 * posts a redraw about every 100 ms while the window has focus. The drawable list is rebuilt on
 * each setEmojiText call, while the cache keeps decoded drawables for the view's lifetime.
 */
package com.jalrorio.isport.face;

import android.content.Context;
import android.text.SpannableString;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.Hashtable;
import java.util.Vector;

public class MyTextViewEx extends TextView  implements Runnable {
	/**
	 * This flag is static, so stop() on any instance ends every instance's loop, and threads
	 * started by later views exit at once.
	 */
	public static boolean running = true;
	private final int frameDelay = 100;
	private Vector<AnimatedEmojiDrawable> animations;
	private Hashtable<Integer, AnimatedEmojiDrawable> animationCache;
	private Context context = null;
	
	
	public MyTextViewEx(Context context) {
		super(context);
		this.context=context;
		animations = new Vector<AnimatedEmojiDrawable>();
		animationCache = new Hashtable<Integer, AnimatedEmojiDrawable>();
	    Thread thread = new Thread(this);
	    thread.start();
	}

	public MyTextViewEx(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context=context;
		animations = new Vector<AnimatedEmojiDrawable>();
		animationCache = new Hashtable<Integer, AnimatedEmojiDrawable>();
	    Thread thread = new Thread(this);
	    thread.start();
	}

	public void setEmojiText(final String text) {
		if (animations == null)
			animations = new Vector<AnimatedEmojiDrawable>();
		if (animations.size() > 0)
			animations.clear();

		SpannableString span = EmojiParser.toAnimatedEmojiSpannable(this.context, text, animationCache,animations);

		setText(span);
	}

	public void run() {
		while (running) {
			if (super.hasWindowFocus()) {
				// The field is copied to a local so that stop() setting it to null between the
				// check and the loop cannot cause a null dereference here.
				final Vector<AnimatedEmojiDrawable> list = animations;
				if (list != null) {
					synchronized (list) {
						for (int i = 0; i < list.size(); i++) {
							list.get(i).run();
						}
					}
				}

				
				postInvalidate();
			}
			pauseFrame();
		}
	}

	private void pauseFrame() {
		try {
			Thread.sleep(frameDelay);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	public void stop() {
		running = false;
		this.animations.clear();
		this.animations = null;
	}

	
}
