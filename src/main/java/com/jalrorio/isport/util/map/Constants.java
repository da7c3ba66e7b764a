/*
 * Groups shared constants in nested classes: an empty String array, a debug flag set to false and
 * two intent extra keys. The private constructor blocks instantiation.
 */
package com.jalrorio.isport.util.map;

public final class Constants {

	public static final String[] EMPTY_STRINGS = new String[0];

	private Constants() {
	}

	public static class Debug {
		public static final boolean DEBUG = false;
	}

	public static class IntentKeys {
		public static final String IMAGES_EXTRA = "com.nostra13.example.universalimageloader.IMAGES";
		public static final String IMAGE_POSITION_EXTRA = "com.nostra13.example.universalimageloader.IMAGE_POSITION";
	}

}
