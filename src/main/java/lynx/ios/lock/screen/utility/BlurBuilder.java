/*
 * Holds a target width and a radius set by chained calls. blur then shrinks the image if asked,
 * runs a sliding-window average over its pixel array and returns a new ARGB_8888 bitmap.
 */
package lynx.ios.lock.screen.utility;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Blurs a bitmap in plain Java: three box blurs in each direction, close to a Gaussian blur.
 * Usage: BlurBuilder.with(context).scale(width).radius(r).blur(bitmap).
 */
public class BlurBuilder {

    private float width;
    private int radius;

    public static BlurBuilder with(Context context) {
        return new BlurBuilder();
    }

    /**
     * @param width the width the image is shrunk to before blurring; 0 keeps its size
     */
    public BlurBuilder scale(float width) {
        this.width = width;
        return this;
    }

    public BlurBuilder radius(int radius) {
        this.radius = radius;
        return this;
    }

    /**
     * @return a blurred copy, or the source itself when the radius is 0
     */
    public Bitmap blur(Bitmap source) {
        if (radius <= 0) {
            return source;
        }
        Bitmap bitmap = source;
        // The image is only ever shrunk: a width of 0, or one not below the source width, keeps
        // the size. For a 1080 x 1920 source and width 270, the height is round(1920 * 270 / 1080)
        // = 480.
        if (width > 0 && width < source.getWidth()) {
            int height = Math.max(1, Math.round(source.getHeight() * width / source.getWidth()));
            bitmap = Bitmap.createScaledBitmap(source, (int) width, height, true);
        }
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        for (int pass = 0; pass < 3; pass++) {
            boxBlur(pixels, w, h, 1, w);
            boxBlur(pixels, h, w, w, 1);
        }
        return Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
    }

    /**
     * Averages each pixel with its radius neighbours on either side, along `lines` lines of
     * `length` pixels: step is the distance between neighbours, stride between lines.
     */
    private void boxBlur(int[] pixels, int length, int lines, int step, int stride) {
        // The line is copied out first because results are written back into pixels while the
        // window still needs the original values.
        int[] line = new int[length];
        int window = 2 * radius + 1;
        for (int l = 0; l < lines; l++) {
            int start = l * stride;
            for (int i = 0; i < length; i++) {
                line[i] = pixels[start + i * step];
            }
            int[] sums = new int[4];
            // Positions past either end repeat the edge pixel through clamp; with radius 1 the
            // first window holds line[0] twice plus line[1].
            for (int i = -radius; i <= radius; i++) {
                add(sums, line[clamp(i, length)], 1);
            }
            for (int i = 0; i < length; i++) {
                pixels[start + i * step] = (sums[0] / window) << 24 | (sums[1] / window) << 16
                        | (sums[2] / window) << 8 | sums[3] / window;
                add(sums, line[clamp(i - radius, length)], -1);
                // Slides the window one pixel: it drops the leftmost pixel and adds the next one
                // on the right, so each pixel costs the same work whatever the radius.
                add(sums, line[clamp(i + radius + 1, length)], 1);
            }
        }
    }

    private static void add(int[] sums, int color, int sign) {
        for (int c = 0; c < 4; c++) {
            // Channel 0 is alpha (bits 24 to 31) and channel 3 is blue; the unsigned shift keeps
            // alpha from sign-extending.
            sums[c] += sign * (color >>> (24 - 8 * c) & 0xFF);
        }
    }

    private static int clamp(int i, int length) {
        return Math.max(0, Math.min(length - 1, i));
    }
}
