/*
 * Custom view for choosing a price range. Two thumbs on one horizontal track hold values from 0 to
 * 6000, snapped to steps of 500, and the left value is kept at or below the right. The inner
 * SeekBar class holds each thumb's value and optional drawables and draws itself. The outer view
 * maps values to x positions between insets wide enough for the largest thumb or indicator. A
 * touch picks a thumb on down, then moves it with snapping and clamping, and reports start, change
 * and stop to the listener. setValue sets both values from code and reports them with isFromUser
 * false.
 */
package jp.gr.shimamura.shimacolle.screen.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import jp.gr.shimamura.shimacolle.util.CommonUtils;
import jp.shimacolle.R;

/**
 * 価格帯 (0〜6000円、500円刻み) を左右2つのつまみで選ぶシークバー
 */
public class PriceRangeSeekBar extends View {
    /**
     * The range and step are in yen; changing STEP changes snap and therefore every value that can
     * be reached.
     */
    private static final float MIN = 0, MAX = 6000, STEP = 500;

    /**
     * 範囲の変化とつまみの操作を受け取るリスナー
     */
    public interface OnRangeChangedListener {
        /**
         * min and max are already snapped; isFromUser is true only during drags.
         */
        void onRangeChanged(PriceRangeSeekBar view, float min, float max, boolean isFromUser);

        /**
         * isLeft tells which thumb was grabbed.
         */
        void onStartTrackingTouch(PriceRangeSeekBar view, boolean isLeft);

        void onStopTrackingTouch(PriceRangeSeekBar view, boolean isLeft);
    }

    /**
     * つまみ: 値と、つまみ・その上の吹き出しの画像
     */
    public class SeekBar {
        /**
         * Kept within [MIN, MAX] and on a STEP multiple by snap and by the clamps in setValue and
         * onTouchEvent.
         */
        private float value;
        private Drawable thumbDrawable, indicatorDrawable;

        private SeekBar(float value) {
            this.value = value;
        }

        /**
         * For example, 1500 gives "1500円", and the left thumb at 6000 still shows "6000円".
         */
        public String getProgressText() {
            // 右のつまみが一番上なら上限なし（円の付かない文字: 絞り込みは上限を付けない）
            return this == rightSeekBar && value == MAX
                    ? getContext().getString(R.string.filter_price_no_limit) : (int) value + "円";
        }

        public void setThumbDrawable(Drawable drawable) {
            thumbDrawable = drawable;
            // A new drawable can change the measured height, so layout is requested before
            // redrawing.
            requestLayout();
            invalidate();
        }

        public void setIndicatorDrawable(Drawable drawable) {
            indicatorDrawable = drawable;
            requestLayout();
            invalidate();
        }

        private int halfWidth() {
            // Uses half the thumb width, or the circle radius when there is no thumb drawable,
            // widened to half the indicator width if that is larger.
            int thumb = thumbDrawable != null ? thumbDrawable.getIntrinsicWidth() / 2 : radius;
            return Math.max(thumb, indicatorDrawable != null ? indicatorDrawable.getIntrinsicWidth() / 2 : 0);
        }

        private int halfHeight() {
            // Never less than radius, even when the thumb drawable is shorter than the default
            // circle.
            return thumbDrawable != null ? Math.max(radius, thumbDrawable.getIntrinsicHeight() / 2) : radius;
        }

        private int indicatorHeight() {
            return indicatorDrawable != null ? indicatorDrawable.getIntrinsicHeight() : 0;
        }

        /**
         * Centers the thumb on the value's x position at centerY, and places the indicator just
         * above the thumb.
         */
        private void draw(Canvas canvas, float centerY) {
            int x = (int) valueToX(value), y = (int) centerY;
            if (thumbDrawable != null) {
                int w = thumbDrawable.getIntrinsicWidth() / 2, h = thumbDrawable.getIntrinsicHeight() / 2;
                thumbDrawable.setBounds(x - w, y - h, x + w, y + h);
                thumbDrawable.draw(canvas);
            } else {
                // Without a thumb drawable, a filled circle is drawn with the shared paint, in the
                // accent color that onDraw set last.
                canvas.drawCircle(x, y, radius, paint);
            }
            if (indicatorDrawable != null) {
                int w = indicatorDrawable.getIntrinsicWidth() / 2, bottom = y - halfHeight();
                // The indicator's bottom edge sits at the thumb's top, so the two never overlap.
                indicatorDrawable.setBounds(x - w, bottom - indicatorHeight(), x + w, bottom);
                indicatorDrawable.draw(canvas);
            }
        }
    }

    /**
     * The thumbs start at the full range, 0 and 6000.
     */
    private final SeekBar leftSeekBar = new SeekBar(MIN), rightSeekBar = new SeekBar(MAX);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Radius of the default circle, and the fallback half size when no thumb drawable is set.
     */
    private final int radius = CommonUtils.dpToPx(10);
    private OnRangeChangedListener listener;
    /**
     * Thumb chosen on ACTION_DOWN; MOVE and UP use it, so they rely on a DOWN having come first.
     */
    private SeekBar touching;

    public PriceRangeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SeekBar getLeftSeekBar() {
        return leftSeekBar;
    }

    public SeekBar getRightSeekBar() {
        return rightSeekBar;
    }

    public void setOnRangeChangedListener(OnRangeChangedListener listener) {
        this.listener = listener;
    }

    /**
     * 範囲を設定し、リスナーに知らせる
     */
    public void setValue(float min, float max) {
        // For example, setValue(1230, 260) snaps the values to 1000 and 500, then raises the right
        // value to 1000 so the range is never inverted.
        leftSeekBar.value = snap(min);
        rightSeekBar.value = Math.max(leftSeekBar.value, snap(max));
        invalidate();
        // Reports isFromUser as false, unlike drags.
        if (listener != null) listener.onRangeChanged(this, leftSeekBar.value, rightSeekBar.value, false);
    }

    private float snap(float value) {
        // Rounds to the nearest step, then clamps: 1249 becomes 1000, 1250 becomes 1500, -300
        // becomes -500 and is clamped to 0, and 7000 is clamped to 6000.
        return Math.max(MIN, Math.min(MAX, Math.round(value / STEP) * STEP));
    }

    private float trackLeft() {
        // Both ends use the larger half width of the two thumbs, so either thumb stays inside the
        // view at 0 and at 6000.
        return getPaddingLeft() + Math.max(leftSeekBar.halfWidth(), rightSeekBar.halfWidth());
    }

    private float trackRight() {
        return getWidth() - getPaddingRight() - Math.max(leftSeekBar.halfWidth(), rightSeekBar.halfWidth());
    }

    private float valueToX(float value) {
        // A linear map; for example, with trackLeft 20 and trackRight 620, a value of 3000 maps to
        // 20 + 0.5 × 600 = 320.
        return trackLeft() + (value - MIN) / (MAX - MIN) * (trackRight() - trackLeft());
    }

    private float xToValue(float x) {
        // Inverse of valueToX, followed by snapping; an x left of trackLeft gives a negative raw
        // value, which snap clamps to 0.
        return snap(MIN + (x - trackLeft()) / (trackRight() - trackLeft()) * (MAX - MIN));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height fits the padding, the tallest indicator, and the full height of the taller
        // thumb.
        int height = getPaddingTop() + getPaddingBottom()
                + Math.max(leftSeekBar.indicatorHeight(), rightSeekBar.indicatorHeight())
                + 2 * Math.max(leftSeekBar.halfHeight(), rightSeekBar.halfHeight());
        // The width follows the parent's spec; the height is the computed value unless the spec
        // fixes it or caps it lower.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The thumb center sits half a thumb height above the bottom padding, which leaves room
        // above for the indicator.
        float centerY = getHeight() - getPaddingBottom() - Math.max(leftSeekBar.halfHeight(), rightSeekBar.halfHeight());
        paint.setStrokeWidth(CommonUtils.dpToPx(2));
        paint.setColor(Color.LTGRAY);
        // The gray full track is drawn first, then the accent segment between the thumbs over it,
        // then both thumbs on top.
        canvas.drawLine(trackLeft(), centerY, trackRight(), centerY, paint);
        paint.setColor(ContextCompat.getColor(getContext(), R.color.colorAccent));
        canvas.drawLine(valueToX(leftSeekBar.value), centerY, valueToX(rightSeekBar.value), centerY, paint);
        // The right thumb is drawn last, so it covers the left one where they overlap.
        leftSeekBar.draw(canvas, centerY);
        rightSeekBar.draw(canvas, centerY);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                float left = valueToX(leftSeekBar.value), right = valueToX(rightSeekBar.value);
                // 重なったつまみは、動ける方へ動かす
                boolean isLeft = left == right ? x < left || left >= trackRight() : Math.abs(x - left) < Math.abs(x - right);
                touching = isLeft ? leftSeekBar : rightSeekBar;
                // Keeps a scrolling parent from taking over the drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                if (listener != null) listener.onStartTrackingTouch(this, isLeft);
                return true;
            case MotionEvent.ACTION_MOVE:
                // Clamps the dragged thumb against the other, so the thumbs can meet but never
                // cross; for example, dragging the left thumb past a right thumb at 2000 stops it
                // at 2000.
                float value = touching == leftSeekBar ? Math.min(xToValue(x), rightSeekBar.value)
                        : Math.max(xToValue(x), leftSeekBar.value);
                // Only a change of at least one step redraws and notifies, so small moves within a
                // step report nothing.
                if (value != touching.value) {
                    touching.value = value;
                    invalidate();
                    if (listener != null) listener.onRangeChanged(this, leftSeekBar.value, rightSeekBar.value, true);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Reports which thumb was released, using the thumb chosen on DOWN.
                if (listener != null) listener.onStopTrackingTouch(this, touching == leftSeekBar);
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
