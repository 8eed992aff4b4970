/*
 * Draws one diagonal line from the top-right corner to the bottom-left corner, on top of what the
 * base View draws. The line's color and stroke width come from resources.
 */
package jp.gr.shimamura.shimacolle.screen.view.customviews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import jp.shimacolle.R;

/**
 * Sold-out marker view that draws a gray diagonal slash across itself
 */
public class SoldoutGoodsImageView extends View {

    public SoldoutGoodsImageView(Context context) {
        super(context);
    }

    public SoldoutGoodsImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SoldoutGoodsImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        super.onDraw(canvas);

        Paint paint = new Paint();
        paint.setColor(getContext().getColor(R.color.bgGray));
        paint.setStrokeWidth(getContext().getResources().getDimensionPixelSize(R.dimen.color_soldout_stroke));
        // For a 100 by 80 view, the line runs from (100, 0) to (0, 80).
        canvas.drawLine(getWidth(), 0, 0, getHeight(), paint);
    }
}
