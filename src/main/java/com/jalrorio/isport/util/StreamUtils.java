/*
 * Reads an input stream to its end in 1024-byte chunks, closes it, and returns every byte read.
 */
package com.jalrorio.isport.util;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

public class StreamUtils {
	public static byte[] readBytes(InputStream is) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[1024];
		int numRead = 0;
		while ((numRead = is.read(buf)) != -1) {
			out.write(buf, 0, numRead);
		}
		out.close();
		is.close();
		return out.toByteArray();
	}
}
