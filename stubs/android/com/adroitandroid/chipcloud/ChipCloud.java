/*
 * Creates one toggle TextView per label in Configure.build(), and a chip wraps to a new row when
 * it would overflow the width. onMeasure and onLayout share the same flow pass; onMeasure uses it
 * only for the height. Selecting a chip changes its text colour and runs its background
 * transition. A tap reports the chip's index to the listener as selected or deselected, and any
 * number of chips can be selected at once.
 */
package com.adroitandroid.chipcloud;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * ChipCloud (com.adroitandroid:chipcloud) の代わり: ラベルごとにトグルのチップを並べ、行に収まらなければ折り返す。
 * チップは複数選べ、タップでの選択と選択解除をリスナーに伝える。
 */
public class ChipCloud extends ViewGroup {
    private Configure config = new Configure();

    public ChipCloud(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** チップを選択状態にする (リスナーには伝えない) */
    public void setSelectedChip(int index) {
        setChipSelected((TextView) getChildAt(index), true);
    }

    private void setChipSelected(TextView chip, boolean selected) {
        chip.setSelected(selected);
        chip.setTextColor(selected ? config.selectedFontColor : config.deselectedFontColor);
        TransitionDrawable background = (TransitionDrawable) chip.getBackground();
        if (selected) {
            background.startTransition(config.selectTransitionMS);
        } else {
            background.reverseTransition(config.deselectTransitionMS);
        }
    }

    private void addChip(String label) {
        final TextView chip = new TextView(getContext());
        chip.setPadding(config.verticalSpacing * 2, config.verticalSpacing, config.verticalSpacing * 2, config.verticalSpacing);
        chip.setText(label);
        chip.setTextSize(TypedValue.COMPLEX_UNIT_PX, config.textSize);
        chip.setTextColor(config.deselectedFontColor);
        chip.setBackground(new TransitionDrawable(new Drawable[]{
                new ColorDrawable(config.deselectedColor), new ColorDrawable(config.selectedColor)}));
        chip.setOnClickListener(view -> {
            setChipSelected(chip, !chip.isSelected());
            if (config.chipListener == null) return;
            if (chip.isSelected()) {
                config.chipListener.chipSelected(indexOfChild(chip));
            } else {
                config.chipListener.chipDeselected(indexOfChild(chip));
            }
        });
        addView(chip);
    }

    /** チップを左から並べ、幅に収まらなければ次の行へ送る。measure のときは並べずに高さだけ返す */
    private int flow(int width, boolean layout) {
        int x = 0, y = 0, rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (x > 0 && x + child.getMeasuredWidth() > width) {
                x = 0;
                y += rowHeight + config.verticalSpacing;
                rowHeight = 0;
            }
            if (layout) {
                child.layout(getPaddingLeft() + x, getPaddingTop() + y,
                        getPaddingLeft() + x + child.getMeasuredWidth(), getPaddingTop() + y + child.getMeasuredHeight());
            }
            x += child.getMeasuredWidth() + config.minHorizontalSpacing;
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
        return y + rowHeight;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measureChildren(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = flow(width - getPaddingLeft() - getPaddingRight(), false) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        flow(r - l - getPaddingLeft() - getPaddingRight(), true);
    }

    /**
     * ChipCloud の設定: build() でそれまでのチップを消し、ラベルごとにチップを作る
     */
    public static class Configure {
        private ChipCloud chipCloud;
        private int selectedColor, selectedFontColor, deselectedColor, deselectedFontColor;
        private int selectTransitionMS, deselectTransitionMS, minHorizontalSpacing, verticalSpacing, textSize;
        private String[] labels = new String[0];
        private ChipListener chipListener;

        public Configure chipCloud(ChipCloud chipCloud) {
            this.chipCloud = chipCloud;
            return this;
        }

        public Configure selectedColor(int color) {
            selectedColor = color;
            return this;
        }

        public Configure selectedFontColor(int color) {
            selectedFontColor = color;
            return this;
        }

        public Configure deselectedColor(int color) {
            deselectedColor = color;
            return this;
        }

        public Configure deselectedFontColor(int color) {
            deselectedFontColor = color;
            return this;
        }

        public Configure selectTransitionMS(int ms) {
            selectTransitionMS = ms;
            return this;
        }

        public Configure deselectTransitionMS(int ms) {
            deselectTransitionMS = ms;
            return this;
        }

        public Configure minHorizontalSpacing(int px) {
            minHorizontalSpacing = px;
            return this;
        }

        public Configure verticalSpacing(int px) {
            verticalSpacing = px;
            return this;
        }

        public Configure textSize(int px) {
            textSize = px;
            return this;
        }

        public Configure labels(String[] labels) {
            this.labels = labels;
            return this;
        }

        public Configure chipListener(ChipListener listener) {
            chipListener = listener;
            return this;
        }

        public void build() {
            chipCloud.removeAllViews();
            chipCloud.config = this;
            for (String label : labels) {
                chipCloud.addChip(label);
            }
        }
    }
}
