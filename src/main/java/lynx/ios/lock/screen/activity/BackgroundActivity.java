/*
 * Builds a list of wallpaper thumbnails from BackgroundImageLoader, next to back and gallery
 * buttons, and stores the user's choice in preferences before opening SetWallpaperDoneActivity to
 * preview it. A thumbnail tap stores its index. A gallery pick goes through the system picker, and
 * onActivityResult turns the returned Uri into a file path with ImagePathUtils. Both paths set
 * prf_set_background_enabled and prf_set_gallery_enabled to opposite values, so after a successful
 * choice exactly one source is marked active.
 */
package lynx.ios.lock.screen.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import lynx.ios.lock.screen.LynxUtils.BackgroundImageLoader;
import lynx.ios.lock.screen.R;
import lynx.ios.lock.screen.utility.ImagePathUtils;
import lynx.ios.lock.screen.utility.PrefUtils;

/**
 * Lists the bundled wallpapers and a gallery button; the choice is stored and previewed in
 * SetWallpaperDoneActivity, where its blur is set.
 */
public class BackgroundActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * onActivityResult checks this code, so only the gallery pick's result is handled.
     */
    public static final int REQUEST_CODE_PICK_IMAGE = 1003;

    TextView backButton, galleryButton;
    LinearLayout wallpaperList;

    Activity activity;
    BackgroundImageLoader backgroundAssets;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_background);

        activity = this;
        backgroundAssets = new BackgroundImageLoader(activity);
        bindViews();
    }

    private void bindViews() {
        backButton = (TextView) findViewById(R.id.btn_back_background);
        galleryButton = (TextView) findViewById(R.id.btn_gallery_background);
        wallpaperList = (LinearLayout) findViewById(R.id.list_wallpaper);

        backButton.setOnClickListener(this);
        galleryButton.setOnClickListener(this);

        // Converts 96 dp to pixels; at density 2.0 a thumbnail is 192 px wide and 192 * 16 / 9 =
        // 341 px tall after integer division.
        int size = (int) (96 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < backgroundAssets.getWallpaperCount(); i++) {
            ImageView wallpaper = new ImageView(activity);
            wallpaper.setImageBitmap(backgroundAssets.getWallpaper(i));
            // The tag carries the wallpaper index that onClick reads back; these views have no id,
            // so their clicks fall through to the default branch.
            wallpaper.setTag(i);
            wallpaper.setOnClickListener(this);
            wallpaperList.addView(wallpaper, size, size * 16 / 9);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back_background:
                finish();
                break;

            case R.id.btn_gallery_background:
                startActivityForResult(new Intent(Intent.ACTION_PICK,
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI), REQUEST_CODE_PICK_IMAGE);
                break;

            default:
                // Any view without one of the two button ids is a thumbnail, and its Integer tag
                // is its wallpaper index.
                int position = (Integer) view.getTag();
                // Marking the bundled wallpaper active and the gallery image inactive keeps the
                // two flags exclusive.
                PrefUtils.putBoolean(activity, "prf_set_background_enabled", true);
                PrefUtils.putBoolean(activity, "prf_set_gallery_enabled", false);
                PrefUtils.putInt(activity, "prf_set_bg_position", position);
                startActivity(new Intent(activity, SetWallpaperDoneActivity.class)
                        .setAction("IMG_BACKGROUND").putExtra("IMG_BACKGROUND_POSITION", position));
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, or any other request code, leaves all preferences untouched.
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_PICK_IMAGE) {
            try {
                // For a content: Uri this first copies the image into the app's files, so the
                // stored value is a file path.
                String path = ImagePathUtils.getPath(activity, data.getData().toString());
                PrefUtils.putString(activity, "prf_set_gallery_uri", path);
                PrefUtils.putBoolean(activity, "prf_set_gallery_enabled", true);
                PrefUtils.putBoolean(activity, "prf_set_background_enabled", false);
                startActivity(new Intent(activity, SetWallpaperDoneActivity.class)
                        .setAction("IMG_GALLERY").putExtra("IMG_GALLERY_URI", path));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
