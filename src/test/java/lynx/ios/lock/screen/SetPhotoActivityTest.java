/*
 * Robolectric tests of SetPhotoActivity that drive its photo picker and the crop step by hand.
 * pickAndCrop answers the pick intent with a file URI, runs the stub CropImageActivity on the crop
 * intent the screen started, and feeds its result back. The tests then check three things: the
 * crop path and frame choice stored in PrefUtils, the framed bitmap in img_mask_photo, and that a
 * freshly built activity restores both. They also cover a frame tapped before any photo and a crop
 * that cannot read its image.
 */
package lynx.ios.lock.screen;

import static lynx.ios.lock.screen.Overlays.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;

import java.io.File;

import lynx.ios.lock.screen.activity.SetPhotoActivity;
import lynx.ios.lock.screen.cropping.CropImageActivity;
import lynx.ios.lock.screen.utility.PrefUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SetPhotoActivityTest {

    /** Picks the file in the screen's picker and runs the crop it asks for; returns the crop. */
    private Activity pickAndCrop(SetPhotoActivity activity, File picked) {
        activity.findViewById(R.id.img_mask_photo).performClick();
        // ShadowActivity records startActivityForResult calls. Tapping the photo must start an
        // ACTION_PICK request.
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));

        ShadowActivity.IntentForResult crop = shadowOf(activity).getNextStartedActivityForResult();
        // 203 is the request code CropImage.ActivityBuilder.start uses, so the screen must have
        // started the crop through CropImage.
        assertEquals(203, crop.requestCode);
        // The stub crops and sets its result inside onCreate, so the result is ready right after
        // create().
        Activity cropper = Robolectric.buildActivity(CropImageActivity.class, crop.intent).create().get();
        // Handing the crop's result code and intent back stands in for the system returning to the
        // screen.
        shadowOf(activity).receiveResult(crop.intent, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        return cropper;
    }

    private void tapFrame(SetPhotoActivity activity, int position) {
        RecyclerView frames = activity.findViewById(R.id.recycleview_frame);
        // findViewHolderForAdapterPosition gives null for an item that is not laid out, so this
        // relies on setup() having laid out the list.
        frames.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    @Test
    public void pickedPhotoIsCroppedSquareFramedAndRestored() throws Exception {
        SetPhotoActivity activity = Robolectric.buildActivity(SetPhotoActivity.class).setup().get();
        // With a 1:1 ratio, the stub crop of 80×40 takes width min(80, 40·1/1) = 40 and height 40,
        // starting at x (80−40)/2 = 20, y 0. The 40×40 check thus shows that the screen asked for
        // a square.
        Activity cropper = pickAndCrop(activity, Overlays.png(80, 40, Color.YELLOW));
        String path = shadowOf(cropper).getResultIntent().getData().getPath();
        Bitmap cropped = BitmapFactory.decodeFile(path);
        assertEquals(40, cropped.getWidth());
        assertEquals(40, cropped.getHeight());
        assertEquals(path, PrefUtils.getString(app(), "prf_set_frame_uri", ""));
        assertTrue(PrefUtils.getBoolean(app(), "prf_set_frame_image_enabled", false));
        Bitmap framed = bitmap(activity.findViewById(R.id.img_mask_photo));
        assertEquals(Color.YELLOW, framed.getPixel(60, 60));
        // (2, 2) shows the frame drawn before any frame was tapped.
        assertEquals(0xFFC62828, framed.getPixel(2, 2));

        tapFrame(activity, 2);
        assertEquals(2, PrefUtils.getInt(app(), "prf_set_frame_position", 0));
        // Tapping position 2 both stores it and redraws the frame at once.
        assertEquals(0xFF1565C0, bitmap(activity.findViewById(R.id.img_mask_photo)).getPixel(2, 2));

        // A new activity instance has only the preferences to go on, so matching pixels prove the
        // choice was restored from them.
        SetPhotoActivity reopened = Robolectric.buildActivity(SetPhotoActivity.class).setup().get();
        framed = bitmap(reopened.findViewById(R.id.img_mask_photo));
        assertEquals(Color.YELLOW, framed.getPixel(60, 60));
        assertEquals(0xFF1565C0, framed.getPixel(2, 2));
    }

    @Test
    public void frameBeforeAnyPhotoOnlyAsksForOne() {
        SetPhotoActivity activity = Robolectric.buildActivity(SetPhotoActivity.class).setup().get();
        tapFrame(activity, 1);
        assertEquals("Please select photo", ShadowToast.getTextOfLatestToast());
        // The -1 default coming back means no position was written.
        assertEquals(-1, PrefUtils.getInt(app(), "prf_set_frame_position", -1));
    }

    @Test
    public void unreadableImageReportsError() {
        SetPhotoActivity activity = Robolectric.buildActivity(SetPhotoActivity.class).setup().get();
        // The file is never created, so the stub's openInputStream fails and it returns 204 with
        // no data.
        Activity cropper = pickAndCrop(activity, new File(app().getCacheDir(), "missing.png"));
        assertEquals(204, shadowOf(cropper).getResultCode());
        assertEquals("Something Went Wrong", ShadowToast.getTextOfLatestToast());
        // The failed crop must leave the frame-image flag unset.
        assertFalse(PrefUtils.getBoolean(app(), "prf_set_frame_image_enabled", false));
    }
}
