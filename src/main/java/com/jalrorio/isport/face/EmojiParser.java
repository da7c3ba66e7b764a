/*
 * Turns text that contains bracketed emoji codes into a SpannableString whose matching ranges are
 * covered by image spans. Each public entry point compiles the bracket pattern, calls its replace
 * method from offset 0, and returns the text with whatever spans were set before any exception.
 * The static path looks codes up in emojiCodes. The animated path maps a code to an R.drawable
 * field name and fills a caller-owned cache and a list of drawables that the caller keeps
 * stepping.
 */
package com.jalrorio.isport.face;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;

import com.jalrorio.isport.R;

import java.util.Hashtable;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EmojiParser {

	/**
	 * Matches '[' followed by one or more characters other than ']' and then ']', so "[/OK]" is
	 * one token and "[]" is none.
	 */
	public static String EMOJI_REGEX = "\\[[^\\]]+\\]";

	/**
	 * Spans one token per call. It skips matches that start before index, sets a bitmap span if
	 * the token is in emojiCodes, then recurses with a fresh matcher from the token's end and
	 * returns. For "hi[/OK]" the match starts at 2 and end is 8, which equals the length, so no
	 * recursion follows.
	 */
	public static void replaceStaticEmoji(Context context,
			SpannableString spannable, Pattern emoji, int index)
			throws Exception {
		Matcher matcher = emoji.matcher(spannable);
		while (matcher.find()) {
			String imageUrl = matcher.group();
			if (matcher.start() < index)
				continue;
			else {
				int start = matcher.start();
				int end = start + imageUrl.length();
				for (int i = 0; i < EmojiResources.emojiCodes.length; i++) {
					// A token that is not in the list gets no span, but the scan still moves past
					// it.
					if (EmojiResources.emojiCodes[i].toString().equals(imageUrl)) {
						Bitmap pic = BitmapFactory
								.decodeResource(context.getResources(),EmojiResources.emojiDrawables[i]);
						spannable.setSpan(new ImageSpan(pic), matcher.start(),
								end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
						break;
					}
				}
				if (end < spannable.length()) {
					replaceStaticEmoji(context,spannable, emoji, end);
				}
				return;
			}
		}
	}
	
	
	
	public static SpannableString toEmojiSpannable(Context context,String str){
		SpannableString spanTxt = new SpannableString(str);
		Pattern emoji = Pattern.compile(EMOJI_REGEX, Pattern.CASE_INSENSITIVE);
		
		try {
			replaceStaticEmoji(context,spanTxt, emoji, 0);
		} catch (Exception e) {
			e.getStackTrace();
		}
		return spanTxt;
	}

	public static SpannableString toAnimatedEmojiSpannable(Context context,
			String content,
			Hashtable<Integer, AnimatedEmojiDrawable> animationCache,
			Vector<AnimatedEmojiDrawable> animations) {
		SpannableString spanText = new SpannableString(content);
		Pattern emoji = Pattern.compile(EMOJI_REGEX, Pattern.CASE_INSENSITIVE);
		try {
			replaceAnimatedEmoji(context, spanText, emoji, 0, animationCache,
					animations);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return spanText;
	}

	/**
	 * Unlike the static version, one matcher walks the whole text, and index only filters out
	 * matches that start before it.
	 */
	public static void replaceAnimatedEmoji(Context context,
			SpannableString spannable, Pattern emoji, int index,
			Hashtable<Integer, AnimatedEmojiDrawable> animationCache,
			Vector<AnimatedEmojiDrawable> animations) throws Exception {
		
		
		Matcher matcher = emoji.matcher(spannable);
			while (matcher.find()) {
				String imageUrl = matcher.group();
				if (matcher.start() < index)
					continue;
				else {
					int resId = 0;
					// The drawable is found by its R.drawable field name. A bracketed token that
					// is not a known code stays as plain text and the scan goes on.
					if (EmojiResources.resourceNameFor(imageUrl) == null)
						continue;
					// Reads the static int field of R.drawable by name through reflection. A
					// missing field throws and ends the whole pass in the caller's catch.
					resId = Integer.parseInt(R.drawable.class.getDeclaredField(
							EmojiResources.resourceNameFor(imageUrl)).get(null)
							.toString());
					if (resId != 0) {
						// Static emoji get a bitmap span, "emoji2_" ones an animated drawable
						if(!EmojiResources.resourceNameFor(imageUrl).contains("emoji2_"))
						{
							int start = matcher.start();
							int end = start + imageUrl.length();
							for (int i = 0; i < EmojiResources.emojiCodes.length; i++) {
								if (EmojiResources.emojiCodes[i].toString().equals(imageUrl)) {
									Bitmap pic = BitmapFactory
											.decodeResource(context.getResources(),EmojiResources.emojiDrawables[i]);
									spannable.setSpan(new ImageSpan(pic), matcher.start(),end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
									break;
								}
							}
							continue;
						}
						
						AnimatedEmojiDrawable drawFrame;
						final ImageSpan pImageSpanFrame;

						// Repeated tokens, both within one text and across calls that share the
						// cache, reuse one drawable, so they all show the same frame at once.
						if (animationCache.containsKey(resId)) {
							drawFrame = animationCache.get(resId);
						} else {
							drawFrame = new AnimatedEmojiDrawable(context, resId);
							animationCache.put(resId, drawFrame);
						}

						pImageSpanFrame = new ImageSpan(drawFrame,
								ImageSpan.ALIGN_BASELINE);

						
						
						spannable.setSpan(pImageSpanFrame, matcher.start(), matcher.start()+imageUrl.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);


						// Each drawable is listed only once however often it occurs, so the
						// stepping loop advances it a single frame per pass.
						if (!animations.contains(drawFrame))
							animations.add(drawFrame);
					}
				}
			}
	
		
	}
}
