/*
 * Shows the launch splash: a frame-by-frame image animation is decoded on a background thread and
 * played once, and when it ends the app moves on to the tutorial or the main screen. loadFrames
 * fills the shared AnimationDrawable and then raises the volatile framesLoaded flag.
 * startAnimation, run from each onStart, waits on another thread for that flag and then posts
 * startRunnable on the UI thread to attach and play the frames. onStop cancels a pending start and
 * stops playback, and onDestroy recycles the decoded bitmaps and drops the drawable so a later
 * loadFrames builds it again.
 */
package jp.gr.shimamura.shimacolle.screen;

import android.arch.lifecycle.Lifecycle;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import jp.gr.shimamura.shimacolle.ShimamuraApplication;
import jp.gr.shimamura.shimacolle.util.TrackingUtils;
import jp.gr.shimamura.shimacolle.model.analytics.AnalyticsTrackers;
import jp.gr.shimamura.shimacolle.model.analytics.ScreenType;
import jp.gr.shimamura.shimacolle.model.firebase.FirebaseAnalyticsManager;
import jp.gr.shimamura.shimacolle.model.repro.ReproEventType;
import jp.gr.shimamura.shimacolle.model.repro.ReproManager;
import jp.gr.shimamura.shimacolle.model.repro.ReproTrackEvent;
import jp.gr.shimamura.shimacolle.screen.view.FrameAnimator;
import jp.shimacolle.R;

public class Activity001Splash extends BaseActivity {

    @BindView(R.id.imv_animation)
    View imvSplashAnimation;
    @BindView(R.id.view_logo)
    View viewLogo;
    private FrameAnimator frameAnimator;
    private AnimationDrawable animation;
    /**
     * Written by the loader thread and polled by the waiter thread in startAnimation, hence
     * volatile; reset to false whenever a new drawable starts loading.
     */
    private volatile boolean framesLoaded = false;
    Handler handler;
    Runnable startRunnable;
    /**
     * Number of frames actually added, which onDestroy uses to walk them; it is below 30 when
     * frames are skipped for density or a resource is missing.
     */
    private int frameCount = 0;

    private void loadFrames() {
        // A load starts only when no drawable exists, so the calls from onCreate, onRestart and
        // onStart start at most one load until onDestroy clears animation.
        if (animation == null) {
            TrackingUtils.trackEvent(className, "prepareAnimation start");
            framesLoaded = false;
            animation = new AnimationDrawable();
            // Plays once, with each frame shown for 20 ms: 30 frames last 600 ms, and the 15 kept
            // on dense screens last 300 ms.
            animation.setOneShot(true);
            // The thread adds frames through this captured reference, while the check on the field
            // below stops adding once onDestroy has set it to null.
            final AnimationDrawable frames = animation;
            new Thread( () -> {
                int reduceFrame = getReduceFrame();
                for (int i = 0; i < 30; i++) {
                    // On high-density screens some frames are skipped
                    if (reduceFrame != 0) {
                        // With reduceFrame 2, every odd index (1, 3, ..., 29) is skipped and 15
                        // frames remain; with 0 the modulo is never evaluated, which also avoids a
                        // division by zero.
                        if (1 == i%reduceFrame) {
                            continue;
                        }
                    }
                    // Names are padded to five digits: i = 7 gives img_splash_00007 and i = 12
                    // gives img_splash_00012, so indexes 0 to 29 map to img_splash_00000 through
                    // img_splash_00029.
                    String name = "img_splash_000";
                    if (i < 10) {
                        name = "img_splash_0000";
                    }

                    int resId = getResources().getIdentifier(name + i, "drawable", getPackageName());
                    try {
                        // リソースのキャッシュと共有しない画像にする（onDestroy で recycle する）
                        Drawable drawable = new BitmapDrawable(getResources(), BitmapFactory.decodeResource(getResources(), resId));
                        if (animation != null) {
                            frames.addFrame(drawable, 20);
                            frameCount++;
                        }
                    } catch (Resources.NotFoundException e) {
                        continue;
                    }
                }
                // Set after the loop whether or not every frame was added, which releases the
                // waiter in startAnimation.
                framesLoaded = true;
                TrackingUtils.trackEvent(className,"prepareAnimation end");
            }).start();
        }

    }

    /**
     * Returns 2 when the display density is above 3 and 0 otherwise, so a density of exactly 3.0
     * keeps all frames.
     */
    private int getReduceFrame() {
        float density = getResources().getDisplayMetrics().density;
        TrackingUtils.trackEvent("getReduceFrame", "density=" + density);
        int value = (3 < density ? 2 : 0);
        TrackingUtils.trackEvent("getReduceFrame", "value=" + value);
        return value;
    }

    private void startAnimation() {
        loadFrames();
        TrackingUtils.trackEvent(className, "startAnimation");
        // onStop uses this handler to cancel a start that has not run yet.
        handler = new Handler();
        // Sets the drawable as the view background, wraps it in FrameAnimator and starts it; the
        // completion callback is the only path in this class to openNextScreen.
        startRunnable = () -> {
            imvSplashAnimation.setBackground(animation);
            frameAnimator = new FrameAnimator(animation);
            if (frameAnimator != null) {
                frameAnimator.start(() -> {
                    if (frameAnimator.getListener() != null) openNextScreen();
                });
            }
        };
        new Thread(() -> {
            // Polls every 10 ms; an interrupt is only logged and the wait goes on.
            while (!framesLoaded) {
                try {
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    TrackingUtils.trackEvent(className, e.toString());
                }
            }
            runOnUiThread(() -> {
                // 読み込みの間に止まった画面では始めない（onStart でまた待つ）
                if (getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
                    // Removing the callback first keeps at most one start pending, even when
                    // onStart runs again before the 100 ms delay has elapsed.
                    handler.removeCallbacks(startRunnable);
                    handler.postDelayed(startRunnable, 100);
                }
            });
        }).start();

    }

    private void openNextScreen() {
        try {
            // Waits 400 ms after the animation ends before switching screens.
            Thread.sleep(400L);
        } catch (InterruptedException e) {
            TrackingUtils.trackEvent(className, e.toString());
        }
        // The tutorial's completeTutorial writes this flag as true, so the tutorial is shown on
        // each launch until the user finishes it once.
        boolean tutorialShown = ShimamuraApplication.readBooleanPref("SP_KEY_TUTORIAL");
        Intent intent;
        if (!tutorialShown) {
            intent = new Intent(Activity001Splash.this, Activity002Tutorial.class).putExtra("KEY_STATUSBAR_OVERLAP", true);
        } else {
            // Fullscreen is cleared only on the path to the main screen; the tutorial path keeps
            // it.
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            intent = new Intent(Activity001Splash.this, Activity003Main.class);
        }
        startActivity(intent);
        // Finishing removes the splash from the back stack, so Back from the next screen does not
        // return here.
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView, otherwise the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.screen_001_splash);
        ButterKnife.bind(this);
        Point size = new Point();
        getWindowManager().getDefaultDisplay().getSize(size);
        if (size != null) {
            if (0 < size.y) {
                int screenWidth = size.x;
                int screenHeight = size.y;
                // The int division runs before the float conversion: a height of 1334 gives 1334 *
                // 266 / 667 = 532 exactly, while 1000 gives 266000 / 667 = 398 with the fraction
                // dropped.
                float margins = screenHeight * 266 / 667;
                ConstraintLayout.LayoutParams constraintLayoutParams = (ConstraintLayout.LayoutParams) viewLogo.getLayoutParams();
                constraintLayoutParams.setMargins(0, (int)margins, 0, 0);
                Bitmap lastFrame = BitmapFactory.decodeResource(getResources(), R.drawable.img_splash_00029);
                // From a fraction of the screen height minus 5, this subtracts the height the last
                // frame would have at full screen width, computed in int math; for example, width
                // 1080 with a 540 x 270 frame subtracts 1080 * 270 / 540 = 540.
                float animationMargins = (float) (screenHeight * 1.4150943396226414 * 0.3868065967016492) - 5;
                animationMargins -= screenWidth * lastFrame.getHeight() /lastFrame.getWidth();
                FrameLayout.LayoutParams frameLayoutParams = (FrameLayout.LayoutParams) imvSplashAnimation.getLayoutParams();
                frameLayoutParams.setMargins(0, (int)animationMargins, 0, 0);
            }
        }
        // Starts decoding early so it overlaps the rest of startup; the call from onStart is a
        // no-op while the drawable exists.
        loadFrames();
        // Sent once per creation with only the screen type and event name set, unlike the tracker
        // call in onResume.
        ReproTrackEvent reproTrackEvent = new ReproTrackEvent.ReproTrackEventBuilder()
                .screenType(ReproTrackEvent.ReproScreenType.VIEW_SPLASH)
                .event(ReproEventType.ViewSplash.getEvent()).build();
        ReproManager.getInstance().trackViewEvent(reproTrackEvent);
        FirebaseAnalyticsManager.getInstance().sendViewLogEvent(reproTrackEvent);
    }

    @Override
    protected void onDestroy() {
        // The background is cleared before the bitmaps are recycled, so the view keeps no
        // reference to the recycled frames.
        if (imvSplashAnimation != null) imvSplashAnimation.setBackground(null);
        if (frameAnimator != null) {
            frameAnimator.release();
            frameAnimator = null;
        }
        if (animation != null) {
            // Walks only the frameCount frames actually added and recycles each frame's bitmap.
            for (int i = 0; i < frameCount; i++) {
                Drawable frame = animation.getFrame(i);
                if (frame instanceof BitmapDrawable) {
                    ((BitmapDrawable) frame).getBitmap().recycle();
                }
                frame.setCallback(null);
            }
            animation.setCallback(null);
            // Clearing the field lets a later loadFrames build a fresh drawable.
            animation = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        loadFrames();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Sent on every resume, not just once per creation.
        AnalyticsTrackers.getInstance().send(ScreenType.displaySplash);

    }

    @Override
    protected void onStart() {
        super.onStart();
        startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (handler != null) {
            // Cancels a start that was posted but has not run, and stops a running animation; the
            // next onStart schedules a new start.
            handler.removeCallbacks(startRunnable);
            if (frameAnimator != null) {
                frameAnimator.stop();
            }
        }
    }
}
