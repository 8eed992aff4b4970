/*
 * Supplies a ViewPager with one PagerTextView per URL, loading each through
 * CommonUtils.loadImageUrl and adding it to the container. The page view is also the key object,
 * so isViewFromObject compares by equality and destroyItem removes that same view; the page count
 * is the size of the URL list, which must not be null.
 */
package jp.gr.shimamura.shimacolle.screen.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import jp.gr.shimamura.shimacolle.screen.view.customviews.PagerTextView;
import jp.gr.shimamura.shimacolle.util.CommonUtils;

public class AdapterTextPager extends PagerAdapter {
    private List<String> imageUrls;
    private Context context;

    public AdapterTextPager(Context context, List<String> imageUrls) {
        this.context = context;
        this.imageUrls = imageUrls;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        PagerTextView textView = new PagerTextView(context);
        CommonUtils.loadImageUrl(textView, imageUrls.get(position));

        container.addView(textView);
        return textView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view.equals(object);
    }

    @Override
    public int getCount() {
        return imageUrls.size();
    }
}
