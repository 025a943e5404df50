/*
 * Settings hub with a lock-enable switch, buttons that open the other settings screens, a shortcut
 * to the system screen for setting a new password, and ads. The switch state is stored under the
 * ISLOCK key in LockPrefs and is passed on to LockServiceController each time it changes. onCreate
 * inits LockPrefs before setupLockSwitch reads ISLOCK, and binds views before setupLockSwitch uses
 * them. A native ad and an interstitial are loaded only when the isAdVisible resource is true.
 */
package lynx.ios.lock.screen.activity;

import android.app.Activity;
import android.app.admin.DevicePolicyManager;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.NativeExpressAdView;

import lynx.ios.lock.screen.R;
import lynx.ios.lock.screen.utility.LockServiceController;
import lynx.ios.lock.screen.utility.LockPrefs;

public class SettingActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Row around the switch; taps on it are routed through onClick to toggle the switch.
     */
    RelativeLayout enableRow;
    TextView switchMessage, backgroundButton, photoButton, passcodeButton, dateTimeButton, nameButton,disableSystemButton;
    ImageView backButton;

    Activity activity;

    NativeExpressAdView nativeAdView;
    AdRequest adRequest;
    private InterstitialAd interstitialAd;

    /**
     * The enable lock switch.
     */
    private SwitchCompat lockSwitch = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_setting);

        activity = this;
        adRequest = new AdRequest.Builder().build();

        // Must come before setupLockSwitch, which reads ISLOCK through LockPrefs.
        LockPrefs.init(activity);
        bindViews();
        setupLockSwitch();
        loadAds();
    }

    private void bindViews() {
        nativeAdView = (NativeExpressAdView) findViewById(R.id.adview_native);

        switchMessage=(TextView) findViewById(R.id.txt_switch_msg);
        lockSwitch = (SwitchCompat) findViewById(R.id.switch_enable_setting);
        enableRow = (RelativeLayout) findViewById(R.id.btn_enabled_setting);
        backgroundButton = (TextView) findViewById(R.id.btn_background_setting);
        photoButton = (TextView) findViewById(R.id.btn_photo_setting);
        passcodeButton = (TextView) findViewById(R.id.btn_setpasscode_setting);
        dateTimeButton = (TextView) findViewById(R.id.btn_datetime_setting);
        nameButton = (TextView) findViewById(R.id.btn_name_setting);
        disableSystemButton=(TextView) findViewById(R.id.btn_disablesystem_setting);
        backButton = (ImageView) findViewById(R.id.btn_back_setting);

        backButton.setOnClickListener(this);
        backgroundButton.setOnClickListener(this);
        photoButton.setOnClickListener(this);
        passcodeButton.setOnClickListener(this);
        dateTimeButton.setOnClickListener(this);
        nameButton.setOnClickListener(this);
        disableSystemButton.setOnClickListener(this);
        // A tap on the enable row toggles the switch, as a tap on the switch itself does.
        enableRow.setOnClickListener(this);
    }

    private void setupLockSwitch() {
        // The checked state is restored before the listener is attached, so opening the screen
        // doesn't call enable or disable or show a toast.
        if (LockPrefs.getBoolean("ISLOCK")) {
            lockSwitch.setChecked(true);
        } else {
            lockSwitch.setChecked(false);
        }

        lockSwitch.setOnCheckedChangeListener(new SwitchCompat.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Each change saves ISLOCK, calls the controller, relabels the message and shows a
                // toast. Toggles from the row pass through here too.
                if (isChecked) {
                    LockPrefs.putBoolean("ISLOCK", true);
                    LockServiceController.getInstance(activity).enable();
                    // The label is set only on a change; on opening, the message keeps its text
                    // from the layout.
                    switchMessage.setText("Disable Service");
                    Toast.makeText(activity,"Enable Lock Successfully",Toast.LENGTH_SHORT).show();
                } else {
                    LockPrefs.putBoolean("ISLOCK", false);
                    LockServiceController.getInstance(activity).disable();
                    switchMessage.setText("Enable Service");
                    Toast.makeText(activity,"Disable Lock Successfully",Toast.LENGTH_SHORT).show();
                }
            }
        });

        // This replaces the listener set in bindViews, so taps on this button never reach onClick.
        // ACTION_SET_NEW_PASSWORD opens the system screen for choosing a new screen lock.
        disableSystemButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(DevicePolicyManager.ACTION_SET_NEW_PASSWORD);
                startActivity(intent);
            }
        });

    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_enabled_setting:
                // toggle() fires the switch's change listener, so a row tap has the same effect as
                // tapping the switch.
                lockSwitch.toggle();
                break;

            case R.id.btn_back_setting:
                // Shows the interstitial only if one has loaded, then closes the screen.
                showInterstitialAd();
                finish();
                break;

            case R.id.btn_setpasscode_setting:
                startActivity(new Intent(getApplicationContext(), PasscodeActivity.class));
                break;

            case R.id.btn_background_setting:
                startActivity(new Intent(getApplicationContext(), BackgroundActivity.class));
                break;

            case R.id.btn_photo_setting:
                startActivity(new Intent(getApplicationContext(), SetPhotoActivity.class));
                break;

            case R.id.btn_datetime_setting:
                startActivity(new Intent(getApplicationContext(), FontStyleSetActivity.class));
                break;

            case R.id.btn_name_setting:
                startActivity(new Intent(getApplicationContext(), NameStyleActivity.class));
                break;

        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        showInterstitialAd();
        finish();
    }

    /**
     * The native ad view is hidden if loading fails and shown once it loads. The interstitial is
     * loaded here so it can be shown on leaving. When isAdVisible is false, neither ad is created.
     */
    private void loadAds() {
        boolean isAdVisible = getResources().getBoolean(R.bool.isAdVisible);
        if (isAdVisible) {
            nativeAdView.loadAd(adRequest);
            nativeAdView.setAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(int errorCode) {
                    super.onAdFailedToLoad(errorCode);
                    nativeAdView.setVisibility(View.GONE);
                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    nativeAdView.setVisibility(View.VISIBLE);
                }
            });

            interstitialAd = new InterstitialAd(this);
            interstitialAd.setAdUnitId(getString(R.string.INTRESTITIAL_AD_PUB_ID));
            interstitialAd.loadAd(adRequest);
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                }
            });
        }
    }

    /**
     * The isAdVisible check also guards that interstitialAd was created in loadAds. Without a
     * loaded ad, nothing is shown.
     */
    private void showInterstitialAd() {
        boolean isAdVisible = getResources().getBoolean(R.bool.isAdVisible);
        if (isAdVisible) {
            if (interstitialAd.isLoaded()) {
                interstitialAd.show();
            }
        }
    }
}
