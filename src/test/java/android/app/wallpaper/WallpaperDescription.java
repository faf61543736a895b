// Here for Robolectric's wallpaper shadow, which names this Android 16 class; without it setWallpaper fails under SDK 35.
package android.app.wallpaper;

public class WallpaperDescription {
}
