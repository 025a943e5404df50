/*
 * Stand-in for the image-cropping library's crop screen, which no registry here serves: crops
 * the image to the largest centred area of the asked aspect ratio, with no user interaction,
 * writes it to the app's cache and returns its Uri, or the error code when it can't be read.
 */
package lynx.ios.lock.screen.cropping;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class CropImageActivity extends Activity {

    static final String EXTRA_ASPECT_X = "aspect_x";
    static final String EXTRA_ASPECT_Y = "aspect_y";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try (InputStream in = getContentResolver().openInputStream(getIntent().getData())) {
            Bitmap source = BitmapFactory.decodeStream(in);
            int x = getIntent().getIntExtra(EXTRA_ASPECT_X, 1), y = getIntent().getIntExtra(EXTRA_ASPECT_Y, 1);
            int width = Math.min(source.getWidth(), source.getHeight() * x / y);
            int height = width * y / x;
            Bitmap cropped = Bitmap.createBitmap(source, (source.getWidth() - width) / 2,
                    (source.getHeight() - height) / 2, width, height);
            File file = File.createTempFile("cropped", ".png", getCacheDir());
            try (OutputStream out = new FileOutputStream(file)) {
                cropped.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            setResult(RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        } catch (Exception e) {
            // The library also returns an intent carrying the exception; here the result data is
            // null.
            setResult(CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE);
        }
        finish();
    }
}
