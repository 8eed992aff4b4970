/*
 * Wraps FragmentManager lookups and FragmentTransaction replacements into a container view. Each
 * replace helper commits the transaction it receives, so callers pass a fresh one per call. Two
 * helpers animate and always record a back-stack entry named by the tag; the third has no
 * animations, makes the entry optional and commits even after state was saved.
 */
package jp.gr.shimamura.shimacolle.util;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import jp.shimacolle.R;

public class FragmentUtils {

    public static Fragment findFragmentById(FragmentManager manager, int containerViewId) {
        return manager.findFragmentById(containerViewId);
    }

    public static Fragment findFragmentByTag(FragmentManager manager, String tag) {
        return manager.findFragmentByTag(tag);
    }

    public static void replaceFragment(FragmentTransaction transaction, Fragment fragment, String tag, int containerViewId) {
        // Must come before replace, as animations apply only to operations added after them; order
        // is enter, exit, pop enter, pop exit.
        transaction.setCustomAnimations(R.anim.fragment_in_left, R.anim.fragment_out_right, R.anim.fragment_in_right, R.anim.fragment_out_left);
        transaction.replace(containerViewId, fragment, tag);
        // Named with the tag so the entry can be found by name on the back stack.
        transaction.addToBackStack(tag);
        transaction.commit();
    }

    public static void replaceFragmentVertical(FragmentTransaction transaction, Fragment fragment, String tag, int containerViewId) {
        // The 0 pop-enter shows the fragment returning on back without animation.
        transaction.setCustomAnimations(R.anim.fragment_in_up, R.anim.fragment_out_up, 0, R.anim.fragment_in_down);
        transaction.replace(containerViewId, fragment, tag);
        transaction.addToBackStack(tag);
        transaction.commit();
    }

    /**
     * Uses replace, so whatever fragment the container holds is removed.
     */
    public static void addFragment(FragmentTransaction transaction, Fragment fragment, String tag, int containerViewId, boolean addToBackStack) {
        transaction.replace(containerViewId, fragment, tag);
        if (addToBackStack) {
            transaction.addToBackStack(tag);
        }
        // Unlike commit, does not throw once the activity has saved its state, but the change may
        // be lost on restore.
        transaction.commitAllowingStateLoss();
    }
}
