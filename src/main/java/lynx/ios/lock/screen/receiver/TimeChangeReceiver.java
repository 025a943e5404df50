/*
 * Holds a ClockUpdater for the two given views and runs it on each time-tick broadcast. Because it
 * takes views in its constructor, it is registered from code, where the system sends
 * ACTION_TIME_TICK once a minute.
 */
package lynx.ios.lock.screen.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import lynx.ios.lock.screen.utility.ClockUpdater;

/**
 * Refreshes the lock screen clock on each ACTION_TIME_TICK.
 */
public class TimeChangeReceiver extends BroadcastReceiver {

    private final ClockUpdater clockUpdater;

    public TimeChangeReceiver(TextView timeText, TextView dateText) {
        clockUpdater = new ClockUpdater(timeText, dateText);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_TIME_TICK.equals(intent.getAction())) {
            clockUpdater.update();
        }
    }
}
