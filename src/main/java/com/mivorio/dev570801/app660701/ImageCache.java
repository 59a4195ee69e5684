/*
 * Works out how many thumbnail columns the grid gets.
 */
package com.mivorio.dev570801.app660701;

import android.content.Context;
import android.util.DisplayMetrics;

/** Sizes of the thumbnail grid. */
public final class ImageCache {

	private ImageCache() {
	}

	/** Columns of thumbnails a third of the display's shorter side wide, filling its width. */
	public static int getSpanCount(Context context) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		int size = Math.min(metrics.widthPixels, metrics.heightPixels) / 3;
		// Ceiling division: a 320 px wide display whose shorter side is 320 gives size 106 and
		// (320+105)/106 = 4 columns.
		return (metrics.widthPixels + size - 1) / size;
	}
}
