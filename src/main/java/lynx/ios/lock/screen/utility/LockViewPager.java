/*
 * Behaves as a plain ViewPager; its two-argument constructor is the one that layout inflation
 * calls.
 */
package lynx.ios.lock.screen.utility;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The pager of the lock overlay: the passcode or empty page, then the slide page.
 */
public class LockViewPager extends ViewPager {

    public LockViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
