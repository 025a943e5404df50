/*
 * Decodes the file at the Uri's path part; BitmapFactory returns null when that file cannot be
 * decoded.
 */
package lynx.ios.lock.screen.utility;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

/**
 * Reads back an image that the app stored as a file path.
 */
public class BitmapLoader {

    public static Bitmap loadBitmap(Uri uri) {
        return BitmapFactory.decodeFile(uri.getPath());
    }
}
