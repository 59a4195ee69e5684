/*
 * Loads bundled asset photos through Glide as bitmaps and keeps each one as a BitmapDrawable keyed
 * by its asset path. loadDrawable returns a cached drawable at once; otherwise it returns null and
 * later hands the drawable to the given ThumbnailTask.
 */
package com.mivorio.dev570801.app660701;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's image loader. Photos are decoded off the UI thread by Glide, kept by asset path, and
 * handed to the task that asked for them.
 */
public final class CaptionStore {

	/**
	 * Created once by getInstance; the synchronized getter keeps two threads from each building
	 * one.
	 */
	private static CaptionStore instance;

	private final Context context;
	private final Map<String, BitmapDrawable> drawables = new HashMap<String, BitmapDrawable>();

	private CaptionStore(Context context) {
		// Storing the application context keeps the singleton from holding on to the activity
		// passed in.
		this.context = context.getApplicationContext();
	}

	public static synchronized CaptionStore getInstance(Context context) {
		if (instance == null) {
			instance = new CaptionStore(context);
		}
		return instance;
	}

	/**
	 * Returns the photo at once when it is cached. Otherwise returns null and starts its load; the
	 * task gets the photo when it arrives.
	 */
	public BitmapDrawable loadDrawable(final String path, final ThumbnailTask task) {
		BitmapDrawable cached = drawables.get(path);
		if (cached != null) {
			return cached;
		}
		// Two calls for one path before its load ends start two loads; the later result replaces
		// the map entry.
		Glide.with(context).load(Uri.parse("file:///android_asset/" + path)).asBitmap()
				.into(new SimpleTarget<Bitmap>() {
					@Override
					public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> animation) {
						BitmapDrawable drawable = new BitmapDrawable(context.getResources(), bitmap);
						drawables.put(path, drawable);
						task.onDrawableLoaded(drawable);
					}
				});
		return null;
	}
}
