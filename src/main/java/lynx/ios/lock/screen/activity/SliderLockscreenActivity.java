/*
 * Draws nothing itself: it starts MainLockViewService with the application context and finishes at
 * once.
 */
package lynx.ios.lock.screen.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import lynx.ios.lock.screen.service.MainLockViewService;

/**
 * Started by LockscreenService when the screen goes off: starts the lock overlay and finishes.
 */
public class SliderLockscreenActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startService(new Intent(getApplicationContext(), MainLockViewService.class));
        finish();
    }
}
