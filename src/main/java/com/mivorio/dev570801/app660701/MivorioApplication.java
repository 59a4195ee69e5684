/*
 * Stores itself in a static field on create so getInstance gives other classes the application
 * context; before onCreate runs, getInstance returns null.
 */
package com.mivorio.dev570801.app660701;

import android.app.Application;

/** The app's Application; gives code without a context of its own the app's resources. */
public class MivorioApplication extends Application {

	private static MivorioApplication instance;

	public static MivorioApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
	}
}
