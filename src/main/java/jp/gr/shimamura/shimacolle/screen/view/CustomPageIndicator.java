/*
 * Shows a row of dot images, one per page, with one dot drawn in the active style. setupPageCount
 * builds the dots, and setActivePage reads the array it creates, so setupPageCount must run first.
 */
package jp.gr.shimamura.shimacolle.screen.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;
import android.widget.LinearLayout;

import jp.shimacolle.R;

public class CustomPageIndicator extends LinearLayout {
    private ImageView[] dots;

    public CustomPageIndicator(Context context) {
        super(context);

        initView();
    }

    public CustomPageIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public CustomPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Inflates the indicator layout into this view; only the one-argument constructor calls it.
     */
    private void initView() {
        inflate(getContext(), R.layout.layout_page_indicator, this);
    }

    /**
     * Resets every dot to normal, then marks the given one active; page must lie in 0..count-1
     * from the last setupPageCount.
     */
    public void setActivePage(int page) {
        for (ImageView dot : dots) {
            dot.setImageResource(R.drawable.indicator_dot_normal);
        }

        dots[page].setImageResource(R.drawable.indicator_dot_active);
    }

    public void setupPageCount(int count) {
        // Clears earlier dots and any inflated content, so repeated calls replace the row rather
        // than append to it.
        removeAllViews();
        dots = new ImageView[count];

        for (int i = 0; i < dots.length; i++) {
            dots[i] = new ImageView(getContext());
            dots[i].setImageResource(R.drawable.indicator_dot_normal);

            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            // 4.5dp converted to pixels for the screen density, e.g. 9 px at density 2.0, with the
            // cast truncating any fraction.
            int dp4_5 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4.5f, getResources().getDisplayMetrics());
            params.setMargins(dp4_5, 0, dp4_5, 0);

            addView(dots[i], params);
        }

        // A count of zero leaves no dot to activate.
        if (count > 0) dots[0].setImageResource(R.drawable.indicator_dot_active);
    }
}
