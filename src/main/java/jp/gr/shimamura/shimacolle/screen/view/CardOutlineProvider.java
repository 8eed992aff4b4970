/*
 * Gives a view a rounded outline with the view's size and a 4 dp corner radius, used for its
 * shadow.
 */
package jp.gr.shimamura.shimacolle.screen.view;

import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

import jp.gr.shimamura.shimacolle.util.CommonUtils;

/**
 * カードの影の形: 角の丸い四角形
 */
public class CardOutlineProvider extends ViewOutlineProvider {

    @Override
    public void getOutline(View view, Outline outline) {
        outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), CommonUtils.dpToPx(4));
    }
}
