/*
 * Draws an order's progress as a horizontal bar with four evenly spaced step markers and a text
 * label under each. onSizeChanged turns the view width into step x positions, and setOrderStatus
 * supplies the current step and the active colour. onDraw then paints either a fully coloured
 * cancel track or a partly filled bar with circles and a dot for the current step, followed by the
 * labels. setRunAnimation drives a two-phase animation on the Handler: the filled part grows over
 * 15 frames, then the current dot pulses through five radii.
 */
package jp.gr.shimamura.shimacolle.screen.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import jp.gr.shimamura.shimacolle.model.enums.OrderStatus;
import jp.shimacolle.R;

public class OrderStatusSlider extends View {
    private static final String CLASS_NAME = "jp.gr.shimamura.shimacolle.screen.view.OrderStatusSlider";
    /**
     * Holds four x coordinates, one per step, rebuilt in onSizeChanged. Drawing indexes it by
     * orderStatus.getStep(), so the step must be 0 to 3.
     */
    private List<Float> stepPositions = new ArrayList<>();
    private UIType uiType;

    private float barHeight, circleRadius, dotRadius, dotInnerRadius, strokeWidth;
    private float trackLeft, trackTop, trackWidth, trackRight, leftPadding, rightPadding, centerY, textY;
    private int inactiveColor, activeColor;
    private OrderStatus orderStatus;
    private String[] stepLabels;

    /*
     * Animation
     */
    private Handler handler = new Handler();
    private boolean animating;
    private int animationStep, animationIndex;
    private float animatedRadius;
    /**
     * Dot radii for the five bounce frames, read in order by bounceRunnable; setUIType scales them
     * with the other sizes.
     */
    private float[] bounceRadii = {26f, 28f, 30f, 28f, 26f};

    public enum UIType { SMALL, BIG }

    public OrderStatusSlider(Context context) {
        super(context);

        initDimensions();
    }

    public OrderStatusSlider(Context context, AttributeSet attrs) {
        super(context, attrs);

        initDimensions();
    }

    public OrderStatusSlider(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initDimensions();
    }

    private void drawLabels(Canvas canvas) {
        Paint textPaint = new Paint();
        // uiType stays null until setUIType is called, and null gets the small text size.
        textPaint.setTextSize(getResources().getDimensionPixelSize(uiType == UIType.BIG ? R.dimen.textsize_12 : R.dimen.textsize_10));
        textPaint.setTypeface(Typeface.DEFAULT_BOLD);

        for (int i = 0; i < stepPositions.size(); i++) {
            // Only the label at the current step is active, except in a cancel state, where every
            // label is.
            textPaint.setColor(i == orderStatus.getStep() || orderStatus.isCancelState() ? activeColor : inactiveColor);

            Rect textBounds = new Rect();
            String text = stepLabels[i];
            textPaint.getTextBounds(text, 0, text.length(), textBounds);
            // Centres the text on its step by moving it left by half its measured width;
            // stepLabels needs at least as many entries as stepPositions.
            canvas.drawText(stepLabels[i], stepPositions.get(i) - textBounds.width() / 2, textY, textPaint);
        }
    }

    private void drawStepCircle(Canvas canvas, float x, float y, boolean filled) {
        Paint circlePaint = new Paint();
        circlePaint.setStyle(Paint.Style.STROKE);
        circlePaint.setStrokeWidth(strokeWidth);
        circlePaint.setColor(filled ? activeColor : inactiveColor);

        Paint innerPaint = new Paint();
        innerPaint.setStyle(Paint.Style.FILL);
        innerPaint.setColor(Color.WHITE);

        // The white fill is drawn first and the outline on top, so the track bar is hidden inside
        // the circle.
        canvas.drawCircle(x, y, circleRadius, innerPaint);
        canvas.drawCircle(x, y, circleRadius, circlePaint);
    }

    private void drawStepDot(Canvas canvas, float x) {
        Paint framePaint = new Paint();
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(strokeWidth);
        framePaint.setColor(activeColor);

        Paint bgPaint = new Paint();
        bgPaint.setStyle(Paint.Style.FILL);
        bgPaint.setColor(Color.WHITE);

        Paint dotPaint = new Paint();
        dotPaint.setStyle(Paint.Style.FILL);
        dotPaint.setColor(activeColor);

        // Animation only for the current step dots
        if (animating && animationIndex > 0) {
            // animationIndex is above 0 only in the bounce phase, so while the bar grows the dot
            // keeps dotRadius.
            canvas.drawCircle(x, centerY, animatedRadius, bgPaint);
            canvas.drawCircle(x, centerY, animatedRadius, framePaint);

        } else {
            canvas.drawCircle(x, centerY, dotRadius, bgPaint);
            canvas.drawCircle(x, centerY, dotRadius, framePaint);
        }
        canvas.drawCircle(x, centerY, dotInnerRadius, dotPaint);
    }

    private void drawCancelTrack(Canvas canvas) {
        Paint activeTrackPaint = new Paint();
        activeTrackPaint.setStyle(Paint.Style.FILL);
        activeTrackPaint.setColor(activeColor);

        // A cancelled order shows the whole track and every step circle in the active colour, with
        // no current-step dot.
        canvas.drawRect(trackLeft, trackTop, trackRight, trackTop + barHeight, activeTrackPaint);

        // Draw step circles
        for (Float x : stepPositions) drawStepCircle(canvas, x, centerY, true);
    }

    private void drawSteps(Canvas canvas) {
        if (orderStatus == null) return;

        for (int i = 0; i < stepPositions.size(); i++) {
            if (i == orderStatus.getStep()) {
                drawStepDot(canvas, stepPositions.get(i));

            } else {
                // Steps before the current one get an active outline and later ones an inactive
                // outline.
                drawStepCircle(canvas, stepPositions.get(i), centerY, i < orderStatus.getStep());
            }
        }
    }

    private void drawProgress(Canvas canvas) {
        if (orderStatus == null) return;
        Paint inactiveTrackPaint = new Paint();
        inactiveTrackPaint.setStyle(Paint.Style.FILL);
        inactiveTrackPaint.setColor(inactiveColor);

        canvas.drawRect(trackLeft, trackTop, trackRight, trackTop + barHeight, inactiveTrackPaint);

        Paint activeTrackPaint = new Paint();
        activeTrackPaint.setStyle(Paint.Style.FILL);
        activeTrackPaint.setColor(activeColor);

        float progressRight = stepPositions.get(orderStatus.getStep());
        // While animating, the end is scaled from x=0 by animationStep/15. For example, step x 655
        // at animationStep 5 gives 655*5/15 ≈ 218.3, and at 15 the full 655.
        if (animating) progressRight = progressRight * animationStep / 15;
        canvas.drawRect(trackLeft, trackTop, progressRight, trackTop + barHeight, activeTrackPaint);
    }

    private void initDimensions() {
        // Sizes are raw pixels. The bar spans y 25 to 45 around centerY 35, and both paddings are
        // 35, which is dotRadius plus 10.
        barHeight = 20f;
        circleRadius = 15f;
        dotRadius = 25f;
        dotInnerRadius = 18f;
        strokeWidth = 5f;

        trackTop = dotRadius;
        leftPadding = dotRadius + 10f;
        rightPadding = leftPadding;
        centerY = trackTop + barHeight / 2;
        inactiveColor = ContextCompat.getColor(getContext(), R.color.color_order_status_bg);
        stepLabels = getResources().getStringArray(R.array.order_status);
        textY = dotRadius * 4;
    }

    public float getScale() { return uiType == UIType.BIG ? 1.2f : 1.0f; }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (orderStatus == null) return;
        if (orderStatus.isCancelState()) {
            drawCancelTrack(canvas);
        } else {
            drawProgress(canvas);
            drawSteps(canvas);
        }
        drawLabels(canvas);
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        DisplayMetrics displaymetrics = new DisplayMetrics();
        ((Activity) getContext()).getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        int maxWidth = displaymetrics.widthPixels;

        // Takes the offered width unless the mode is UNSPECIFIED, in which case it uses the screen
        // width. Height is 120 px, or 144 for BIG, capped by any non-UNSPECIFIED limit, e.g.
        // AT_MOST 100 gives 100.
        int width = MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED ? MeasureSpec.getSize(widthMeasureSpec) : maxWidth;
        int height = (int) (120 * getScale());

        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.UNSPECIFIED) height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));

        setMeasuredDimension(width, height);
    }
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        stepPositions.clear();
        // Example: width 1000 gives trackWidth 930 and steps at 35, 345, 655 and 965.
        trackWidth = getWidth() - leftPadding - rightPadding;
        for (int i = 0; i <= 3; i++)
            stepPositions.add(leftPadding + i * trackWidth / 3f);

        trackLeft = stepPositions.get(0);
        trackRight = trackLeft + trackWidth;
    }

    public void setOrderStatus(OrderStatus status) {
        this.orderStatus = status;
        // status must be non-null here. Its progress colour becomes activeColor for the bar, dot,
        // completed circles and active labels.
        activeColor = ContextCompat.getColor(getContext(), orderStatus.getProgressColor());
        invalidate();
    }
    public void setRunAnimation(boolean animate) {
        this.animating = animate;
        if (animating) {
            // The counters reset so that a new run starts from an empty bar; the first growth
            // frame is posted 50 ms later.
            animationStep = 0;
            animationIndex = 0;
            handler.postDelayed(growRunnable, 50);
        }
    }
    public void setUIType(UIType type) {
        if (type == uiType) return;
        this.uiType = type;

        // Multiplies the current sizes by the new scale, so BIG turns barHeight 20 into 24 and
        // bounce radii 26..30 into 31.2..36. trackTop, the paddings, centerY and the step
        // positions keep their earlier values.
        barHeight *= getScale();
        circleRadius *= getScale();
        dotRadius *= getScale();
        dotInnerRadius *= getScale();
        strokeWidth *= getScale();
        textY *= getScale();
        for (int i = 0; i < bounceRadii.length; i++) {
            bounceRadii[i] *= getScale();
        }
    }

    final Runnable growRunnable = new Runnable() {
        @Override
        public void run() {
            // Runs 15 frames 50 ms apart, with animationStep going from 1 to 15 (about 750 ms),
            // then hands over to the bounce phase.
            if (animationStep > 14) {
                handler.postDelayed(bounceRunnable, 30);
                handler.removeCallbacks(this);

            } else {
                animationStep ++;
                invalidate();
                handler.postDelayed(this, 50);
            }
        }
    };

    final Runnable bounceRunnable = new Runnable() {
        @Override
        public void run() {
            if (animationIndex >= 5) {
                animating = false;
                handler.removeCallbacks(this);

            } else {
                // invalidate only schedules a redraw on this same thread, so the radius set after
                // it is already in place when the frame draws. Five frames 30 ms apart use
                // bounceRadii[0..4], then animating ends.
                animationIndex ++;
                invalidate();
                animatedRadius = bounceRadii[animationIndex - 1];
                handler.postDelayed(this, 30);
            }
        }
    };
}
