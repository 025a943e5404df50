/*
 * Lets the user pick a gallery photo, crop it to a square, and combine it with a chosen frame's
 * mask and background into one bitmap shown in the preview. Three preference keys link the steps:
 * the saved photo path, an enabled flag and the chosen frame index. restoreSavedFrame reads them
 * on start, the crop result writes the path and the flag, and a tap on a frame row writes the
 * index. Picking runs as two chained activity results, first the gallery picker and then the
 * cropper. An interstitial ad is loaded on create and shown on leaving, but only when the
 * isAdVisible resource is true.
 */
package lynx.ios.lock.screen.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import lynx.ios.lock.screen.LynxUtils.BackgroundImageLoader;
import lynx.ios.lock.screen.R;
import lynx.ios.lock.screen.cropping.CropImage;
import lynx.ios.lock.screen.cropping.CropImageView;
import lynx.ios.lock.screen.utility.ImagePathUtils;
import lynx.ios.lock.screen.utility.PrefUtils;
import lynx.ios.lock.screen.utility.FrameImageUtils;
import lynx.ios.lock.screen.utility.BitmapLoader;

public class SetPhotoActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Request code for the gallery picker; onActivityResult uses it to tell the picker's result
     * apart from the cropper's.
     */
    public static final int REQUEST_CODE_PICK_IMAGE = 1001;

    ImageView backButton, maskImage;
    RecyclerView frameList;
    /**
     * Stays null when there are no frames, because no adapter is built then.
     */
    FrameAdapter frameAdapter;

    BackgroundImageLoader backgroundAssets;
    Activity activity;

    AdRequest adRequest;
    private InterstitialAd interstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_setphoto);

        activity = this;
        adRequest = new AdRequest.Builder().build();
        loadInterstitialAd();

        backgroundAssets = new BackgroundImageLoader(activity);
        bindViews();
        // Must run after bindViews and after backgroundAssets is created, since it draws into
        // maskImage using frame bitmaps from backgroundAssets.
        restoreSavedFrame();


        LinearLayoutManager layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
        frameList.setLayoutManager(layoutManager);

        // With an empty frame array the list gets no adapter and shows no rows.
        if (FrameImageUtils.frames.length != 0) {
            frameAdapter = new FrameAdapter(activity, FrameImageUtils.frames);
            frameList.setAdapter(frameAdapter);
        }
    }

    /**
     * Rebuilds the last composed picture from the saved path and frame index, but only if a photo
     * was saved before. Any failure, such as an unreadable path, is caught and logged, and the
     * preview keeps the image from the layout.
     */
    private void restoreSavedFrame() {
        try {
            boolean isMaskSet = PrefUtils.getBoolean(activity, "prf_set_frame_image_enabled", false);
            if (isMaskSet) {
                int frameIdx = PrefUtils.getInt(activity, "prf_set_frame_position", 0);
                Bitmap photo = BitmapLoader.loadBitmap(Uri.parse(PrefUtils.getString(activity, "prf_set_frame_uri", "")));
                Bitmap mask = backgroundAssets.getFrameMask(frameIdx);
                Bitmap background = backgroundAssets.getFrameBackground(frameIdx);
                Bitmap finalFrame = FrameImageUtils.applyFrame(photo, mask, background);
                maskImage.setImageBitmap(finalFrame);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void bindViews() {
        backButton = (ImageView) findViewById(R.id.btn_back_photo);
        frameList = (RecyclerView) findViewById(R.id.recycleview_frame);
        maskImage = (ImageView) findViewById(R.id.img_mask_photo);

        backButton.setOnClickListener(this);
        maskImage.setOnClickListener(this);
    }

    /**
     * Back shows the ad, if one is ready, and closes the screen. A tap on the preview starts the
     * pick, crop and compose flow.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back_photo:
                showInterstitialAd();
                finish();
                break;

            case R.id.img_mask_photo:
                pickImage();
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
     * Asks for any image from external media storage. If no picker can be started, the error is
     * logged and nothing else happens.
     */
    private void pickImage() {
        try {
            Intent intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            intent.setType("image/*");
            startActivityForResult(intent, REQUEST_CODE_PICK_IMAGE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Picker result: the picked image goes straight to the cropper. The cropper's own result
        // comes back below under CROP_IMAGE_ACTIVITY_REQUEST_CODE.
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_PICK_IMAGE) {
            try {
                Uri imageUri = data.getData();
                startCrop(imageUri);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Handles the cropper's result. A cancelled crop matches neither inner branch, so the
        // preview and the saved preferences stay unchanged.
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            if (resultCode == RESULT_OK) {
                try {
                    Uri uri = result.getUri();
                    // The string path from ImagePathUtils, not the content URI, is what gets saved
                    // and later reloaded by restoreSavedFrame and by the frame rows.
                    String path = ImagePathUtils.getPath(getApplicationContext(), uri.getPath());
                    // Uses the frame index saved by the last frame-row tap, or 0 if no frame was
                    // ever chosen.
                    int frameIdx = PrefUtils.getInt(activity, "prf_set_frame_position", 0);
                    Bitmap photo = BitmapLoader.loadBitmap(Uri.parse(path));
                    Bitmap mask = backgroundAssets.getFrameMask(frameIdx);
                    Bitmap background = backgroundAssets.getFrameBackground(frameIdx);
                    Bitmap finalFrame = FrameImageUtils.applyFrame(photo, mask, background);
                    maskImage.setImageBitmap(finalFrame);
                    // The path and then the flag are saved last, so a photo that fails to load
                    // or compose leaves the earlier one in place.
                    PrefUtils.putString(activity, "prf_set_frame_uri", path);
                    PrefUtils.putBoolean(activity, "prf_set_frame_image_enabled", true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                Toast.makeText(this, "Something Went Wrong", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Opens the cropper for the picked image. Its result returns to onActivityResult with request
     * code CROP_IMAGE_ACTIVITY_REQUEST_CODE.
     */
    private void startCrop(Uri imageUri) {
        // setAspectRatio(1, 1) together with setFixAspectRatio(true) locks the crop box to a
        // square, so each composed photo starts square.
        CropImage.activity(imageUri)
                .setGuidelines(CropImageView.Guidelines.OFF)
                .setMultiTouchEnabled(false)
                .setAspectRatio(1, 1)
                .setFixAspectRatio(true)
                .start(this);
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
     * The isAdVisible check also guards that interstitialAd was created in loadInterstitialAd. If
     * no ad has loaded yet, the screen closes without one.
     */
    private void showInterstitialAd() {
        boolean isAdVisible = getResources().getBoolean(R.bool.isAdVisible);
        if (isAdVisible) {
            if (interstitialAd.isLoaded()) {
                interstitialAd.show();
            }
        }
    }

    /**
     * Shows one row per frame drawable. Tapping a row combines the saved photo with that frame and
     * stores the frame's index.
     */
    public class FrameAdapter extends RecyclerView.Adapter<FrameAdapter.FrameViewHolder> {

        Context context;
        private Integer[] frameResources;

        public class FrameViewHolder extends RecyclerView.ViewHolder {
            public ImageView frameImage;

            public FrameViewHolder(View view) {
                super(view);
                frameImage = (ImageView) view.findViewById(R.id.img_frame_row);
            }
        }

        public FrameAdapter(Context context, Integer[] frameResources) {
            this.context = context;
            this.frameResources = frameResources;
        }

        @Override
        public FrameViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // create a new view
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.raw_mask_frame, parent, false);
            return new FrameViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final FrameViewHolder holder, final int position) {
            // The row position indexes frameResources here and backgroundAssets' masks and
            // backgrounds on tap, so all three line up by position.
            holder.frameImage.setImageResource(frameResources[position]);
            holder.frameImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // With no saved photo, a tap only shows a toast, and the frame index is not
                    // stored.
                    boolean isPhotoSet = PrefUtils.getBoolean(context, "prf_set_frame_image_enabled", false);
                    if (isPhotoSet) {
                        Bitmap photo = BitmapLoader.loadBitmap(Uri.parse(PrefUtils.getString(context, "prf_set_frame_uri", "")));
                        // getAdapterPosition is read at tap time rather than taken from the bound
                        // position, so a reused holder reports its current row. The index is saved
                        // before composing, so later crops use this frame too.
                        PrefUtils.putInt(context, "prf_set_frame_position", holder.getAdapterPosition());
                        Bitmap finalFrame = FrameImageUtils.applyFrame(photo,
                                backgroundAssets.getFrameMask(holder.getAdapterPosition()),
                                backgroundAssets.getFrameBackground(holder.getAdapterPosition()));
                        maskImage.setImageBitmap(finalFrame);
                    } else {
                        Toast.makeText(context, "Please select photo", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            // One row per entry in the frame array.
            return frameResources.length;
        }
    }
}
