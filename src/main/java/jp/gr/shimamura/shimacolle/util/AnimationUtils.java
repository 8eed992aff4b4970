/*
 * Builds frame-by-frame AnimationDrawables from numbered drawable resources looked up by name, and
 * slides views horizontally. Both drawable builders set one-shot, so the result plays once and
 * stays on its last frame, and nothing here starts it, so the caller must call start(). The slide
 * helpers start at once and move translationX between an offset and the view's laid-out position.
 */
package jp.gr.shimamura.shimacolle.util;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.content.res.ResourcesCompat;
import android.view.View;

public class AnimationUtils {

    public static AnimationDrawable createCheckAnimation(Context context) {
        AnimationDrawable anim = new AnimationDrawable();
        anim.setOneShot(true);
        Resources resources = context.getResources();
        int id;
        // Eight frames, ic_check00000 to ic_check00007, at 80 ms each for 640 ms in total; names
        // resolve at runtime in this app's package, so a renamed drawable fails only when run.
        for (int i = 0; i < 8; i++) {
            id = resources.getIdentifier("ic_check0000" + i, "drawable", context.getPackageName());
            Drawable drawable = ResourcesCompat.getDrawable(resources, id, null);
            anim.addFrame(drawable, 80);
        }
        return anim;
    }

    public static AnimationDrawable createLikeAnimation(Context context) {
        AnimationDrawable anim = new AnimationDrawable();
        anim.setOneShot(true);
        Resources resources = context.getResources();
        int id;
        for (int i = 0; i < 13; i++) {
            // Keeps the suffix five digits wide: i = 3 gives ic_like00003, i = 12 gives
            // ic_like00012, where one branch alone would give ic_like000012.
            if (i < 10) {
                id = resources.getIdentifier("ic_like0000" + i, "drawable", context.getPackageName());
            } else {
                id = resources.getIdentifier("ic_like000" + i, "drawable", context.getPackageName());
            }
            Drawable drawable = ResourcesCompat.getDrawable(resources, id, null);
            // Thirteen frames at 50 ms each run 650 ms in total.
            anim.addFrame(drawable, 50);
        }
        return anim;
    }

    /**
     * Slides from start pixels off the resting place back to 0 over 200 ms; translationX is
     * relative to where layout put the view.
     */
    public static void animateTranslateIn(View view, float start) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationX", start, 0f);
        animator.setDuration(200);
        animator.start();
    }

    /**
     * Moves from the resting place to end and leaves the view there, since nothing resets
     * translationX afterwards.
     */
    public static void animateTranslateOut(View view, float end) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationX", 0f, end);
        animator.setDuration(200);
        animator.start();
    }
}
