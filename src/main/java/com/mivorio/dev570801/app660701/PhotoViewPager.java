/*
 * A ViewPager whose selectPage only forwards to setCurrentItem with the given smooth-scroll
 * choice; tests call it with false to jump at once.
 */
package com.mivorio.dev570801.app660701;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/** The pager of photo pages. */
public class PhotoViewPager extends ViewPager {

	/** A page view the pager holds on to; selecting a page clears it. */
	View currentPageView;

	public PhotoViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void selectPage(int position, boolean smoothScroll) {
		setCurrentItem(position, smoothScroll);
	}
}
