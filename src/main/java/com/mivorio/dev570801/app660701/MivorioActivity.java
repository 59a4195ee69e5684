/*
 * Base activity: on create it has the subclass set its layout, then turns on the action bar's Up
 * arrow when the subclass says the parent is reachable. An Up press opens the first of the
 * subclass's parent class names that loads, with CLEAR_TOP, and finishes this screen; other
 * presses go to the default handling.
 */
package com.mivorio.dev570801.app660701;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

/**
 * Base of the app's screens: sets the screen's layout, its toolbar title and, where the parent is
 * reachable, Up to the first parent class that loads.
 */
public abstract class MivorioActivity extends AppCompatActivity {

	protected abstract boolean isParentReachable();

	protected abstract boolean isToolbarEnabled();

	protected abstract boolean isDetailActivity();

	protected abstract boolean getHandleCustomWindowColor();

	public abstract String[] getParentClassNamesArray();

	protected abstract String getActivityTypeForAnalytics();

	/** Sets the screen's own layout. */
	protected abstract void setContentView();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs before the action bar is read, so a bar the subclass installs with its layout is
		// the one configured.
		setContentView();
		ActionBar actionBar = getSupportActionBar();
		if (isToolbarEnabled() && actionBar != null) {
			actionBar.setDisplayHomeAsUpEnabled(isParentReachable());
		}
	}

	protected void setToolbarTitle(int titleId) {
		if (isToolbarEnabled()) {
			setTitle(titleId);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home && isParentReachable()) {
			// An empty array, or no name that loads, falls through to super.
			for (String className : getParentClassNamesArray()) {
				try {
					Intent intent = new Intent(this, Class.forName(className));
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
					finish();
					return true;
				} catch (ClassNotFoundException notInThisApp) {
					// try the next parent
				}
			}
		}
		return super.onOptionsItemSelected(item);
	}

	/** Tells whether an activity runs under the theme whose name holds the given one. */
	public static class ActivityHelper {

		public boolean usesTheme(Activity activity, String themeName) {
			try {
				int theme = activity.getPackageManager().getActivityInfo(activity.getComponentName(), 0).getThemeResource();
				// A theme of 0 means none is declared, giving false; only the entry name is
				// lowercased, so only a lowercase themeName can match.
				return theme != 0 && activity.getResources().getResourceEntryName(theme).toLowerCase().contains(themeName);
			} catch (PackageManager.NameNotFoundException unknownActivity) {
				return false;
			}
		}
	}
}
