/*
 * Keeps a fixed page count and records each fragment the pager instantiates, so callers can reach
 * a page's live fragment by position through getCachedFragment. Entries are weak references, so a
 * cached fragment can be collected once nothing else holds it, after which the lookup returns
 * null.
 */
package jp.gr.shimamura.shimacolle.screen.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.util.SparseArrayCompat;
import android.view.ViewGroup;

import java.lang.ref.WeakReference;

public class CachedFragmentPagerAdapter extends FragmentPagerAdapter {
    // Weak references to the fragments created so far, keyed by page position.
    private final SparseArrayCompat<WeakReference<Fragment>> fragmentCache;
    private int count;

    public CachedFragmentPagerAdapter(FragmentManager fm, int count) {
        super(fm);
        // The count serves only as the sparse array's initial capacity.
        fragmentCache = new SparseArrayCompat<>(count);
        this.count = count;
    }

    @Override
    public Fragment getItem(int position) {
        return null;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Object obj = super.instantiateItem(container, position);
        // Only Fragment results are cached, and a position's entry is overwritten each time that
        // page is instantiated again.
        if (obj instanceof Fragment) {
            fragmentCache.put(position, new WeakReference<>((Fragment) obj));
        }
        return obj;
    }

    @Override
    public int getCount() {
        return count;
    }

    public Fragment getCachedFragment(int position) {
        WeakReference<Fragment> wr = fragmentCache.get(position);
        // Returns null both for positions never instantiated and for fragments already collected.
        if (wr != null) {
            return wr.get();
        } else {
            return null;
        }
    }
}
