package co.lujun.androidtagview;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * AndroidTagView (co.lujun:androidtagview) の TagContainerLayout の代わり:
 * 渡されたタグを TagView で左から並べ (幅に収まらなければ折り返し)、タップと長押しをリスナーに伝える
 */
public class TagContainerLayout extends ViewGroup {
    private Typeface tagTypeface = Typeface.DEFAULT;
    private TagView.OnTagClickListener onTagClickListener;

    public TagContainerLayout(Context context, AttributeSet attrs) {
        // Unlike AndroidTagView, no tag or container style attributes are read from attrs here;
        // they only reach ViewGroup.
        super(context, attrs);
    }

    public void setTags(List<String> tags) {
        removeAllTags();
        for (String tag : tags) {
            final TagView tagView = new TagView(getContext(), tag);
            tagView.setTypeface(tagTypeface);
            tagView.setOnClickListener(view -> {
                if (onTagClickListener != null) onTagClickListener.onTagClick(indexOfChild(view), tag);
            });
            tagView.setOnLongClickListener(view -> {
                if (onTagClickListener != null) onTagClickListener.onTagLongClick(indexOfChild(view), tag);
                return true;
            });
            addView(tagView);
        }
    }

    public void removeAllTags() {
        removeAllViews();
    }

    public void setTagTypeface(Typeface typeface) {
        tagTypeface = typeface;
        for (int i = 0; i < getChildCount(); i++) {
            ((TagView) getChildAt(i)).setTypeface(typeface);
        }
    }

    public void setOnTagClickListener(TagView.OnTagClickListener listener) {
        onTagClickListener = listener;
    }

    /** タグを左から並べ、幅に収まらなければ次の行へ送る。measure のときは並べずに高さだけ返す */
    private int flow(int width, boolean layout) {
        int x = 0, y = 0, rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (x > 0 && x + child.getMeasuredWidth() > width) {
                x = 0;
                y += rowHeight;
                rowHeight = 0;
            }
            if (layout) {
                child.layout(getPaddingLeft() + x, getPaddingTop() + y,
                        getPaddingLeft() + x + child.getMeasuredWidth(), getPaddingTop() + y + child.getMeasuredHeight());
            }
            x += child.getMeasuredWidth();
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
}
