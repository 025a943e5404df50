/*
 * Loads the app's bundled images from the assets folder as bitmaps. Wallpapers are counted by
 * listing their folder, and each wallpaper or frame image is opened by index from a fixed path
 * pattern, so every index a caller asks for needs a matching asset file.
 */
package lynx.ios.lock.screen.LynxUtils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

/**
 * The bundled images in assets: wallpapers/bg_N.png, and for frame N its mask frames/mask_N.png
 * and its background frames/frame_N.png.
 */
public class BackgroundImageLoader {

    private final Context context;

    public BackgroundImageLoader(Context context) {
        this.context = context;
    }

    public int getWallpaperCount() {
        try {
            // Counts every entry in the folder; BackgroundActivity asks for bg_0 up to this count
            // minus one.
            return context.getAssets().list("wallpapers").length;
        } catch (IOException e) {
            return 0;
        }
    }

    public Bitmap getWallpaper(int index) {
        return load("wallpapers/bg_" + index + ".png");
    }

    public Bitmap getFrameMask(int index) {
        return load("frames/mask_" + index + ".png");
    }

    public Bitmap getFrameBackground(int index) {
        return load("frames/frame_" + index + ".png");
    }

    private Bitmap load(String path) {
        try (InputStream in = context.getAssets().open(path)) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            // An asset that cannot be opened surfaces as an unchecked exception naming the path,
            // not as a null bitmap.
            throw new IllegalArgumentException("No bundled image " + path, e);
        }
    }
}
