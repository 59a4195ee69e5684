/*
 * Reports whether wallpaper setting is unavailable, reading WallpaperManager through the
 * application instance so callers need no context.
 */
package com.mivorio.dev570801.app660701;

import android.app.WallpaperManager;

/** What the device lets the app do. */
public final class DeviceCapabilities {

	private DeviceCapabilities() {
	}

	/** True where the device has no wallpaper, or does not let this user change it. */
	public static boolean isWallpaperDisabled() {
		// Needs MivorioApplication.onCreate to have run first.
		WallpaperManager manager = WallpaperManager.getInstance(MivorioApplication.getInstance());
		return !manager.isWallpaperSupported() || !manager.isSetWallpaperAllowed();
	}
}
