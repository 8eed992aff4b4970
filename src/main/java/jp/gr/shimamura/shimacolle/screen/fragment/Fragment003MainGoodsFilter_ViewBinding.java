/*
 * Wires a Fragment003MainGoodsFilter's view fields and click handling to views found under a
 * source view, and undoes that wiring on unbind. The constructor stores found views on the target
 * and routes clicks from three views to the target's onClick.
 */
package jp.gr.shimamura.shimacolle.screen.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import jp.gr.shimamura.shimacolle.screen.view.PriceRangeSeekBar;
import jp.shimacolle.R;

public class Fragment003MainGoodsFilter_ViewBinding implements Unbinder
{
    /**
     * Set to null by unbind, so it doubles as the already-unbound flag.
     */
    private Fragment003MainGoodsFilter target;

    /**
     * Kept here so unbind can detach listeners, since the clear and close views are held only by
     * this binding.
     */
    private View btnFilterView;
    private View closeView;
    private View clearView;

    public Fragment003MainGoodsFilter_ViewBinding(Fragment003MainGoodsFilter target, View source) {
        this.target = target;

        View view;
        target.sbPrice = Utils.findRequiredViewAsType(source, R.id.sbPrice, "field 'sbPrice'", PriceRangeSeekBar.class);
        // A missing id makes the lookup fail, with the description string naming the field or
        // method in the error.
        view = Utils.findRequiredView(source, R.id.btnFilter, "field 'btnFilter' and method 'onClick'");
        target.btnFilter = view;
        btnFilterView = view;
        // The debouncing listener collapses rapid repeat clicks into one call to onClick.
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.rcvCategoryFilter = Utils.findRequiredViewAsType(source, R.id.rcv_categoryFilter, "field 'rcvCategoryFilter'", RecyclerView.class);
        target.tvCategoryName = Utils.findRequiredViewAsType(source, R.id.tv_categoryName, "field 'tvCategoryName'", TextView.class);
        // All three listeners call the same target.onClick with the clicked view.
        view = Utils.findRequiredView(source, R.id.tvClear, "method 'onClick'");
        clearView = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.view_close, "method 'onClick'");
        closeView = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }


    @Override
    public void unbind() {
        Fragment003MainGoodsFilter target = this.target;
        if(target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target before anything else makes a second unbind throw at the check above.
        this.target = null;

        target.sbPrice = null;
        target.btnFilter = null;
        target.rcvCategoryFilter = null;
        target.tvCategoryName = null;

        // Removing the listeners drops the anonymous classes' captured target, so the views no
        // longer keep the fragment reachable.
        btnFilterView.setOnClickListener(null);
        btnFilterView = null;
        clearView.setOnClickListener(null);
        clearView = null;
        closeView.setOnClickListener(null);
        closeView = null;
    }
}
