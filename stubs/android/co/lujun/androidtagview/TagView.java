/*
 * Shows one tag as a TextView, padded 4dp sideways and 2dp vertically.
 */
package co.lujun.androidtagview;

import android.content.Context;
import android.widget.TextView;

/**
 * AndroidTagView (co.lujun:androidtagview) の TagView の代わり: タグ1つを表す TextView
 */
public class TagView extends TextView {

    /**
     * タグのタップ、長押し、削除ボタンのタップを受け取るリスナー
     */
    public interface OnTagClickListener {
        void onTagClick(int position, String text);

        void onTagLongClick(int position, String text);

        void onTagCrossClick(int position);
    }

    public TagView(Context context, String text) {
        super(context);
        int padding = (int) (4 * getResources().getDisplayMetrics().density);
        setPadding(padding, padding / 2, padding, padding / 2);
        setText(text);
    }
}
