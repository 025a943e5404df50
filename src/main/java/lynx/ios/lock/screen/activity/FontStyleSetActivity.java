/*
 * Fills a list with one clock sample for each entry of FrameImageUtils.FONTS, each drawn in that
 * font, and saves the tapped sample's index as prf_set_date_font_name. The stored value is a
 * position in FONTS, so reordering or removing fonts changes what an already saved choice means.
 */
package lynx.ios.lock.screen.activity;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import lynx.ios.lock.screen.R;
import lynx.ios.lock.screen.utility.FrameImageUtils;
import lynx.ios.lock.screen.utility.PrefUtils;

/**
 * Shows the clock in each bundled font; a tap chooses that font for the lock screen.
 */
public class FontStyleSetActivity extends AppCompatActivity implements View.OnClickListener {

    TextView backButton;
    LinearLayout fontList;

    Activity activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_fontstyle);

        activity = this;
        bindViews();
    }

    private void bindViews() {
        backButton = (TextView) findViewById(R.id.btn_back_font);
        fontList = (LinearLayout) findViewById(R.id.list_font);

        backButton.setOnClickListener(this);

        // The time is formatted once, when the screen is built, so the samples do not tick while
        // it stays open.
        String time = new SimpleDateFormat("h:mm", Locale.getDefault()).format(new Date());
        for (int i = 0; i < FrameImageUtils.FONTS.length; i++) {
            TextView sample = new TextView(activity);
            sample.setText(time);
            sample.setTextSize(48);
            sample.setTypeface(Typeface.createFromAsset(getAssets(), FrameImageUtils.FONTS[i]));
            // The tag is the FONTS index; the sample has no id, so onClick treats its click as a
            // font choice.
            sample.setTag(i);
            sample.setOnClickListener(this);
            fontList.addView(sample);
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_back_font) {
            finish();
        } else {
            // Only the back button's id is tested, so any other clicked view must carry an Integer
            // tag for this cast to succeed.
            PrefUtils.putInt(activity, "prf_set_date_font_name", (Integer) view.getTag());
            Toast.makeText(activity, "Set Font Successfully", Toast.LENGTH_SHORT).show();
        }
    }
}
