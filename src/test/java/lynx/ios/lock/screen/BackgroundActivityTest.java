/*
 * Runs the wallpaper and gallery flows under Robolectric, from BackgroundActivity through the
 * SetWallpaperDoneActivity preview. It checks the preferences written along the way and, for a
 * wallpaper, the background the lock screen draws. The Overlays helpers imported statically supply
 * the application, bitmaps of image views, a test PNG file and the lock screen's views.
 */
package lynx.ios.lock.screen;

import static lynx.ios.lock.screen.Overlays.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import java.io.FileInputStream;

import lynx.ios.lock.screen.LynxUtils.BackgroundImageLoader;
import lynx.ios.lock.screen.activity.BackgroundActivity;
import lynx.ios.lock.screen.activity.SetWallpaperDoneActivity;
import lynx.ios.lock.screen.utility.BlurBuilder;
import lynx.ios.lock.screen.utility.PrefUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class BackgroundActivityTest {

    private SetWallpaperDoneActivity preview(BackgroundActivity activity) {
        // Takes the intent BackgroundActivity started and launches the real preview with it, so
        // the preview gets the same action and extras.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(SetWallpaperDoneActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(SetWallpaperDoneActivity.class, intent).setup().get();
    }

    private Bitmap release(SetWallpaperDoneActivity preview, int progress) {
        SeekBar slider = preview.findViewById(R.id.seekbar_blur_wallpaper);
        slider.setProgress(progress);
        // setProgress alone does not end a drag, so the listener's onStopTrackingTouch is called
        // directly through its private field to apply the new radius.
        ReflectionHelpers.<SeekBar.OnSeekBarChangeListener>getField(slider, "mOnSeekBarChangeListener").onStopTrackingTouch(slider);
        return bitmap(preview.findViewById(R.id.img_blur_wallpaper));
    }

    @Test
    public void wallpaperIsPreviewedBlurredSavedAndShownOnLock() {
        // Child 1 is the second thumbnail, so its tag is wallpaper index 1.
        BackgroundActivity activity = Robolectric.buildActivity(BackgroundActivity.class).setup().get();
        ((LinearLayout) activity.findViewById(R.id.list_wallpaper)).getChildAt(1).performClick();
        assertTrue(PrefUtils.getBoolean(app(), "prf_set_background_enabled", false));
        assertEquals(1, PrefUtils.getInt(app(), "prf_set_bg_position", 0));

        SetWallpaperDoneActivity preview = preview(activity);
        Bitmap wallpaper = new BackgroundImageLoader(app()).getWallpaper(1);
        // Before any slider release, the preview shows the wallpaper unblurred.
        assertTrue(bitmap(preview.findViewById(R.id.img_blur_wallpaper)).sameAs(wallpaper));
        assertFalse(release(preview, 6).sameAs(wallpaper));
        // A radius of 0 returns the source unchanged, so the preview matches the plain wallpaper
        // again.
        assertTrue(release(preview, 0).sameAs(wallpaper));
        release(preview, 4);
        preview.findViewById(R.id.btn_done_wallpaper).performClick();
        // Done saves the last released slider value, 4, as the blur radius.
        assertEquals(4, PrefUtils.getInt(app(), "prf_set_blur_radious", 0));

        start();
        Bitmap shown = bitmap(find(R.id.imgview_main_background));
        // The lock screen must draw the full-size wallpaper blurred with radius 4 and no scale,
        // pixel for pixel.
        assertTrue(shown.sameAs(BlurBuilder.with(app()).radius(4).blur(wallpaper)));
    }

    @Test
    public void galleryImageIsCopiedAndPreviewed() throws Exception {
        BackgroundActivity activity = Robolectric.buildActivity(BackgroundActivity.class).setup().get();
        activity.findViewById(R.id.btn_gallery_background).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        Uri picked = Uri.parse("content://media/external/images/media/7");
        // The picked content Uri is backed by a 30 x 60 blue PNG, so ImagePathUtils has real bytes
        // to copy.
        shadowOf(app().getContentResolver()).registerInputStream(picked, new FileInputStream(Overlays.png(30, 60, Color.BLUE)));
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));

        assertTrue(PrefUtils.getBoolean(app(), "prf_set_gallery_enabled", false));
        assertFalse(PrefUtils.getBoolean(app(), "prf_set_background_enabled", true));
        // The stored path lies under the app's files directory, which shows that the content was
        // copied rather than the Uri kept.
        assertTrue(PrefUtils.getString(app(), "prf_set_gallery_uri", "").startsWith(app().getFilesDir().getPath()));
        Bitmap shown = bitmap(preview(activity).findViewById(R.id.img_blur_wallpaper));
        assertEquals(30, shown.getWidth());
        // The preview shows the copied image at its own 30 px width and colour.
        assertEquals(Color.BLUE, shown.getPixel(5, 5));
    }
}
