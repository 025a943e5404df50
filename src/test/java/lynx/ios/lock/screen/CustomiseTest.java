/*
 * Checks under Robolectric that choices made on the passcode, font and name screens are saved and
 * then change what the lock screen shows after start().
 */
package lynx.ios.lock.screen;

import static lynx.ios.lock.screen.Overlays.*;
import static org.junit.Assert.*;

import android.graphics.Typeface;
import android.widget.LinearLayout;
import android.widget.TextView;

import lynx.ios.lock.screen.activity.FontStyleSetActivity;
import lynx.ios.lock.screen.activity.NameStyleActivity;
import lynx.ios.lock.screen.activity.PasscodeActivity;
import lynx.ios.lock.screen.utility.FrameImageUtils;
import lynx.ios.lock.screen.utility.PrefUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CustomiseTest {

    @Test
    public void fourDigitPinTurnsOnPasscodePage() {
        PasscodeActivity activity = Robolectric.buildActivity(PasscodeActivity.class).setup().get();
        TextView pin = activity.findViewById(R.id.edt_pin);
        pin.setText("123");
        activity.findViewById(R.id.btn_save_passcode).performClick();
        // A three-character PIN is refused, so the stored PIN stays at the default empty string.
        assertEquals("", PrefUtils.getString(app(), "prf_set_pin_code", ""));
        assertEquals("Enter a 4 digit PIN", ShadowToast.getTextOfLatestToast());

        pin.setText("1234");
        activity.findViewById(R.id.btn_save_passcode).performClick();
        assertEquals("1234", PrefUtils.getString(app(), "prf_set_pin_code", ""));
        assertTrue(PrefUtils.getBoolean(app(), "prf_set_passcode_enabled", false));
        start();
        // find must locate the passcode field, which shows the page is on after the save.
        find(R.id.edt_pass);

        // Clicking the checked switch turns it off, and its listener stores false.
        activity.findViewById(R.id.switch_passcode).performClick();
        assertFalse(PrefUtils.getBoolean(app(), "prf_set_passcode_enabled", true));
    }

    @Test
    public void chosenFontIsUsedByClock() {
        // Child 3 is expected to be font index 2, which holds only when one view comes before the
        // samples in the font list layout.
        FontStyleSetActivity activity = Robolectric.buildActivity(FontStyleSetActivity.class).setup().get();
        ((LinearLayout) activity.findViewById(R.id.list_font)).getChildAt(3).performClick();
        assertEquals(2, PrefUtils.getInt(app(), "prf_set_date_font_name", 0));
        start();
        // assertSame needs the clock to hold the very Typeface object that createFromAsset returns
        // for that asset path.
        assertSame(Typeface.createFromAsset(app().getAssets(), FrameImageUtils.FONTS[2]),
                ((TextView) find(R.id.txtview_time)).getTypeface());
    }

    @Test
    public void savedNameReplacesSlideToUnlockUntilCleared() {
        NameStyleActivity activity = Robolectric.buildActivity(NameStyleActivity.class).setup().get();
        TextView name = activity.findViewById(R.id.edt_name);
        name.setText("Lynx");
        activity.findViewById(R.id.btn_save_name).performClick();
        start();
        // With the flag on, the saved name takes the place of the slide text.
        assertEquals("Lynx", ((TextView) find(R.id.txt_Shimmer)).getText().toString());

        name.setText("");
        activity.findViewById(R.id.btn_save_name).performClick();
        // Saving an empty name turns the flag off instead of leaving a blank name in use.
        assertFalse(PrefUtils.getBoolean(app(), "prf_set_lock_name_enabled", true));
    }
}
