/*
 * Robolectric tests of the settings screen and the lock chain behind it. SettingActivity is
 * reached through the manifest's launcher intent; its rows open screens and its switch stores
 * ISLOCK and starts or stops LockscreenService. A screen-off broadcast to LockscreenService starts
 * SliderLockscreenActivity, which starts MainLockViewService, and that service adds its overlay
 * only once overlay permission is granted through PermissionActivity. Robolectric records started
 * activities and services as queues, and each getNext call consumes one.
 */
package lynx.ios.lock.screen;

import static lynx.ios.lock.screen.Overlays.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.KeyguardManager;
import android.app.admin.DevicePolicyManager;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.TextView;

import lynx.ios.lock.screen.activity.*;
import lynx.ios.lock.screen.service.LockscreenService;
import lynx.ios.lock.screen.service.MainLockViewService;
import lynx.ios.lock.screen.utility.PrefUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowKeyguardManager;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    private SettingActivity launch() {
        // This checks that the manifest's launcher entry is SettingActivity and passes the same
        // intent, so the screen starts as it would from the launcher.
        Intent launcher = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        assertEquals(SettingActivity.class.getName(), launcher.getComponent().getClassName());
        return Robolectric.buildActivity(SettingActivity.class, launcher).setup().get();
    }

    private String started(SettingActivity activity) {
        // Each call consumes one recorded start, so every row click in the loop is matched with
        // its own start.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void launcherShowsStoredLockAndOpensEachScreen() {
        // ISLOCK is stored before launch, so a checked switch shows that the screen reads it on
        // creation.
        PrefUtils.putBoolean(app(), "ISLOCK", true);
        SettingActivity activity = launch();
        assertTrue(((SwitchCompat) activity.findViewById(R.id.switch_enable_setting)).isChecked());

        int[] rows = {R.id.btn_background_setting, R.id.btn_photo_setting, R.id.btn_setpasscode_setting,
                R.id.btn_datetime_setting, R.id.btn_name_setting};
        Class<?>[] screens = {BackgroundActivity.class, SetPhotoActivity.class, PasscodeActivity.class,
                FontStyleSetActivity.class, NameStyleActivity.class};
        for (int i = 0; i < rows.length; i++) {
            activity.findViewById(rows[i]).performClick();
            assertEquals(screens[i].getName(), started(activity));
        }
        // Idling delivers the stub's posted no-fill callback, after which the native ad view must
        // be gone.
        idle();
        assertEquals(View.GONE, activity.findViewById(R.id.adview_native).getVisibility());
        activity.findViewById(R.id.btn_back_setting).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void switchAndRowTurnLockServiceOnAndOff() {
        SettingActivity activity = launch();
        // Preferences start empty in each test, so this first click turns the lock on.
        activity.findViewById(R.id.switch_enable_setting).performClick();
        assertTrue(PrefUtils.getBoolean(app(), "ISLOCK", false));
        assertEquals(LockscreenService.class.getName(), shadowOf(app()).getNextStartedService().getComponent().getClassName());
        assertEquals("Disable Service", ((TextView) activity.findViewById(R.id.txt_switch_msg)).getText().toString());
        assertEquals("Enable Lock Successfully", ShadowToast.getTextOfLatestToast());

        // A relaunch shows that the switch state persisted. The row click then turns the lock off
        // the same way the switch turned it on.
        activity = launch();
        assertTrue(((SwitchCompat) activity.findViewById(R.id.switch_enable_setting)).isChecked());
        activity.findViewById(R.id.btn_enabled_setting).performClick();
        assertFalse(PrefUtils.getBoolean(app(), "ISLOCK", true));
        assertEquals(LockscreenService.class.getName(), shadowOf(app()).getNextStoppedService().getComponent().getClassName());
        assertEquals("Disable Lock Successfully", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void disableSystemLockRowOpensPasswordSettings() {
        SettingActivity activity = launch();
        activity.findViewById(R.id.btn_disablesystem_setting).performClick();
        assertEquals(DevicePolicyManager.ACTION_SET_NEW_PASSWORD, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void screenOffStartsOverlayAndDisablesInsecureKeyguard() {
        // Two start commands on one instance let the screen-off check below detect a receiver
        // registered twice.
        Robolectric.buildService(LockscreenService.class).create().startCommand(0, 1).startCommand(0, 2);
        KeyguardManager keyguard = (KeyguardManager) app().getSystemService(Context.KEYGUARD_SERVICE);
        // The test reads the lock the shadow hands out and expects it to be the one the service
        // disabled.
        ShadowKeyguardManager.ShadowKeyguardLock lock = Shadow.extract(keyguard.newKeyguardLock("test"));
        assertFalse(lock.isEnabled());

        app().sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        idle();
        Intent slider = shadowOf(app()).getNextStartedActivity();
        assertEquals(SliderLockscreenActivity.class.getName(), slider.getComponent().getClassName());
        // Exactly one slider start after the broadcast means only one screen-off receiver handled
        // it.
        assertNull(shadowOf(app()).getNextStartedActivity());
        // Only creating the slider activity is needed for it to start MainLockViewService.
        Robolectric.buildActivity(SliderLockscreenActivity.class, slider).create();
        assertEquals(MainLockViewService.class.getName(), shadowOf(app()).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void overlayIsAddedOnlyAfterPermissionIsGranted() {
        PrefUtils.putBoolean(app(), "ISLOCK", true);
        // Overlay permission is not granted here, so the service must ask for it and add no
        // window.
        Robolectric.buildService(MainLockViewService.class).create().startCommand(0, 1).startCommand(0, 2);
        Intent ask = shadowOf(app()).getNextStartedActivity();
        assertEquals(PermissionActivity.class.getName(), ask.getComponent().getClassName());
        assertTrue(windows().isEmpty());

        PermissionActivity permission = Robolectric.buildActivity(PermissionActivity.class, ask).create().get();
        ShadowActivity.IntentForResult settings = shadowOf(permission).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, settings.intent.getAction());
        // Result code 0 with no data stands for returning from the settings page. With permission
        // still denied, no window appears and the activity finishes.
        shadowOf(permission).receiveResult(settings.intent, 0, null);
        idle();
        assertTrue(windows().isEmpty());
        assertTrue(permission.isFinishing());

        ShadowSettings.setCanDrawOverlays(true);
        // This takes the next recorded start, another PermissionActivity intent, and runs it with
        // permission now granted.
        permission = Robolectric.buildActivity(PermissionActivity.class, shadowOf(app()).getNextStartedActivity()).create().get();
        shadowOf(permission).receiveResult(shadowOf(permission).getNextStartedActivityForResult().intent, 0, null);
        idle();
        // Returning from settings with permission granted adds exactly one overlay window.
        assertEquals(1, windows().size());
    }
}
