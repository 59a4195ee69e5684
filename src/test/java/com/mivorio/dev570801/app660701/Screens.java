/*
 * Test helpers that start the launcher screen and pump the main looper while Glide loads photos on
 * background threads. They also find grid cells, read bundled photo bytes, check a share chooser's
 * sent photo against its asset, and work dialogs and context menus. Every helper that causes UI
 * work idles the main looper afterwards, so posted callbacks have run before the caller checks.
 */
package com.mivorio.dev570801.app660701;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Drives the app's screens the way the launcher and a user would. */
final class Screens {

	private Screens() {
	}

	/** Opens the screen that the manifest gives the launcher. */
	static ActivityController<? extends Activity> launch() throws Exception {
		Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		// The launcher activity comes from the merged manifest through the package manager, so the
		// test follows whatever screen the manifest names.
		ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
		intent.setClassName(info.activityInfo.packageName, info.activityInfo.name);
		// setup runs create, start and resume and makes the activity visible.
		return Robolectric.buildActivity(Class.forName(info.activityInfo.name).asSubclass(Activity.class), intent).setup();
	}

	/** Runs the main thread until the condition holds, while photos load on other threads. */
	static void settle(Callable<Boolean> condition) throws Exception {
		// At most 200 rounds with a 50 ms sleep each, about ten seconds, before giving up with an
		// AssertionError.
		for (int i = 0; i < 200; i++) {
			// Glide posts its results to the main thread, which runs them only when the looper is
			// idled.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			Thread.sleep(50);
		}
		throw new AssertionError("did not settle");
	}

	static View cell(Activity index, int position) {
		RecyclerView grid = index.findViewById(R.id.recycler);
		// The holder is null for a position not laid out, which makes this throw
		// NullPointerException.
		return grid.findViewHolderForAdapterPosition(position).itemView;
	}

	/** Waits until every cell of the grid shows its photo. */
	static void awaitThumbnails(Activity index) throws Exception {
		RecyclerView grid = index.findViewById(R.id.recycler);
		for (int i = 0; i < grid.getAdapter().getItemCount(); i++) {
			final ImageView thumbnail = cell(index, i).findViewById(R.id.thumbnail);
			settle(() -> thumbnail.getDrawable() instanceof BitmapDrawable);
		}
	}

	/** The bytes of the photo at a position, as bundled. */
	static byte[] assetBytes(int position) throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		// Positions index the photo_files string array, so position 2 names the third file.
		String name = context.getResources().getStringArray(R.array.Gallery105095_photo_files)[position];
		try (InputStream in = context.getAssets().open("Gallery105095/gallery_660701_570801_105095/" + name)) {
			return readAll(in);
		}
	}

	static byte[] readAll(InputStream in) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		// Reads 4096-byte chunks until read returns -1; it does not close the stream.
		for (int n; (n = in.read(buffer)) != -1; ) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}

	/**
	 * Checks that a started intent is a chooser around a JPEG sent as a stream that opens through
	 * the provider, and returns the sent intent.
	 */
	static Intent sentPhoto(Intent chooser) throws Exception {
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("image/jpeg", send.getType());
		Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
		String name = stream.getLastPathSegment();
		String[] files = RuntimeEnvironment.getApplication().getResources().getStringArray(R.array.Gallery105095_photo_files);
		try (InputStream in = RuntimeEnvironment.getApplication().getContentResolver().openInputStream(stream)) {
			// The URI's last segment must be one of the bundled file names, and its bytes must
			// equal that asset's.
			assertArrayEquals(assetBytes(java.util.Arrays.asList(files).indexOf(name)), readAll(in));
		}
		return send;
	}

	/** Clicks a button of the dialog shown last. */
	static void clickDialogButton(int which) {
		((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
		// Idled so the button's click handling has run before the caller checks.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Long-presses a view and picks the context menu's item with the given title. */
	static void pickContextItem(View view, int titleId) {
		view.performLongClick();
		// The context menu is shown as a list dialog once the long press is processed.
		shadowOf(Looper.getMainLooper()).idle();
		Dialog menu = ShadowDialog.getLatestDialog();
		ListView items = ((android.app.AlertDialog) menu).getListView();
		String title = view.getContext().getString(titleId);
		for (int i = 0; i < items.getCount(); i++) {
			// Items are matched by their displayed title text, and the first match is clicked.
			if (title.equals(items.getItemAtPosition(i).toString())) {
				items.performItemClick(null, i, i);
				shadowOf(Looper.getMainLooper()).idle();
				return;
			}
		}
		throw new AssertionError("no context item " + title);
	}
}
