/*
 * Robolectric tests of the lock overlay that MainLockViewService adds to the window manager. Each
 * test writes preferences through PrefUtils and starts the service with Overlays.start, which uses
 * start id 7. It then looks up views inside the added windows to check several behaviours: the
 * blurred wallpaper, the framed photo, the clock refreshing on a time tick, unlocking by slide or
 * by PIN, and BlurBuilder on its own. No test depends on another, and each one reads state only
 * after idle() has run the main looper.
 */
package lynx.ios.lock.screen;

import static lynx.ios.lock.screen.Overlays.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import lynx.ios.lock.screen.LynxUtils.BackgroundImageLoader;
import lynx.ios.lock.screen.service.MainLockViewService;
import lynx.ios.lock.screen.utility.BlurBuilder;
import lynx.ios.lock.screen.utility.LockViewPager;
import lynx.ios.lock.screen.utility.PrefUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSettings;

@RunWith(RobolectricTestRunner.class)
public class OverlayTest {

    @Test
    public void overlayShowsBlurredWallpaperClockAndFramedPhoto() throws Exception {
        // These are written before start() so that the overlay, built when the service starts,
        // already sees them.
        PrefUtils.putBoolean(app(), "prf_set_background_enabled", true);
        PrefUtils.putInt(app(), "prf_set_bg_position", 2);
        PrefUtils.putInt(app(), "prf_set_blur_radious", 3);
        PrefUtils.putBoolean(app(), "prf_set_frame_image_enabled", true);
        PrefUtils.putInt(app(), "prf_set_frame_position", 1);
        // png writes a 50×50 solid-yellow file named photo50.png into the cache dir, and its path
        // becomes the stored frame URI.
        PrefUtils.putString(app(), "prf_set_frame_uri", Overlays.png(50, 50, Color.YELLOW).getPath());
        start();

        // The expected image uses the same wallpaper index, 2, and radius, 3, as the preferences
        // above, blurred by the same BlurBuilder. sameAs then compares it with the shown image
        // pixel for pixel.
        Bitmap wallpaper = new BackgroundImageLoader(app()).getWallpaper(2);
        assertTrue(bitmap(find(R.id.imgview_main_background)).sameAs(BlurBuilder.with(app()).radius(3).blur(wallpaper)));
        Bitmap framed = bitmap(find(R.id.img_frame_slide));
        // (60, 60) lies outside the 50×50 source. The assertion holds only if the photo is drawn
        // scaled or placed inside a larger framed bitmap, while (2, 2) near the corner shows the
        // frame for position 1.
        assertEquals(Color.YELLOW, framed.getPixel(60, 60));
        assertEquals(0xFF2E7D32, framed.getPixel(2, 2));
        assertEquals("Slide to Unlock", ((TextView) find(R.id.txt_Shimmer)).getText().toString());

        TextView time = (TextView) find(R.id.txtview_time);
        assertFalse(time.getText().toString().isEmpty());
        // Clearing the text makes the next check prove that the time-tick broadcast rewrote the
        // clock, not the fill done when the overlay was built.
        time.setText("");
        app().sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        // The broadcast is delivered on the main looper, so it must be idled before the receiver
        // has updated the text.
        idle();
        assertFalse(time.getText().toString().isEmpty());
    }

    @Test
    public void restartReplacesOverlayAndClockReceiver() {
        ShadowSettings.setCanDrawOverlays(true);
        PrefUtils.putBoolean(app(), "ISLOCK", true);
        // Two start commands go to one service instance, with ids 1 and 2. One window and one
        // time-tick receiver afterwards mean the second start replaced the first overlay and
        // receiver rather than adding to them.
        Robolectric.buildService(MainLockViewService.class).create().startCommand(0, 1).startCommand(0, 2);
        assertEquals(1, windows().size());
        assertEquals(1, shadowOf(app()).getReceiversForIntent(new Intent(Intent.ACTION_TIME_TICK)).size());
    }

    @Test
    public void slideToEmptyPageUnlocksAndStopsService() {
        MainLockViewService service = start();
        LockViewPager pager = (LockViewPager) find(R.id.pager);
        // The pager opens on item 1. A positive fakeDragBy moves toward lower indexes, so dragging
        // by 80% of the width settles on item 0.
        assertEquals(1, pager.getCurrentItem());

        pager.beginFakeDrag();
        pager.fakeDragBy(pager.getWidth() * 0.8f);
        pager.endFakeDrag();
        assertTrue(windows().isEmpty());
        // Overlays.start gave the service start id 7, so this checks that unlocking stopped the
        // service with that id.
        assertEquals(7, shadowOf(service).getStopSelfId());
    }

    @Test
    public void pinPadUnlocksOnlyWithSavedPin() {
        PrefUtils.putBoolean(app(), "prf_set_passcode_enabled", true);
        PrefUtils.putString(app(), "prf_set_pin_code", "1234");
        MainLockViewService service = start();
        TextView input = (TextView) find(R.id.edt_pass);

        // Typing 1, 2, 2 shows three digits and fills the third dot, so each dot tracks the typed
        // length.
        for (int key : new int[]{R.id.one_button, R.id.two_button, R.id.two_button}) find(key).performClick();
        assertEquals("122", input.getText().toString());
        assertEquals(R.drawable.pin_code_round_full, shadowOf(find(R.id.pin_code_round3).getBackground()).getCreatedFromResId());
        find(R.id.txt_Clear).performClick();
        assertEquals("", input.getText().toString());

        // The wrong PIN 4321 clears the input and empties the dots once four digits are in, but
        // the overlay window stays.
        for (int key : new int[]{R.id.four_button, R.id.three_button, R.id.two_button, R.id.one_button}) find(key).performClick();
        assertEquals("", input.getText().toString());
        assertEquals(R.drawable.pin_code_round_empty, shadowOf(find(R.id.pin_code_round4).getBackground()).getCreatedFromResId());
        assertEquals(1, windows().size());

        // Only the saved 1234 removes the window.
        for (int key : new int[]{R.id.one_button, R.id.two_button, R.id.three_button, R.id.four_button}) find(key).performClick();
        assertTrue(windows().isEmpty());
        assertEquals(7, shadowOf(service).getStopSelfId());
    }

    @Test
    public void blurChangesPixelsAndRadiusZeroKeepsThem() {
        Bitmap half = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
        half.eraseColor(Color.BLACK);
        // i runs 0 to 399 with x = 20 + i % 20 and y = i / 20, which covers columns 20–39 of rows
        // 0–19. For example, i = 25 sets (25, 1), leaving the left half black and the right half
        // white.
        for (int i = 0; i < 400; i++) half.setPixel(20 + i % 20, i / 20, Color.WHITE);

        Bitmap blurred = BlurBuilder.with(app()).radius(4).blur(half);
        // Column 19 is the last black column beside the white edge, so blurring must mix it to a
        // grey strictly between 0 and 255. Column 0, far from the edge, stays pure black.
        int edge = Color.red(blurred.getPixel(19, 10));
        assertTrue(edge > 0 && edge < 255);
        assertEquals(Color.BLACK, blurred.getPixel(0, 10));
        // With scale(10), the blurred result is 10 pixels wide rather than the source's 40.
        assertEquals(10, BlurBuilder.with(app()).scale(10).radius(2).blur(half).getWidth());
        // Radius 0 returns the very same bitmap object, even with a scale set.
        assertSame(half, BlurBuilder.with(app()).scale(10).radius(0).blur(half));
    }
}
