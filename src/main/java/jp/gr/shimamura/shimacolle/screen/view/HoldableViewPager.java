/*
 * A ViewPager that never intercepts or handles touches, so swipes go to its child views and pages
 * change only through code.
 */
package jp.gr.shimamura.shimacolle.screen.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * スワイプではページを切り替えない ViewPager (タブの選択でだけ切り替える)
 */
public class HoldableViewPager extends ViewPager {

    public HoldableViewPager(Context context) {
        super(context);
    }

    public HoldableViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Returning false leaves every touch event with the children.
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false also keeps the pager from starting a drag on its own.
        return false;
    }
}
