package android.app.wallpaper;

/**
 * Robolectric 4.18.1's ShadowWallpaperManager names this Android 16 class, which the SDK 35 jar
 * lacks, so WallpaperManager fails to load without it; nothing uses it under SDK 35.
 */
public final class WallpaperDescription {
}
