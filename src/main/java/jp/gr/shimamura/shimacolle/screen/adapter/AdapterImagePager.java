/*
 * Supplies a ViewPager with one ImageView per image URL, loading each URL through
 * CommonUtils.loadImageUrl and reporting taps with the page index to the PositionListener. Each
 * page view is itself the key object the pager tracks, so isViewFromObject compares by equality
 * and destroyItem removes that same view.
 */
package jp.gr.shimamura.shimacolle.screen.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

import jp.gr.shimamura.shimacolle.listener.PositionListener;
import jp.gr.shimamura.shimacolle.util.CommonUtils;

public class AdapterImagePager extends PagerAdapter {
    private List<String> images;
    private Context context;
    private PositionListener listener;

    public AdapterImagePager(Context context, List<String> images, PositionListener listener) {
        this.context = context;
        this.images = images;
        this.listener = listener;
    }

    // Pages are always treated as changed so they are rebuilt on every data change.
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView view = new ImageView(context);
        // The lambda captures this page's position, so a tap reports the index the page was
        // created for.
        view.setOnClickListener(v -> listener.onIndexSelected(position));

        CommonUtils.loadImageUrl(view, images.get(position));

        container.addView(view);
        return view;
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
        // Calls size() directly, so the image list must not be null.
        return images.size();
    }
}
