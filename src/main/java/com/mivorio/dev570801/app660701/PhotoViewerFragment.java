/*
 * Builds one pager page from its arguments: title, caption and photo. The caption flag lives in
 * the arguments bundle, which survives a recreate, while the CaptionStore is held only in a field.
 * updateCaption may run before the view exists; it then only records the flag, which onCreateView
 * later applies.
 */
package com.mivorio.dev570801.app660701;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

/** One page of the pager: a photo with its title and caption. */
public class PhotoViewerFragment extends Fragment {

	private static final String PATH = "path";
	private static final String TITLE = "title";
	private static final String CAPTION = "caption";
	private static final String SHOW_CAPTION = "showCaption";

	private CaptionStore imageLoader;
	private TextView captionView;

	public static PhotoViewerFragment newInstance(String path, String title, String caption,
			boolean showCaption, CaptionStore imageLoader) {
		PhotoViewerFragment fragment = new PhotoViewerFragment();
		Bundle args = new Bundle();
		args.putString(PATH, path);
		args.putString(TITLE, title);
		args.putString(CAPTION, caption);
		args.putBoolean(SHOW_CAPTION, showCaption);
		fragment.setArguments(args);
		fragment.imageLoader = imageLoader;
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.photo_viewer_fragment, container, false);
		Bundle args = getArguments();
		((TextView) view.findViewById(R.id.title)).setText(args.getString(TITLE));
		captionView = view.findViewById(R.id.caption);
		captionView.setText(args.getString(CAPTION));
		// Passing false keeps building the view from refreshing the options menu.
		updateCaption(args.getBoolean(SHOW_CAPTION), false);

		ImageView photo = view.findViewById(R.id.photo);
		// A long press on the photo opens the activity's context menu, which offers share and
		// wallpaper.
		getActivity().registerForContextMenu(photo);
		if (imageLoader == null) {
			// a page restored by the pager after a recreate
			imageLoader = CaptionStore.getInstance(getActivity());
		}
		String path = args.getString(PATH);
		// The tag must be set before loading, since ThumbnailTask shows a late result only when
		// the view's tag still equals its path.
		photo.setTag(path);
		BitmapDrawable drawable = imageLoader.loadDrawable(path, new ThumbnailTask(photo, path));
		if (drawable != null) {
			photo.setImageDrawable(drawable);
		}
		return view;
	}

	/** Shows or hides the caption; refreshes the options menu only when asked. */
	public void updateCaption(boolean showCaption, boolean updateActionMenu) {
		// Writing into the arguments is what lets a recreated page come back with the same caption
		// state.
		getArguments().putBoolean(SHOW_CAPTION, showCaption);
		if (captionView != null) {
			captionView.setVisibility(showCaption ? View.VISIBLE : View.GONE);
		}
		if (updateActionMenu && getActivity() != null) {
			getActivity().invalidateOptionsMenu();
		}
	}
}
