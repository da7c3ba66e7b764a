package com.jalrorio.isport;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.MediaStore;

import java.io.File;

import org.robolectric.Robolectric;

/**
 * Stand-ins for the phone's content providers that the app reads: the media store (the photos it
 * lists, and the scan Android asks of it for a camera's output file) and the contacts.
 */
public class PhoneProviders {

	/** A provider that holds nothing and changes nothing. */
	public abstract static class Empty extends ContentProvider {
		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			return null;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	/** The phone's media store (images only): what a device would list. */
	public static class Gallery extends Empty {
		static File[] photos = {};

		/** The phone's media store lists these photos. */
		static void album(File... files) {
			photos = files;
			Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor c = new MatrixCursor(new String[] { MediaStore.Images.Media.DATA });
			for (File f : photos) {
				c.addRow(new Object[] { f.getAbsolutePath() });
			}
			return c;
		}

		/** A scan of a file (Android asks it for a camera's file output): the file's media uri. */
		@Override
		public Bundle call(String method, String arg, Bundle extras) {
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, Uri.parse("content://media/external/images/media/1"));
			return out;
		}

		@Override
		public String getType(Uri uri) {
			return "image/jpeg";
		}
	}

	/** The phone's contacts, as Android's contacts provider gives them (display name and number). */
	public static class PhoneBook extends Empty {
		private static String[] rows = new String[0];

		static void contacts(String... nameNumberPairs) {
			rows = nameNumberPairs;
			Robolectric.setupContentProvider(PhoneBook.class, ContactsContract.AUTHORITY);
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor c = new MatrixCursor(projection);
			for (int i = 0; i < rows.length; i += 2) {
				Object[] row = new Object[projection.length];
				for (int k = 0; k < projection.length; k++) {
					row[k] = Phone.DISPLAY_NAME.equals(projection[k]) ? rows[i] : Phone.NUMBER.equals(projection[k]) ? rows[i + 1] : null;
				}
				c.addRow(row);
			}
			return c;
		}
	}
}
