package com.jalrorio.isport.util;

import java.util.Random;

/**
 * Byte helpers of the chat socket protocol (net/ChatClient, net2/ChatClient, net2/HeartbeatTask,
 * AppSession). An int travels as 4 bytes in network byte order (big-endian: most significant byte
 * first), the order java.nio.ByteBuffer also uses by default; the chat server reads and writes
 * its header ints the same way.
 */
public class ByteUtil {

	private static final Random random = new Random();

	/**
	 * 1 gives {0, 0, 0, 1}; 0x01020304 gives {1, 2, 3, 4}.
	 */
	public static byte[] intToBytes(int value) {
		return new byte[] { (byte) (value >>> 24), (byte) (value >>> 16),
				(byte) (value >>> 8), (byte) value };
	}

	/**
	 * Reads the first 4 bytes of bytes, in the order intToBytes writes them.
	 */
	public static int bytesToInt(byte[] bytes) {
		return ((bytes[0] & 0xff) << 24) | ((bytes[1] & 0xff) << 16)
				| ((bytes[2] & 0xff) << 8) | (bytes[3] & 0xff);
	}

	/**
	 * A new array of length random bytes; 0 gives an empty array.
	 */
	public static byte[] randomBytes(int length) {
		byte[] bytes = new byte[length];
		random.nextBytes(bytes);
		return bytes;
	}
}
