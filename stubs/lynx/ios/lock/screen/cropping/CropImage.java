/*
 * Stand-in for the image-cropping library's CropImage, which no registry here serves: builds the
 * request for CropImageActivity and reads its result.
 */
package lynx.ios.lock.screen.cropping;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public class CropImage {

    public static final int CROP_IMAGE_ACTIVITY_REQUEST_CODE = 203;
    public static final int CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE = 204;

    public static ActivityBuilder activity(Uri uri) {
        return new ActivityBuilder(uri);
    }

    /**
     * @return the crop's result, or null when the crop returned no data (cancelled)
     */
    public static ActivityResult getActivityResult(Intent data) {
        // The library reads its result from an extra carrying error and crop details. This stub
        // keeps only the intent's data URI.
        return data == null ? null : new ActivityResult(data.getData());
    }

    public static class ActivityResult {
        private final Uri uri;

        ActivityResult(Uri uri) {
            this.uri = uri;
        }

        public Uri getUri() {
            return uri;
        }
    }

    public static class ActivityBuilder {
        private final Intent intent = new Intent();

        ActivityBuilder(Uri uri) {
            intent.setData(uri);
        }

        /** A screen option; the stand-in keeps no guidelines. */
        public ActivityBuilder setGuidelines(CropImageView.Guidelines guidelines) {
            return this;
        }

        /** A screen option; the stand-in has no touch cropping. */
        public ActivityBuilder setMultiTouchEnabled(boolean enabled) {
            return this;
        }

        public ActivityBuilder setAspectRatio(int x, int y) {
            intent.putExtra(CropImageActivity.EXTRA_ASPECT_X, x).putExtra(CropImageActivity.EXTRA_ASPECT_Y, y);
            return this;
        }

        /** The stand-in always crops to the asked aspect ratio. */
        public ActivityBuilder setFixAspectRatio(boolean fixed) {
            return this;
        }

        public void start(Activity activity) {
            intent.setClass(activity, CropImageActivity.class);
            activity.startActivityForResult(intent, CROP_IMAGE_ACTIVITY_REQUEST_CODE);
        }
    }
}
