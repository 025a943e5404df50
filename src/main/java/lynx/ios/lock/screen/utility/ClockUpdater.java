/*
 * Builds fresh SimpleDateFormat objects on every update and writes a 12-hour time with no AM/PM
 * marker and no leading zero on the hour. It also writes the full weekday, month name and day
 * number, in the device's default locale.
 */
package lynx.ios.lock.screen.utility;

import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Writes the current time and date into the lock screen's clock views.
 */
public class ClockUpdater {

    private final TextView timeText, dateText;

    public ClockUpdater(TextView timeText, TextView dateText) {
        this.timeText = timeText;
        this.dateText = dateText;
    }

    public void update() {
        Date now = new Date();
        timeText.setText(new SimpleDateFormat("h:mm", Locale.getDefault()).format(now));
        dateText.setText(new SimpleDateFormat("EEEE, MMMM d", Locale.getDefault()).format(now));
    }
}
