/*
 * Only hides the given ad layout, skipping a null one; the activity and placement arguments are
 * never read.
 */
package com.mivorio.dev570801.app660701;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

/** Stand-in for the ad network: it shows no ad, and hides the screen's ad area. */
public final class AdHelper {

	private AdHelper() {
	}

	public static void setupAds(Activity activity, LinearLayout adLayout, AdConfig.Placement placement) {
		if (adLayout != null) {
			adLayout.setVisibility(View.GONE);
		}
	}
}
