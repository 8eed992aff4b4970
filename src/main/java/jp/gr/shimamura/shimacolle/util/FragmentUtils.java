package jp.gr.shimamura.shimacolle.util;

import android.support.v4.app.i;
import android.support.v4.app.n;
import android.support.v4.app.t;

import jp.shimacolle.R;

public class FragmentUtils {

    public static i findFragmentById(n manager, int containerViewId) {
        return manager.a(containerViewId);
    }

    public static i findFragmentByTag(n manager, String tag) {
        return manager.a(tag);
    }

    public static void replaceFragment(t transaction, i fragment, String tag, int containerViewId) {
        transaction.a(R.anim.fragment_in_left, R.anim.fragment_out_right, R.anim.fragment_in_right, R.anim.fragment_out_left);
        transaction.b(containerViewId, fragment, tag);
        transaction.a(tag);
        transaction.c();
    }

    public static void replaceFragmentVertical(t transaction, i fragment, String tag, int containerViewId) {
        transaction.a(R.anim.fragment_in_up, R.anim.fragment_out_up, 0, R.anim.fragment_in_down);
        transaction.b(containerViewId, fragment, tag);
        transaction.a(tag);
        transaction.c();
    }

    public static void addFragment(t transaction, i fragment, String tag, int containerViewId, boolean addToBackStack) {
        transaction.b(containerViewId, fragment, tag);
        if (addToBackStack) {
            transaction.a(tag);
        }
        transaction.d();
    }
}
