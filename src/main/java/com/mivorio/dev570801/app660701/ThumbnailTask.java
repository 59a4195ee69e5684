/*
 * Carries one load request's view and path; onDrawableLoaded sets the drawable only if the view's
 * tag still equals that path.
 */
package com.mivorio.dev570801.app660701;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

/** Puts a loaded photo on its view, unless the view has since been given another path. */
public class ThumbnailTask {

	private final ImageView imageView;
	private final String path;

	public ThumbnailTask(ImageView imageView, String path) {
		this.imageView = imageView;
		this.path = path;
	}

	void onDrawableLoaded(BitmapDrawable drawable) {
		// A null tag never matches.
		if (path.equals(imageView.getTag())) {
			imageView.setImageDrawable(drawable);
		}
	}
}
