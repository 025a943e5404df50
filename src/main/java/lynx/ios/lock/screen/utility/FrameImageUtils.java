/*
 * Holds the tables of bundled frame thumbnails and clock font paths, and builds a framed photo
 * from a photo, a mask and a background.
 */
package lynx.ios.lock.screen.utility;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;

import lynx.ios.lock.screen.R;

/**
 * The photo frames and clock fonts that ship with the app, and the composing of a framed photo.
 */
public class FrameImageUtils {

    /**
     * Thumbnails of the frames, in the order of BackgroundImageLoader's frame indexes.
     */
    public static final Integer[] frames = {R.drawable.frame_thumb_0, R.drawable.frame_thumb_1,
            R.drawable.frame_thumb_2};

    /**
     * Asset paths of the clock fonts; prf_set_date_font_name holds an index into it.
     */
    public static final String[] FONTS = {"fonts/DejaVuSans.ttf", "fonts/DejaVuSerif.ttf",
            "fonts/DejaVuSansMono.ttf"};

    /**
     * @return the frame background with the photo drawn over it, scaled to the mask and kept only
     * where the mask is opaque
     */
    public static Bitmap applyFrame(Bitmap photo, Bitmap mask, Bitmap background) {
        // Works at the mask's size; the photo is stretched to fill it without keeping its aspect
        // ratio.
        Bitmap masked = Bitmap.createBitmap(mask.getWidth(), mask.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(masked);
        canvas.drawBitmap(photo, null, new Rect(0, 0, mask.getWidth(), mask.getHeight()), null);
        Paint maskPaint = new Paint();
        // DST_IN keeps the photo already drawn and multiplies its alpha by the mask's, so fully
        // transparent mask pixels clear it.
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        canvas.drawBitmap(mask, 0, 0, maskPaint);

        // The copy is mutable, so the background passed in is left unchanged. The result has the
        // background's size, and the masked photo is stretched over all of it.
        Bitmap result = background.copy(Bitmap.Config.ARGB_8888, true);
        new Canvas(result).drawBitmap(masked, null, new Rect(0, 0, result.getWidth(), result.getHeight()), null);
        return result;
    }
}
