/*
 * Has no layout of its own: it opens the system overlay-permission screen for this package, and
 * when that screen returns it publishes whether the app can now draw overlays and closes.
 */
package lynx.ios.lock.screen.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;

import lynx.ios.lock.screen.utility.LockUtils;

/**
 * Asks for the draw-over-other-apps permission, then reports the answer to MainLockViewService
 * through LockUtils' permission result.
 */
public class PermissionActivity extends Activity {

    public static final int REQUEST_CODE_OVERLAY = 1002;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                Uri.parse("package:" + getPackageName()));
        startActivityForResult(intent, REQUEST_CODE_OVERLAY);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CODE_OVERLAY) {
            // The answer comes from canDrawOverlays, not from resultCode. The subject is static in
            // LockUtils, and a PublishSubject reaches only observers that are already subscribed.
            LockUtils.getInstance(this).getPermissionResult().onNext(Settings.canDrawOverlays(this));
            finish();
        }
    }
}
