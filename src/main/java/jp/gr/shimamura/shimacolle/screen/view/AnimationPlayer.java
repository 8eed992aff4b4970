/*
 * Starts a frame animation and, when an end listener has already been set, uses a Handler made at
 * construction to post that listener after the summed frame durations. Call setOnEndListener
 * before start(), because start() only schedules the callback if a listener is present at that
 * moment.
 */
package jp.gr.shimamura.shimacolle.screen.view;

import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;

/**
 * Utility class for playing animations and notifying when end of animation is reached
 */

public class AnimationPlayer {

    public interface OnAnimationEndListener {
        void onAnimationEnd();
    }
    private AnimationDrawable mDrawable;
    private Handler mHandler;
    private OnAnimationEndListener mOnAnimationEndListener;

    public AnimationPlayer(AnimationDrawable drawable) {
        mDrawable = drawable;
        mHandler = new Handler();
    }

    public void start() {
        mDrawable.start();

        if(mOnAnimationEndListener != null) {
            int duration = getTotalDuration();
            mHandler.postDelayed(() -> mOnAnimationEndListener.onAnimationEnd(), duration);
        }
    }

    public void setOnEndListener(OnAnimationEndListener onAnimationEndListener) {
        mOnAnimationEndListener = onAnimationEndListener;
    }

    /**
     * Adds each frame's duration in milliseconds; for example, frames of 100, 100 and 200 give
     * 400.
     */
    public int getTotalDuration() {
        int duration = 0;
        for(int i = 0; i < mDrawable.getNumberOfFrames(); i++) {
            duration += mDrawable.getDuration(i);
        }
        return duration;
    }
}
