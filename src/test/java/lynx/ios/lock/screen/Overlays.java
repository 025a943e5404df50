/*
 * Helpers that the tests import statically. app and idle wrap Robolectric's application and main
 * looper. windows reads every view added through the shadowed window manager, and find searches
 * those windows by id. bitmap and png read an ImageView's bitmap and write a solid-colour PNG for
 * the photo tests. The helpers hold no state of their own; all state lives in Robolectric's
 * application, preferences and window manager.
 */
package lynx.ios.lock.screen;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import lynx.ios.lock.screen.service.MainLockViewService;
import lynx.ios.lock.screen.utility.PrefUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/** Starts the lock overlay as the screen-off chain does, and reads what the tests look at. */
final class Overlays {

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    static void idle() {
        // This runs every task posted to the main looper, including broadcasts and the no-fill
        // callbacks the ad stubs post.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts MainLockViewService with ISLOCK on, overlays allowed, under start id 7. */
    static MainLockViewService start() {
        // Without overlay permission, the service adds no window and starts PermissionActivity
        // instead, as SettingActivityTest shows.
        ShadowSettings.setCanDrawOverlays(true);
        PrefUtils.putBoolean(app(), "ISLOCK", true);
        // Start id 7 is what the unlock tests later expect from getStopSelfId.
        MainLockViewService service = Robolectric.buildService(MainLockViewService.class).create().startCommand(0, 7).get();
        idle();
        return service;
    }

    static List<View> windows() {
        ShadowWindowManagerImpl windowManager = Shadow.extract(app().getSystemService(Context.WINDOW_SERVICE));
        return windowManager.getViews();
    }

    static View find(int id) {
        // The first window holding the id wins. A miss throws AssertionError naming the id instead
        // of returning null.
        for (View window : windows()) {
            View view = window.findViewById(id);
            if (view != null) return view;
        }
        throw new AssertionError("no overlay view " + id);
    }

    static Bitmap bitmap(View imageView) {
        // This casts blindly, so a view that is not an ImageView showing a BitmapDrawable fails
        // with ClassCastException.
        return ((BitmapDrawable) ((ImageView) imageView).getDrawable()).getBitmap();
    }

    static File png(int width, int height, int color) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        // The name depends only on width, so two calls with the same width write over the same
        // file.
        File file = new File(app().getCacheDir(), "photo" + width + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
