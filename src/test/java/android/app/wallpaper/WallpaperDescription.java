/*
 * Not the app's: Robolectric 4.18.1's WallpaperManager shadow names this class of Android 16,
 * which SDK 35 lacks. This empty class lets the shadow load, so WallpaperManager works in tests.
 */
package android.app.wallpaper;

public final class WallpaperDescription {
}
