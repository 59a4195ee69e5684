/*
 * Drives the photo grid screen as the launcher and a user would. It checks the grid's title, size
 * and columns, that thumbnails decode as ARGB_8888, and that a tap starts the pager with the
 * cell's position. It also checks that share sends the photo's provider URI, and the
 * storage-permission flow around setting a wallpaper: a copy under Pictures offered through
 * ACTION_ATTACH_DATA, a rationale dialog, an immediate request, and the permission results.
 */
package com.mivorio.dev570801.app660701;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.BaseColumns;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import java.io.File;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowDialog;

/** The index: start, grid, tap, and the grid's context menu. */
@RunWith(RobolectricTestRunner.class)
public class GalleryTest {

	/**
	 * The one permission the wallpaper action asks for, granted or checked by the tests below.
	 */
	private static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE};

	@Test
	public void launcherOpensTheGridWithItsTitleAndThumbnails() throws Exception {
		final Activity index = Screens.launch().get();
		assertTrue(index instanceof Gallery105095);
		assertEquals("Photo Gallery", ((AppCompatActivity) index).getSupportActionBar().getTitle());

		RecyclerView grid = index.findViewById(R.id.recycler);
		int photos = index.getResources().getStringArray(R.array.Gallery105095_photo_index_files).length;
		assertEquals(photos, grid.getAdapter().getItemCount());
		// Every cell is laid out as a child, so all photos fit on the test display at once.
		assertEquals(photos, grid.getChildCount());
		// 320 px wide display: thumbnails of 106 px round up to 4 columns
		assertEquals(4, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
		Screens.awaitThumbnails(index);
	}

	@Test
	public void glideDecodesThePhotosAsArgb8888() throws Exception {
		Activity index = Screens.launch().get();
		final ImageView thumbnail = Screens.cell(index, 0).findViewById(R.id.thumbnail);
		// The drawable is checked only once Glide's result has been posted and run on the main
		// thread.
		Screens.settle(() -> thumbnail.getDrawable() instanceof BitmapDrawable);
		assertEquals(Bitmap.Config.ARGB_8888, ((BitmapDrawable) thumbnail.getDrawable()).getBitmap().getConfig());
	}

	@Test
	public void tappingACellOpensThePagerAtItsPosition() throws Exception {
		Activity index = Screens.launch().get();
		Screens.cell(index, 2).performClick();
		Intent started = shadowOf(index).getNextStartedActivity();
		assertEquals(Gallery105095_Content.class.getName(), started.getComponent().getClassName());
		// The pager receives the tapped cell's adapter position as the index_position extra; -1
		// would mean it is absent.
		assertEquals(2, started.getIntExtra("index_position", -1));
	}

	@Test
	public void shareSendsTheProviderUriOfThePhoto() throws Exception {
		Activity index = Screens.launch().get();
		// Cell 1 holds forest.jpg, so the stream URI is the provider URI of that file.
		Screens.pickContextItem(Screens.cell(index, 1), R.string.photo_context_menu_share);
		Intent send = Screens.sentPhoto(shadowOf(index).getNextStartedActivity());
		assertEquals("content://com.mivorio.dev570801.app660701.provider.FileAssetProvider/Gallery105095/gallery_660701_570801_105095/forest.jpg",
				send.getParcelableExtra(Intent.EXTRA_STREAM).toString());
	}

	@Test
	public void grantedWallpaperCopiesUnderAFreshNameAndOffersItsMediaStoreRow() throws Exception {
		// With the storage permission granted, no dialog or request comes before the copy.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
		Activity index = Screens.launch().get();
		File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Albert Einstein Quotes");

		Screens.pickContextItem(Screens.cell(index, 0), R.string.photo_context_menu_wallpaper);
		// The started intent wraps the attach-data intent as its EXTRA_INTENT.
		Intent attach = shadowOf(index).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
		assertEquals("content://media/external/images/media/1", attach.getData().toString());
		assertEquals(new File(folder, "wallpaper.jpg").length(), Screens.assetBytes(0).length);

		RoboCursor row = new RoboCursor();
		row.setColumnNames(Arrays.asList(BaseColumns._ID));
		row.setResults(new Object[][] {{7}});
		// A media store query now returns one row with _ID 7, and the attach intent must carry
		// that id.
		shadowOf(index.getContentResolver()).setCursor(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
		Screens.pickContextItem(Screens.cell(index, 0), R.string.photo_context_menu_wallpaper);
		// wallpaper.jpg already exists from the first pick, so the second copy gets a fresh name,
		// wallpaper1.jpg.
		assertTrue(new File(folder, "wallpaper1.jpg").exists());
		attach = shadowOf(index).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("content://media/external/images/media/7", attach.getData().toString());
	}

	@Test
	public void withoutPermissionTheRationaleAsksAndOnlyAGrantGoesOn() throws Exception {
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.setShouldShowRequestPermissionRationale(STORAGE[0], true);
		Activity index = Screens.launch().get();

		Screens.pickContextItem(Screens.cell(index, 2), R.string.photo_context_menu_wallpaper);
		// The negative button dismisses without requesting the permission.
		Screens.clickDialogButton(DialogInterface.BUTTON_NEGATIVE);
		assertNull(shadowOf(index).getLastRequestedPermission());

		Screens.pickContextItem(Screens.cell(index, 2), R.string.photo_context_menu_wallpaper);
		Screens.clickDialogButton(DialogInterface.BUTTON_POSITIVE);
		// 2 is the request code the wallpaper action uses.
		assertEquals(2, shadowOf(index).getLastRequestedPermission().requestCode);
		// Cleared so the checks below see only activities started by the permission results.
		shadowOf(index).clearNextStartedActivities();

		// An empty result, as from a cancelled request, and a denial both start nothing; only the
		// grant goes on to the attach intent.
		index.onRequestPermissionsResult(2, STORAGE, new int[0]);
		index.onRequestPermissionsResult(2, STORAGE, new int[] {PackageManager.PERMISSION_DENIED});
		assertNull(shadowOf(index).getNextStartedActivity());
		index.onRequestPermissionsResult(2, STORAGE, new int[] {PackageManager.PERMISSION_GRANTED});
		Intent attach = shadowOf(index).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(attach.getData().toString().startsWith(Uri.parse("content://media/external/images/media/").toString()));
	}

	@Test
	public void withoutPermissionOrRationaleItRequestsAtOnce() throws Exception {
		Activity index = Screens.launch().get();
		Screens.pickContextItem(Screens.cell(index, 0), R.string.photo_context_menu_wallpaper);
		// With no rationale due, no dialog shows and the request goes out at once.
		assertFalse(ShadowDialog.getLatestDialog() instanceof AlertDialog);
		assertArrayEquals(STORAGE, shadowOf(index).getLastRequestedPermission().requestedPermissions);
	}
}
