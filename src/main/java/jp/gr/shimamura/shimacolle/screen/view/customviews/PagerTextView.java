/*
 * ImageView with only a context constructor, so it is built in code, not inflated from XML.
 */
package jp.gr.shimamura.shimacolle.screen.view.customviews;

import android.content.Context;
import android.widget.ImageView;

/**
 * 画像プレビューのページ: URL の画像は CommonUtils.loadImageUrl で読み込む
 */
public class PagerTextView extends ImageView {

    public PagerTextView(Context context) {
        super(context);
    }
}
