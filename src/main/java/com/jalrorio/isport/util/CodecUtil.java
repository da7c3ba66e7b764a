package com.jalrorio.isport.util;

import android.util.Base64;

import java.nio.charset.Charset;

/**
 * Turns text such as a picture URL or a time stamp into a file name, and reads Base64 text back
 * into bytes. encode gives the URL-safe Base64 of the text's UTF-8 bytes without padding or line
 * breaks, so a name holds only A-Z, a-z, 0-9, '-' and '_', and the same text always gives the
 * same name. decode reads those names (decode(encode(s)) gives the UTF-8 bytes of s) as well as
 * standard Base64, as the screens write it with Base64.DEFAULT into the preferences.
 */
public class CodecUtil {

	private static final Charset UTF8 = Charset.forName("UTF-8");

	private static final int NAME_FLAGS = Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING;

	public static String encode(String text) {
		return Base64.encodeToString(text.getBytes(UTF8), NAME_FLAGS);
	}

	/**
	 * The URL-safe letters are turned back into the standard ones first; standard Base64 has
	 * neither '-' nor '_', so both kinds decode. Line breaks and missing padding are accepted.
	 */
	public static byte[] decode(String text) {
		return Base64.decode(text.replace('-', '+').replace('_', '/'), Base64.DEFAULT);
	}
}
