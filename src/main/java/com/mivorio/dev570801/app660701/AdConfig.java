/*
 * Names the one ad position, CONTENT, that screens pass to AdHelper.setupAds.
 */
package com.mivorio.dev570801.app660701;

/** Stand-in for the ad network's configuration: where on a screen an ad area sits. */
public final class AdConfig {

	private AdConfig() {
	}

	public enum Placement {
		CONTENT
	}
}
