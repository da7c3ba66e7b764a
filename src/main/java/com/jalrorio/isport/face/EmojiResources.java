/*
 * Holds the emoji tables: parallel arrays of drawable ids and bracketed codes, two list wrappers
 * filled once by the static block, and a lookup from a code to its drawable's field name. Position
 * i in a code array pairs with position i in the matching drawable array and with the name suffix
 * i+1.
 */
package com.jalrorio.isport.face;

import com.jalrorio.isport.R;

import java.util.ArrayList;
import java.util.List;

public class EmojiResources {

	public static List<int[]> imageResourceLists = new ArrayList<int[]>();
	public static List<String[]> textResourceLists = new ArrayList<String[]>();
	
	/**
	 * This array is one entry longer than emojiCodes, because the final emoji_del has no code, so
	 * lookups by code index never reach it.
	 */
	public static int[] emojiDrawables = new int[] {  
		R.drawable.emoji_1, R.drawable.emoji_2, R.drawable.emoji_3,  
        R.drawable.emoji_4, R.drawable.emoji_5, R.drawable.emoji_6,  
        R.drawable.emoji_7, R.drawable.emoji_8, R.drawable.emoji_9,  
        R.drawable.emoji_10, R.drawable.emoji_11, R.drawable.emoji_12,  
        R.drawable.emoji_13, R.drawable.emoji_14, R.drawable.emoji_15,  
        R.drawable.emoji_16, R.drawable.emoji_17, R.drawable.emoji_18,  
        R.drawable.emoji_19, R.drawable.emoji_20,R.drawable.emoji_del  
		};
	
	public static int[] emoji2Drawables = new int[] {  
		R.drawable.emoji2_1, R.drawable.emoji2_2, R.drawable.emoji2_3,  
        R.drawable.emoji2_4, R.drawable.emoji2_5, R.drawable.emoji2_6,  
        R.drawable.emoji2_7, R.drawable.emoji2_8, R.drawable.emoji2_9,  
        R.drawable.emoji2_10, R.drawable.emoji2_11, R.drawable.emoji2_12,  
        R.drawable.emoji2_13, R.drawable.emoji2_14, R.drawable.emoji2_15,  
        R.drawable.emoji2_16, R.drawable.emoji2_17, R.drawable.emoji2_18,  
        R.drawable.emoji2_19, R.drawable.emoji2_20,R.drawable.emoji_del  
		};
	public static int[] emoji2PressedDrawables = new int[] {  
		R.drawable.emoji2_1_p, R.drawable.emoji2_2_p, R.drawable.emoji2_3_p,  
        R.drawable.emoji2_4_p, R.drawable.emoji2_5_p, R.drawable.emoji2_6_p,  
        R.drawable.emoji2_7_p, R.drawable.emoji2_8_p, R.drawable.emoji2_9_p,  
        R.drawable.emoji2_10_p, R.drawable.emoji2_11_p, R.drawable.emoji2_12_p,  
        R.drawable.emoji2_13_p, R.drawable.emoji2_14_p, R.drawable.emoji2_15_p,  
        R.drawable.emoji2_16_p, R.drawable.emoji2_17_p, R.drawable.emoji2_18_p,  
        R.drawable.emoji2_19_p, R.drawable.emoji2_20_p,R.drawable.emoji_del  
		};
	
	public static String[] emojiCodes = new String[] {  
		"[/\u5472\u7259]", "[/调皮]", "[/偷笑]", "[/擦汗]", "[/玫瑰]", "[/酷]",  
        "[/爱心]", "[/奋斗]", "[/鄙视]", "[/大兵]", "[/可怜]", "[/强]",  
        "[/弱]", "[/握手]", "[/胜利]", "[/抱拳]", "[/勾引]", "[/OK]",  
        "[/鼓掌]", "[/回头]"
	};
	
	public static String[] emoji2Codes = new String[] {  
		"[/爱慕]", "[/拜拜]", "[/鄙视]", "[/财迷]", "[/顶]", "[/\u5c34\u5c2c]",  
        "[/恭喜发财]", "[/鬼脸]", "[/汗]", "[/惊讶]", "[/抠鼻]", "[/哭]",  
        "[/怒]", "[/亲亲]", "[/色]", "[/算数]", "[/笑]", "[/疑问]",  
        "[/赞]", "[/早]"
	};
	
	
	static{
		// Index 0 of both lists holds the first set and index 1 the second set. The second image
		// array added here is the pressed variant, not emoji2Drawables.
		imageResourceLists.add(emojiDrawables);
		imageResourceLists.add(emoji2PressedDrawables);
		
		textResourceLists.add(emojiCodes);
		textResourceLists.add(emoji2Codes);
	}
	
	
	/**
	 * Returns the R.drawable field name for a code, searching emojiCodes before emoji2Codes. For
	 * example, "[/OK]" sits at index 17 of emojiCodes and yields "emoji_18". A code present in
	 * both arrays resolves to the first array. An unknown code, or one that differs in spacing or
	 * case, returns null.
	 */
	public static String resourceNameFor(String imageUrl)
	{
		for(int i=0;i<emojiCodes.length;i++)
		{
			if(imageUrl.equals(emojiCodes[i]))	{
				return "emoji_"+(i+1);
			}
		}
	
		for(int i=0;i<emoji2Codes.length;i++)
		{
			if(imageUrl.equals(emoji2Codes[i]))	{
				return "emoji2_"+(i+1);
			}
		}
	
		return null;
	}

}
