/*
 * Shows a wallpaper chosen earlier and lets the user preview a blur over it with a seek bar. The
 * intent action picks the source: a bundled background by position, or a gallery image by URI
 * string. sourceBitmap keeps the unblurred image, and every blur starts from it. Done saves the
 * last radius and sets the blur-enabled flag, then shows an interstitial ad, if one is loaded, and
 * closes.
 */
package lynx.ios.lock.screen.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import lynx.ios.lock.screen.LynxUtils.BackgroundImageLoader;
import lynx.ios.lock.screen.R;
import lynx.ios.lock.screen.utility.BlurBuilder;
import lynx.ios.lock.screen.utility.PrefUtils;
import lynx.ios.lock.screen.utility.BitmapLoader;

public class SetWallpaperDoneActivity extends AppCompatActivity implements View.OnClickListener {

    ImageView blurImage,doneButton;
    SeekBar blurSeekBar;

    /**
     * Last radius applied when a drag ended; it stays 0 until the seek bar is moved, and it is the
     * value done saves.
     */
    int  blurRadius=0;

    Activity activity;
    /**
     * Unblurred source for every blur. It stays null when the action matches neither case or the
     * gallery URI is empty.
     */
    Bitmap sourceBitmap;
    BackgroundImageLoader backgroundAssets;

    AdRequest adRequest;
    private InterstitialAd interstitialAd;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_setwallpaperdone);

        activity = this;
        adRequest = new AdRequest.Builder().build();
        loadInterstitialAd();

        backgroundAssets=new BackgroundImageLoader(activity);
        bindViews();

        Intent intent = getIntent();
        if(intent!=null) {
            String action = intent.getAction();
            // Actions are compared ignoring case. Any other action leaves the preview as the
            // layout set it.
            if(action.equalsIgnoreCase("IMG_BACKGROUND")) {
                int pos=intent.getIntExtra("IMG_BACKGROUND_POSITION",0);
                sourceBitmap=backgroundAssets.getWallpaper(pos);
                blurImage.setImageBitmap(sourceBitmap);
            }
            else if(action.equalsIgnoreCase("IMG_GALLERY")) {
                String uri=intent.getStringExtra("IMG_GALLERY_URI");
                // An empty URI string skips loading, so sourceBitmap stays null.
                if(!uri.equalsIgnoreCase("")) {
                    sourceBitmap=BitmapLoader.loadBitmap(Uri.parse(uri));
                    blurImage.setImageBitmap(sourceBitmap);
                }
            }
        }

        blurSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The progress is read only when the drag ends, so the blur runs once per gesture
                // and not at every step.
                blurRadius = blurSeekBar.getProgress();

                // A radius of 0 shows the unblurred image again, as done will save it.
                if (blurRadius > 0) {
                    // Blurring always starts from sourceBitmap, so moving from 20 down to 5 gives
                    // a radius-5 blur, not 5 on top of 20.
                    Bitmap bitmap=BlurBuilder.with(getApplicationContext())
                            .scale(200f)
                            .radius(blurRadius)
                            .blur(sourceBitmap);

                    blurImage.setImageBitmap(bitmap);
                } else {
                    blurImage.setImageBitmap(sourceBitmap);
                }

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {
            }
        });
    }


    private void bindViews() {
        doneButton = (ImageView) findViewById(R.id.btn_done_wallpaper);
        blurSeekBar = (SeekBar) findViewById(R.id.seekbar_blur_wallpaper);
        blurImage = (ImageView) findViewById(R.id.img_blur_wallpaper);

        doneButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_done_wallpaper:
                // Saves the radius and marks blur as enabled even when the radius is 0.
                PrefUtils.putInt(getApplicationContext(), "prf_set_blur_radious",blurRadius);
                PrefUtils.putBoolean(activity, "prf_set_blur_enabled", true);

                showInterstitialAd();
                finish();
                Toast.makeText(activity,"Set Background Successfully",Toast.LENGTH_SHORT).show();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        showInterstitialAd();
        finish();
    }

    private void loadInterstitialAd() {
        boolean isAdVisible = getResources().getBoolean(R.bool.isAdVisible);
        if (isAdVisible) {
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
     * The isAdVisible check also guards that interstitialAd was created. If no ad has loaded, the
     * screen closes without one.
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
