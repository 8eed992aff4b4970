package jp.gr.shimamura.shimacolle.screen.view;

import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;

/**
 * Utility class for playing animation frames and notifying when end of animation has been reached
 */
public class FrameAnimator {

    public interface OnFrameAnimationEndListener {
        void onFrameAnimationEnd();
    }
    private AnimationDrawable drawable;

    private Handler handler;
    private OnFrameAnimationEndListener listener;
    /**
     * Reads the listener field when it runs, so a callback still queued after release() finds null
     * and does nothing.
     */
    private Runnable frameRunnable = () -> {
        if(listener != null) {
            listener.onFrameAnimationEnd();
        }
    };

    public FrameAnimator(AnimationDrawable drawable) {
        this.drawable = drawable;
        // The no-argument Handler binds to the calling thread's Looper, so construct this on a
        // thread that has one, normally the main thread.
        this.handler = new Handler();
    }

    public void stop() {
        // Cancels only the pending end callback; the drawable itself is not stopped here.
        handler.removeCallbacks(frameRunnable);
        listener = null;
    }
    /**
     * Start animating frames, will notify for ending if a non-null listener was passed
     *
     * @param listener The optional listener for end callback
     */
    public void start(OnFrameAnimationEndListener listener) {
        this.listener = listener;
        if(drawable != null) {
            drawable.start();
        }
        if(listener != null) {
            // Fires once after the summed frame durations; for frames of 100, 100 and 200 ms the
            // callback runs 400 ms after start.
            handler.postDelayed(frameRunnable, getTotalDuration());
        }
    }

    /**
     * Get the duration in milliseconds for the drawable sequence
     *
     * @return The duration in milliseconds for the drawable sequence
     */
    public int getTotalDuration() {
        int duration = 0;
        // A null drawable gives a total of 0.
        for(int i = 0; drawable != null && i < drawable.getNumberOfFrames(); i++) {
            duration += drawable.getDuration(i);
        }
        return duration;
    }

    /**
     * Release the held resources, the FrameAnimator must not be used after this
     */
    public void release() {
        // With the handler null, start() and stop() throw afterwards.
        listener = null;
        drawable = null;
        handler = null;
    }

    public OnFrameAnimationEndListener getListener() {
        return listener;
    }
}
