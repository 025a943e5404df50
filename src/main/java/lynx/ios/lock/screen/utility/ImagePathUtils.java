/*
 * Turns a picked image into a readable file path. A Uri without the content scheme gives back its
 * path directly, while a content Uri is streamed into a new file under the app's files directory.
 */
package lynx.ios.lock.screen.utility;

import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Turns a picked image into a file path that BitmapLoader can read back later.
 */
public class ImagePathUtils {

    /**
     * @param uri a file path, a file: Uri or a content: Uri
     * @return the path as given, or for a content: Uri the path of a copy in the app's files
     */
    public static String getPath(Context context, String uri) throws IOException {
        Uri parsed = Uri.parse(uri);
        // A plain path has no scheme, so its path is returned unchanged.
        if (!"content".equals(parsed.getScheme())) {
            return parsed.getPath();
        }
        // createTempFile picks a new unique name, so every gallery pick adds another file.
        File copy = File.createTempFile("picked", ".img", context.getFilesDir());
        try (InputStream in = context.getContentResolver().openInputStream(parsed);
             OutputStream out = new FileOutputStream(copy)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        }
        return copy.getPath();
    }
}
