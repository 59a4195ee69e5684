package android.app.wallpaper;

/**
 * Stand-in for the host: Robolectric 4.18.1's WallpaperManager shadow names this class of later
 * Android releases, which SDK 35 lacks, so WallpaperManager can't load without it. Never used.
 */
public final class WallpaperDescription {
}
