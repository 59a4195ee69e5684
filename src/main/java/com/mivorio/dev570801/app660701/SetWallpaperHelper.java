/*
 * Checks, through the application's package manager, whether any activity answers the system's
 * attach-data and set-wallpaper intents, and starts the wallpaper chooser.
 */
package com.mivorio.dev570801.app660701;

import android.app.Activity;
import android.content.Intent;

/** The system's ways of setting a wallpaper other than by the app itself. */
public final class SetWallpaperHelper {

	private SetWallpaperHelper() {
	}

	/** True where some app takes an image through ACTION_ATTACH_DATA. */
	public static boolean supportsAttachData() {
		return resolves(new Intent(Intent.ACTION_ATTACH_DATA).setType("image/*"));
	}

	/** True where some app lets the user pick a wallpaper. */
	public static boolean hasWallpaperChooser() {
		return resolves(new Intent(Intent.ACTION_SET_WALLPAPER));
	}

	/**
	 * Does not check resolution itself; with no matching activity startActivity throws
	 * ActivityNotFoundException, so hasWallpaperChooser is asked first.
	 */
	public static void showWallpaperChooser(Activity activity) {
		activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
	}

	private static boolean resolves(Intent intent) {
		return !MivorioApplication.getInstance().getPackageManager().queryIntentActivities(intent, 0).isEmpty();
	}
}
