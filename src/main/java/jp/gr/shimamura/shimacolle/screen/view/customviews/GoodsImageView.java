package jp.gr.shimamura.shimacolle.screen.view.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView for goods, set to scale measured width and height to a fixed ratio of the width
 */
public class GoodsImageView extends ImageView {

    public GoodsImageView(Context context) {
        super(context);
    }

    public GoodsImageView(Context context, AttributeSet attributeset) {
        super(context, attributeset);
    }

    public GoodsImageView(Context context, AttributeSet attributeset, int defStyle) {
        super(context, attributeset, defStyle);
    }

    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = (getMeasuredWidth() * 334) / 382;
        setMeasuredDimension(width, width);
    }
}
