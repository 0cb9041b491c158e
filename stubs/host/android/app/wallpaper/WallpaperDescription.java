// Host stand-in, on the test class path only: Robolectric 4.18.1's wallpaper shadow names this
// Android 16 class, which the SDK 35 jar lacks, so every WallpaperManager call would throw
// NoClassDefFoundError without it. Nothing uses its members.
package android.app.wallpaper;

public final class WallpaperDescription {
}
