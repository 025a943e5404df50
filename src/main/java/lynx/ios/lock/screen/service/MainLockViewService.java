/*
 * Shows the lock screen as a full-screen window added through WindowManager rather than as an
 * activity. On each start, if the ISLOCK preference is set, it discards any previous overlay,
 * builds window params from the keyguard setting and inflates a two-page pager: a passcode or
 * empty page at index 0 and the slide page at index 1, which is shown first. It then adds the
 * window, going through PermissionActivity first when overlay permission is missing. Only after
 * the window is added are the clock, font, frame and PIN pad views bound from preferences. Swiping
 * to page 0 with no passcode, or typing the stored four-digit PIN, removes the overlay and stops
 * the service.
 */
package lynx.ios.lock.screen.service;

import android.annotation.TargetApi;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.ToxicBakery.viewpager.transforms.DepthPageTransformer;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import lynx.ios.lock.screen.R;
import lynx.ios.lock.screen.LynxUtils.BackgroundImageLoader;
import lynx.ios.lock.screen.activity.PermissionActivity;
import lynx.ios.lock.screen.receiver.TimeChangeReceiver;
import lynx.ios.lock.screen.utility.BitmapLoader;
import lynx.ios.lock.screen.utility.BlurBuilder;
import lynx.ios.lock.screen.utility.ClockUpdater;
import lynx.ios.lock.screen.utility.FrameImageUtils;
import lynx.ios.lock.screen.utility.LockPrefs;
import lynx.ios.lock.screen.utility.LockUtils;
import lynx.ios.lock.screen.utility.LockViewPager;
import lynx.ios.lock.screen.utility.PrefUtils;

public class MainLockViewService extends Service implements View.OnClickListener {
	/**
	 * application context
	 */
	private Context appContext = null;
	/**
	 * layout inflater
	 */
	private LayoutInflater inflater = null;

	/**
	 * root view of main lock controller
	 */
	private View overlayView = null;
	/**
	 * Main window manger of application
	 */
	private WindowManager windowManager;
	/**
	 * window manager's parameters
	 */
	private WindowManager.LayoutParams layoutParams;

	/**
	 * flag to control keyguard and overlay view state
	 */
	private boolean lockActive = false;

	/**
	 * flag to control how overlay view show in foreground
	 */
	private boolean showWhenLocked = false;

	/**
	 * start id passed to stopSelf when the overlay is removed
	 */
	private int lastStartId = 0;

	/**
	 * message handler of this service
	 */
	private MessageHandler handler = null;

	/**
	 * Number of digits the pad accepts. It matches the four pin dots and the length at which the
	 * entered code is compared with the stored one.
	 */
	public static final int PIN_LENGTH = 4;

	LockViewPager viewPager;
	ViewPagerAdapter pagerAdapter;
	int screenWidth, screenHeight;
	RelativeLayout slideLayout, passcodeLayout, nullLayout;
	ImageView backgroundImage;
	TextView timeText, dateText;

	// timeChangeReceiver
	private TimeChangeReceiver timeChangeReceiver;
	/**
	 * Tracks whether the minute-tick receiver is registered, so it can be unregistered before a
	 * replacement is made and again in onDestroy.
	 */
	private boolean receiverRegistered;
	/**
	 * Only one subscription waits for the permission result at a time; it is disposed before a new
	 * one is made and in onDestroy.
	 */
	private Disposable permissionSubscription;
	boolean passcodeEnabled = false;
	boolean locked;


	ShimmerFrameLayout shimmerLayout;
	TextView shimmerText;
	ImageView lockBackImage, frameImage;


	EditText passcodeInput;

	LinearLayout oneButton, twoButton, threeButton, fourButton, fiveButton, sixButton,
			sevenButton, eightButton, nineButton, zeroButton;

	TextView clearButton;


	ImageView pinRound1, pinRound2, pinRound3, pinRound4;

	TableLayout padTable;


	private BackgroundImageLoader wallpaperProvider;


	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		appContext = this;
		LockPrefs.init(appContext);
		wallpaperProvider = new BackgroundImageLoader(this);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		handler = new MessageHandler();
		lastStartId = startId;
		// When ISLOCK is false, no overlay is built or added, and the service stays started with
		// nothing shown.
		if (isLockEnabled()) {
			// A repeated start tears down the previous overlay and clears the cached objects so
			// they are rebuilt. If overlayView were kept, inflateViews would skip inflation and
			// reuse the old pages and views.
			if (windowManager != null) {
				if (overlayView != null && overlayView.getParent() != null) windowManager.removeView(overlayView);

				windowManager = null;
				layoutParams = null;
				inflater = null;
				overlayView = null;
			}

			/* prepare overlay window params */
			setupWindowParams();
			/* create overlay view */
			inflateViews();

			addOverlayWithPermission();
		}

		// START_NOT_STICKY means that if the system kills the service, it is not recreated until
		// something starts it again.
		return START_NOT_STICKY;
	}

	/**
	 * this method setup layout params to make current view overlays other apps
	 */
	private void setupWindowParams() {

		// When the system keyguard is kept, the window uses TYPE_SYSTEM_ERROR. Otherwise it uses
		// TYPE_PHONE with FLAG_DISMISS_KEYGUARD and FLAG_SHOW_WHEN_LOCKED, so the overlay shows
		// over the keyguard and dismisses it. Both variants are FLAG_NOT_FOCUSABLE.
		lockActive = LockUtils.getInstance(appContext).isKeyguardEnabled();

		if (lockActive) {
			layoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,
					WindowManager.LayoutParams.MATCH_PARENT,
					WindowManager.LayoutParams.TYPE_SYSTEM_ERROR,
					WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
					PixelFormat.TRANSLUCENT);
		} else {
			layoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,
					WindowManager.LayoutParams.MATCH_PARENT,
					WindowManager.LayoutParams.TYPE_PHONE,
					WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
							| WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
					PixelFormat.TRANSLUCENT);
		}

		// showWhenLocked is not assigned anywhere in this class, so from Lollipop on the else
		// branch adds FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS. Older versions get a translucent status
		// bar.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			if (lockActive && showWhenLocked) {
				layoutParams.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
			} else {
				layoutParams.flags |= WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS;
			}
		} else {
			layoutParams.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
		}

		// windowManager is null after onStartCommand or removeOverlayView resets it, so it is
		// fetched again here.
		if (windowManager == null) {
			windowManager = (WindowManager) appContext.getSystemService(Context.WINDOW_SERVICE);
		}
	}

	/**
	 * this method sets up the lock views, the background and the pager listener
	 */
	private void inflateViews() {

		if (inflater == null) {
			inflater = (LayoutInflater) getBaseContext().getSystemService(LAYOUT_INFLATER_SERVICE);
		}

		// Inflation only happens when overlayView is null, and both reset paths null it, so each
		// new display gets fresh page views.
		if (overlayView == null) {

			overlayView = inflater.inflate(R.layout.fragment_parentlockview, null);

			viewPager = (LockViewPager) overlayView.findViewById(R.id.pager);
			pagerAdapter = new ViewPagerAdapter();

			slideLayout = (RelativeLayout) inflater.inflate(R.layout.fragment_slideunlockscreen, null);
			nullLayout = (RelativeLayout) inflater.inflate(R.layout.fragment_nullview, null);
			passcodeLayout = (RelativeLayout) inflater.inflate(R.layout.fragment_passcodescreen, null);

			backgroundImage = (ImageView) overlayView.findViewById(R.id.imgview_main_background);
			// The background is chosen from preferences. With the preset flag, the wallpaper at
			// backIndex is blurred by blurValue. With the gallery flag, the stored URI image is
			// blurred, or the preset at backIndex is shown unblurred when no URI is stored.
			// Otherwise the preset at index 0 is used. For example, the gallery flag with no URI
			// stored shows wallpaper backIndex with no blur.
			boolean backNormal = PrefUtils.getBoolean(appContext, "prf_set_background_enabled", false);
			boolean backGallery = PrefUtils.getBoolean(appContext, "prf_set_gallery_enabled", false);
			int backIndex = PrefUtils.getInt(appContext, "prf_set_bg_position", 0);
			String galleryUri = PrefUtils.getString(appContext, "prf_set_gallery_uri", "");
			int blurValue = PrefUtils.getInt(appContext, "prf_set_blur_radious", 0);

			if (backNormal) {
				Bitmap background = wallpaperProvider.getWallpaper(backIndex);
				Bitmap blurredBackground = BlurBuilder.with(appContext).radius(blurValue).blur(background);
				backgroundImage.setImageBitmap(blurredBackground);
			} else if (backGallery) {
				if (!galleryUri.equalsIgnoreCase("")) {
					Bitmap background = BitmapLoader.loadBitmap(Uri.parse(galleryUri));
					Bitmap blurredBackground = BlurBuilder.with(appContext).radius(blurValue).blur(background);
					backgroundImage.setImageBitmap(blurredBackground);
				} else {
					Bitmap background = wallpaperProvider.getWallpaper(backIndex);
					backgroundImage.setImageBitmap(background);
				}
			} else {
				Bitmap background = wallpaperProvider.getWallpaper(0);
				backgroundImage.setImageBitmap(background);
			}

			passcodeEnabled = PrefUtils.getBoolean(getApplicationContext(), "prf_set_passcode_enabled", false);
			// Page 0 is the unlock-side page (the PIN pad or an empty view) and page 1 is the
			// slide page. setCurrentItem(1) below opens on the slide page, so the user swipes
			// toward page 0.
			if (passcodeEnabled) {
				pagerAdapter.addView(passcodeLayout, 0);
				pagerAdapter.addView(slideLayout, 1);
			} else {
				pagerAdapter.addView(nullLayout, 0);
				pagerAdapter.addView(slideLayout, 1);
			}

			viewPager.setAdapter(pagerAdapter);
			viewPager.setCurrentItem(1);
			viewPager.setPageTransformer(true, new DepthPageTransformer());

			pagerAdapter.notifyDataSetChanged();

			viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
				@Override
				public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				}

				@Override
				public void onPageScrollStateChanged(int state) {
					// Runs on every scroll state change. Without a passcode, reaching page 0 (the
					// empty page) removes the overlay, which is the swipe-to-unlock. With a
					// passcode, page 0 holds the pad, and unlocking goes through the PIN watcher
					// instead.
					if (!passcodeEnabled && viewPager.getCurrentItem() == 0) {
						removeOverlayView();
					}
				}

				@Override
				public void onPageSelected(int position) {
				}
			});
		}
	}

	private boolean isLockEnabled() {
		// Reads the ISLOCK flag through LockPrefs, which onCreate initialises, so this only works
		// after creation.
		return LockPrefs.getBoolean("ISLOCK");
	}

	/**
	 * this method check permission for overlay service
	 */
	private void addOverlayWithPermission() {
		// Settings.canDrawOverlays exists only from API 23, so earlier versions add the overlay
		// directly.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			boolean canDraw = Settings.canDrawOverlays(appContext);

			if (!canDraw) {

				Intent intent = new Intent(appContext, PermissionActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);

				// add the overlay once the permission screen reports it granted
				if (permissionSubscription != null) permissionSubscription.dispose();
				permissionSubscription = LockUtils.getInstance(appContext).getPermissionResult().
						observeOn(AndroidSchedulers.mainThread()).
						subscribe(new Consumer<Boolean>() {
							@Override
							public void accept(Boolean isGranted) {
								if (isGranted) addOverlayView();
							}
						});
			} else {

				addOverlayView();
			}
		} else {
			addOverlayView();
		}
	}

	/**
	 * this method adds the overlay view to the window
	 */
	private void addOverlayView() {

		// Skips adding when the window params or views were not built, for example when ISLOCK was
		// false.
		if (windowManager != null && overlayView != null && layoutParams != null) {
			// The listener returns false so touches are not consumed here and still reach the
			// pager and the PIN pad.
			overlayView.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View view, MotionEvent event) {
					return false;
				}
			});

			windowManager.addView(overlayView, layoutParams);
			// The page views are bound only after the window is added. measureScreen calls
			// bindLayoutViews, so the clock receiver, font and PIN listeners start only once the
			// overlay is on screen.
			measureScreen();
		}
	}

	/**
	 * remove the overlay view from the window and stop this service
	 *
	 * @return bool flag that shows whether the view was removed
	 */
	private boolean removeOverlayView() {

		boolean viewRemoved = false;

		if (windowManager != null && overlayView != null) {

			// An overlay that was built but never added, such as one waiting on the permission
			// screen, is not attached. In that case it is left alone and the service is not
			// stopped.
			if (isOverlayAttached()) {
				windowManager.removeView(overlayView);
				overlayView = null;
				windowManager = null;
				viewRemoved = true;
				// stopSelf with the last start id stops the service only if no newer start command
				// has arrived since.
				stopSelf(lastStartId);
			}
		}

		return viewRemoved;
	}

	/**
	 * isAttachedToWindow is available from API 19, which is what this annotation declares.
	 */
	@TargetApi(Build.VERSION_CODES.KITKAT)
	private boolean isOverlayAttached() {

		return overlayView.isAttachedToWindow();
	}

	private void measureScreen() {


		DisplayMetrics displayMetrics = appContext.getResources().getDisplayMetrics();
		screenWidth = displayMetrics.widthPixels;
		screenHeight = displayMetrics.heightPixels;


		bindLayoutViews();
	}

	private void bindLayoutViews() {


		if (slideLayout != null) {
			timeText = (TextView) slideLayout.findViewById(R.id.txtview_time);
			dateText = (TextView) slideLayout.findViewById(R.id.txtview_date);
			shimmerLayout = (ShimmerFrameLayout) slideLayout.findViewById(R.id.shimmerFrameLayout);
			shimmerText = (TextView) slideLayout.findViewById(R.id.txt_Shimmer);
			lockBackImage = (ImageView) slideLayout.findViewById(R.id.img_back_lock);
			frameImage = (ImageView) slideLayout.findViewById(R.id.img_frame_slide);

			// When enabled, the image at the stored frame URI is combined with the mask and frame
			// bitmaps at frameIndex by FrameImageUtils.applyFrame. Otherwise the frame view is
			// hidden.
			boolean frameEnabled = PrefUtils.getBoolean(appContext, "prf_set_frame_image_enabled", false);
			if (frameEnabled) {
				frameImage.setVisibility(View.VISIBLE);
				int frameIndex = PrefUtils.getInt(appContext, "prf_set_frame_position", 0);
				String uri = PrefUtils.getString(appContext, "prf_set_frame_uri", "");
				Bitmap background = BitmapLoader.loadBitmap(Uri.parse(uri));
				Bitmap foreground = wallpaperProvider.getFrameMask(frameIndex);
				Bitmap frame = wallpaperProvider.getFrameBackground(frameIndex);
				Bitmap creation = FrameImageUtils.applyFrame(background, foreground, frame);
				frameImage.setImageBitmap(creation);
			} else {
				frameImage.setVisibility(View.GONE);
			}

			// The stored index selects an entry of FrameImageUtils.FONTS; the default 0 picks the
			// first font. One typeface is shared by the time, date and shimmer texts.
			int selectedFont = PrefUtils.getInt(getApplicationContext(), "prf_set_date_font_name", 0);

			Typeface typeface = Typeface.createFromAsset(getApplicationContext().getAssets(), FrameImageUtils.FONTS[selectedFont]);

			timeText.setTypeface(typeface);
			dateText.setTypeface(typeface);
			shimmerText.setTypeface(typeface);

			// The shimmer label shows the user's stored name when enabled, otherwise the fixed
			// slide prompt.
			boolean nameEnabled = PrefUtils.getBoolean(getApplicationContext(), "prf_set_lock_name_enabled", false);
			if (nameEnabled) {
				String name = PrefUtils.getString(appContext, "prf_set_lock_name", "");
				shimmerText.setText(name);
			} else {
				shimmerText.setText("Slide to Unlock");
			}

			startTimeUpdates();
		}


		// password

		if (passcodeLayout != null) {

			// The hidden EditText only collects the digits pressed on the pad, and its text
			// watcher drives the dots and the PIN check.
			passcodeInput = (EditText) passcodeLayout.findViewById(R.id.edt_pass);
			passcodeInput.setVisibility(View.GONE);


			padTable = (TableLayout) passcodeLayout.findViewById(R.id.activity_login_pad_table_layout);

			clearButton = (TextView) passcodeLayout.findViewById(R.id.txt_Clear);

			pinRound1 = (ImageView) passcodeLayout.findViewById(R.id.pin_code_round1);
			pinRound2 = (ImageView) passcodeLayout.findViewById(R.id.pin_code_round2);
			pinRound3 = (ImageView) passcodeLayout.findViewById(R.id.pin_code_round3);
			pinRound4 = (ImageView) passcodeLayout.findViewById(R.id.pin_code_round4);


			oneButton = (LinearLayout) passcodeLayout.findViewById(R.id.one_button);
			twoButton = (LinearLayout) passcodeLayout.findViewById(R.id.two_button);
			threeButton = (LinearLayout) passcodeLayout.findViewById(R.id.three_button);
			fourButton = (LinearLayout) passcodeLayout.findViewById(R.id.four_button);
			fiveButton = (LinearLayout) passcodeLayout.findViewById(R.id.five_button);
			sixButton = (LinearLayout) passcodeLayout.findViewById(R.id.six_button);
			sevenButton = (LinearLayout) passcodeLayout.findViewById(R.id.seven_button);
			eightButton = (LinearLayout) passcodeLayout.findViewById(R.id.eight_button);
			nineButton = (LinearLayout) passcodeLayout.findViewById(R.id.nine_button);
			zeroButton = (LinearLayout) passcodeLayout.findViewById(R.id.zero_button);


			oneButton.setOnClickListener(this);
			twoButton.setOnClickListener(this);
			threeButton.setOnClickListener(this);
			fourButton.setOnClickListener(this);
			fiveButton.setOnClickListener(this);
			sixButton.setOnClickListener(this);
			sevenButton.setOnClickListener(this);
			eightButton.setOnClickListener(this);
			nineButton.setOnClickListener(this);
			zeroButton.setOnClickListener(this);
			clearButton.setOnClickListener(this);

			setupPinInput();


		}

	}


	/**
	 * this method registers the time change receiver, updates the clock once
	 * and starts the shimmer
	 */
	private void startTimeUpdates() {

		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_TIME_TICK);
		// The previous receiver is unregistered before a new one is made for the freshly bound
		// text views. This way a rebuilt overlay does not leave two receivers, one of them
		// updating the old views.
		if (receiverRegistered) unregisterReceiver(timeChangeReceiver);
		timeChangeReceiver = new TimeChangeReceiver(timeText, dateText);
		registerReceiver(timeChangeReceiver, filter);
		receiverRegistered = true;

		// Update clock manually at first time
		new ClockUpdater(timeText, dateText).update();
		shimmerLayout.startShimmerAnimation();


	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// Removes the overlay if it is still attached, drops any pending permission wait, and
		// unregisters the minute receiver.
		removeOverlayView();
		if (permissionSubscription != null) permissionSubscription.dispose();

		if (receiverRegistered) {
			unregisterReceiver(timeChangeReceiver);
		}
	}


	private void setupPinInput() {


		passcodeInput.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {

				try {
					// Runs after every change to the input. It fills the dot for the current
					// length, and at PIN_LENGTH compares the text with the stored
					// prf_set_pin_code. For example, with "1234" stored, pressing 1, 2, 3, 4 fills
					// four dots, and the fourth press matches and removes the overlay. A mismatch
					// clears the dots and text and shakes the pad.
					updatePinIndicator(passcodeInput.getText().length());

					if (passcodeInput.getText().length() == PIN_LENGTH) {

						if (PrefUtils.getString(getApplicationContext(), "prf_set_pin_code", "").equalsIgnoreCase(passcodeInput.getText().toString())) {

							removeOverlayView();

						} else {
							clearPin();
							// Clearing the text fires this watcher again with length 0, which
							// changes no dot.
							passcodeInput.setText("");
							shakePad();
						}
					}
				} catch (Exception ex) {
					// Exceptions are caught and printed, so a failure inside the watcher does not
					// crash the service.
					ex.printStackTrace();
				}
			}
		});

	}

	@Override
	public void onClick(View v) {

		// Each digit button appends its view tag string. The length check caps the input at
		// PIN_LENGTH characters, and the append that reaches four triggers the comparison in the
		// watcher.
		switch (v.getId()) {
			case R.id.txt_Clear:
				clearPin();
				break;
			case R.id.one_button:
				if (passcodeInput.getText().length() < PIN_LENGTH)
					passcodeInput.append(oneButton.getTag().toString());
				break;
			case R.id.two_button:
				if (passcodeInput.getText().length() < PIN_LENGTH)
					passcodeInput.append(twoButton.getTag().toString());
				break;
			case R.id.three_button:
				if (passcodeInput.getText().length() < PIN_LENGTH)
					passcodeInput.append(threeButton.getTag().toString());
				break;
			case R.id.four_button:
				if (passcodeInput.getText().length() < PIN_LENGTH)
					passcodeInput.append(fourButton.getTag().toString());
				break;
			case R.id.five_button:
				if (passcodeInput.getText().length() < PIN_LENGTH)
					passcodeInput.append(fiveButton.getTag().toString());
				break;
			case R.id.six_button:
				if (passcodeInput.getText().length() < PIN_LENGTH)
					passcodeInput.append(sixButton.getTag().toString());
				break;
			case R.id.seven_button:
				if (passcodeInput.getText().length() < PIN_LENGTH)
					passcodeInput.append(sevenButton.getTag().toString());
				break;
			case R.id.eight_button:
				if (passcodeInput.getText().length() < PIN_LENGTH)
					passcodeInput.append(eightButton.getTag().toString());
				break;
			case R.id.nine_button:
				if (passcodeInput.getText().length() < PIN_LENGTH)
					passcodeInput.append(nineButton.getTag().toString());
				break;
			case R.id.zero_button:
				if (passcodeInput.getText().length() < PIN_LENGTH)
					passcodeInput.append(zeroButton.getTag().toString());
				break;
		}
	}


	/**
	 * Resets all four dots to empty and clears the input; clearing the input re-runs the watcher
	 * with length 0.
	 */
	private void clearPin() {
		pinRound1.setBackgroundResource(R.drawable.pin_code_round_empty);
		pinRound2.setBackgroundResource(R.drawable.pin_code_round_empty);
		pinRound3.setBackgroundResource(R.drawable.pin_code_round_empty);
		pinRound4.setBackgroundResource(R.drawable.pin_code_round_empty);

		passcodeInput.setText("");
	}

	/**
	 * Fills only the dot matching the current length. For example, length 3 fills pinRound3 and
	 * leaves the others as they are. Lengths 0 or above 4 change nothing, so emptying the dots
	 * relies on clearPin.
	 */
	public void updatePinIndicator(int length) {
		if (length == 1) {
			pinRound1.setBackgroundResource(R.drawable.pin_code_round_full);
		} else if (length == 2) {
			pinRound2.setBackgroundResource(R.drawable.pin_code_round_full);
		} else if (length == 3) {
			pinRound3.setBackgroundResource(R.drawable.pin_code_round_full);
		} else if (length == 4) {
			pinRound4.setBackgroundResource(R.drawable.pin_code_round_full);
		}

	}


	/**
	 * Plays the shaking animation on the pad table as feedback after a wrong PIN.
	 */
	public void shakePad() {

		Animation shakeAnim = AnimationUtils.loadAnimation(this, R.anim.shaking);
		padTable.startAnimation(shakeAnim);

	}

	/**
	 * Passes messages to the default Handler behaviour. It is created with the no-argument
	 * constructor in onStartCommand, so it binds to the Looper of the main thread.
	 */
	private class MessageHandler extends Handler {


		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
		}
	}
}
