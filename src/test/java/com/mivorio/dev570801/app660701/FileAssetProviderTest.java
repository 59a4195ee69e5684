/*
 * Reads bundled photos back through the app's content provider the way another app would, by
 * content URI under the provider's authority. One test checks a present photo's metadata row, MIME
 * type and bytes through both descriptor calls. The other checks that a missing file still yields
 * a row with its name but no size, and that opening it fails.
 */
package com.mivorio.dev570801.app660701;

import static org.junit.Assert.*;

import android.content.ContentResolver;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.OpenableColumns;

import java.io.FileNotFoundException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The bundled photos as other apps read them, through the provider's authority. */
@RunWith(RobolectricTestRunner.class)
public class FileAssetProviderTest {

	private static final String AUTHORITY = "content://com.mivorio.dev570801.app660701.provider.FileAssetProvider/";
	/**
	 * The path after the authority is the assets folder that Screens.assetBytes reads from.
	 */
	private static final Uri SEA = Uri.parse(AUTHORITY + "Gallery105095/gallery_660701_570801_105095/sea.jpg");
	private static final Uri MISSING = Uri.parse(AUTHORITY + "Gallery105095/gallery_660701_570801_105095/none.jpg");

	private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

	@Test
	public void servesABundledPhoto() throws Exception {
		// Position 2 of the photo files array is sea.jpg, the file SEA names.
		byte[] sea = Screens.assetBytes(2);
		try (Cursor cursor = resolver.query(SEA, null, null, null, null)) {
			assertTrue(cursor.moveToFirst());
			assertEquals("sea.jpg", cursor.getString(cursor.getColumnIndexOrThrow(OpenableColumns.DISPLAY_NAME)));
			assertEquals(sea.length, cursor.getLong(cursor.getColumnIndexOrThrow(OpenableColumns.SIZE)));
			assertEquals("image/jpeg", cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.MIME_TYPE)));
			// DATA carries only the file name, not a path.
			assertEquals("sea.jpg", cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)));
		}
		assertEquals("image/jpeg", resolver.getType(SEA));
		try (AssetFileDescriptor fd = resolver.openAssetFileDescriptor(SEA, "r")) {
			assertArrayEquals(sea, Screens.readAll(fd.createInputStream()));
		}
		try (AssetFileDescriptor fd = resolver.openTypedAssetFileDescriptor(SEA, "image/*", null)) {
			assertArrayEquals(sea, Screens.readAll(fd.createInputStream()));
		}
	}

	@Test
	public void aMissingPhotoHasNoSizeAndDoesNotOpen() throws Exception {
		try (Cursor cursor = resolver.query(MISSING, null, null, null, null)) {
			// The row has no SIZE column at all, rather than a zero size.
			assertEquals(-1, cursor.getColumnIndex(OpenableColumns.SIZE));
			assertTrue(cursor.moveToFirst());
			assertEquals("none.jpg", cursor.getString(cursor.getColumnIndexOrThrow(OpenableColumns.DISPLAY_NAME)));
		}
		try {
			resolver.openAssetFileDescriptor(MISSING, "r");
			fail();
		} catch (FileNotFoundException expected) {
			// Both open calls fail the same way, with a message naming the full URI.
			assertEquals("Unable to open " + MISSING, expected.getMessage());
		}
		try {
			resolver.openTypedAssetFileDescriptor(MISSING, "image/*", null);
			fail();
		} catch (FileNotFoundException expected) {
			assertEquals("Unable to open " + MISSING, expected.getMessage());
		}
	}
}
