/*
 * Only starts the given intent from the given activity, adding no flags and catching nothing.
 */
package com.mivorio.dev570801.app660701;

import android.app.Activity;
import android.content.Intent;

/** Starts the screen that an intent names from the given activity. */
public final class ShareLauncher {

	private ShareLauncher() {
	}

	public static void launch(Activity activity, Intent intent) {
		activity.startActivity(intent);
	}
}
