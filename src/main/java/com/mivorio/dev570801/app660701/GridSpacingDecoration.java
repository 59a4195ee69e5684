/*
 * Gives every grid cell the same pixel inset on all four sides, so two neighbouring cells end up
 * two insets apart.
 */
package com.mivorio.dev570801.app660701;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;

/** Leaves a thin gap around each grid cell. */
public class GridSpacingDecoration extends RecyclerView.ItemDecoration {

	private final int spacing;

	public GridSpacingDecoration(Context context) {
		// One dp in pixels, truncated by the cast: 1 px at density 1, 2 px at density 2.
		spacing = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, context.getResources().getDisplayMetrics());
	}

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
		outRect.set(spacing, spacing, spacing, spacing);
	}
}
