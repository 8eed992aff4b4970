/*
 * Filter screen for the goods search. It receives categories and a price range through its
 * arguments and lets the user change them with a category list and a two-thumb price seek bar. On
 * apply, it passes the prices and categories to the target fragment by calling that fragment's
 * onActivityResult with REQ_FILTER, then pops itself off the back stack. The seek bar callback
 * keeps minPrice and maxPrice in step with the thumb texts and redraws each thumb's price label.
 * The host footer is hidden while this screen is shown and restored when it stops.
 */
package jp.gr.shimamura.shimacolle.screen.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.ArrayList;

import jp.gr.shimamura.shimacolle.util.TrackingUtils;
import jp.gr.shimamura.shimacolle.model.Category;
import jp.gr.shimamura.shimacolle.model.analytics.AnalyticsTrackers;
import jp.gr.shimamura.shimacolle.model.analytics.CategoryType;
import jp.gr.shimamura.shimacolle.model.analytics.Event;
import jp.gr.shimamura.shimacolle.model.analytics.EventType;
import jp.gr.shimamura.shimacolle.model.analytics.Label;
import jp.gr.shimamura.shimacolle.model.analytics.LabelType;
import jp.gr.shimamura.shimacolle.model.analytics.ScreenType;
import jp.gr.shimamura.shimacolle.screen.Activity003Main;
import jp.gr.shimamura.shimacolle.screen.adapter.AdapterSearchCategory;
import jp.gr.shimamura.shimacolle.screen.view.PriceRangeSeekBar;
import jp.shimacolle.R;

public class FragmentSearchGoodsFilter extends LogFragment {

    public static final String TAG = FragmentSearchGoodsFilter.class.getName();
    @BindView(R.id.rcv_categoryFilter)
    RecyclerView rcvCategoryFilter;
    @BindView(R.id.sbPrice)
    PriceRangeSeekBar sbPrice;
    @BindView(R.id.btnFilter)
    View btnFilter;
    private int minPrice;
    private int maxPrice;
    /**
     * The value Clear resets both prices to. A max of 0 is later shown as the seek bar's default
     * upper end.
     */
    private final int defaultValue = 0;
    private AdapterSearchCategory categoryAdapter;
    private ArrayList<Category> categories;
    /**
     * One inflated label view, reused for every thumb label; createPriceLabel redraws it into a
     * new bitmap each time.
     */
    private View priceLabelView;

    /**
     * Packs the current filter into the arguments; onCreate reads the same keys back.
     */
    public static FragmentSearchGoodsFilter newInstance(ArrayList<Category> pCategories,
                                                        int minPrice, int maxPrice) {
        FragmentSearchGoodsFilter fragment = new FragmentSearchGoodsFilter();
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("ARG_CATEGORIES", pCategories);
        bundle.putInt("ARG_MIN_PRICE", minPrice);
        bundle.putInt("ARG_MAX_PRICE", maxPrice);
        fragment.setArguments(bundle);
        return fragment;
    }

    private void setupViews() {
        // Inflated before setupPriceSeekBar because the range listener draws its labels from this
        // view.
        priceLabelView = LayoutInflater.from(getActivity()).inflate(R.layout.view_seekbar_thumb, null, false);
        setupPriceSeekBar();
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        rcvCategoryFilter.setLayoutManager(layoutManager);
        rcvCategoryFilter.setNestedScrollingEnabled(false);
        categoryAdapter = new AdapterSearchCategory(categories);
        rcvCategoryFilter.setAdapter(categoryAdapter);
    }

    private void setupPriceSeekBar() {
        sbPrice.setOnRangeChangedListener(new PriceRangeSeekBar.OnRangeChangedListener() {
            @Override
            public void onRangeChanged(PriceRangeSeekBar pPriceRangeSeekBar, float pMin,
                                       float pMax, boolean pIsFromUser) {
                String min = pPriceRangeSeekBar.getLeftSeekBar().getProgressText();
                String max = pPriceRangeSeekBar.getRightSeekBar().getProgressText();
                pPriceRangeSeekBar.getLeftSeekBar().setIndicatorDrawable(createPriceLabel(min));
                pPriceRangeSeekBar.getRightSeekBar().setIndicatorDrawable(createPriceLabel(max));
                // Prices come from the displayed thumb text, not from pMin and pMax. Text without
                // 円 becomes 0.
                minPrice = parsePrice(min);
                maxPrice = parsePrice(max);
                TrackingUtils.trackEvent("onRangeChanged", minPrice + " to " + maxPrice);
            }

            @Override
            public void onStartTrackingTouch(PriceRangeSeekBar pPriceRangeSeekBar, boolean pIsLeft) {

            }

            @Override
            public void onStopTrackingTouch(PriceRangeSeekBar pPriceRangeSeekBar, boolean pIsLeft) {

            }
        });

        // A stored 0 means unset, so the lower thumb starts at 0 and the upper at 6000. For
        // example, min 1000 and max 0 place the thumbs at 1000 and 6000.
        final float min = minPrice > 0 ? minPrice : 0;
        final float max = maxPrice > 0 ? maxPrice : 6000;
        // Posted with a 100 ms delay, so until it runs the fields keep the prices that were passed
        // in.
        sbPrice.postDelayed(() -> sbPrice.setValue(min, max), 100);
    }

    private void closeFilter() {
        getFragmentManager().popBackStack();
    }

    /**
     * Without a target fragment nothing is delivered, but the screen still closes.
     */
    private void applyFilter() {
        Intent intent = new Intent();
        Fragment targetFragment = getTargetFragment();
        if (targetFragment != null) {
            intent.putExtra("KEY_FILTER_MIN_PRICE", minPrice);
            intent.putExtra("KEY_FILTER_MAX_PRICE", maxPrice);
            intent.putParcelableArrayListExtra("KEY_FILTER_CATEGORIES", categories);
            targetFragment.onActivityResult(Fragment003MainGoodsFilter.REQ_FILTER, Activity.RESULT_OK, intent);
        }
        closeFilter();
    }

    private void clearFilter() {
        // Re-runs the seek bar setup. onClick has already zeroed both prices, so the thumbs go
        // back to 0 and 6000.
        setupPriceSeekBar();
        categoryAdapter.clearSelection();
    }

    /**
     * Measures the label without limits, lays it out at that size and draws it into an ARGB
     * bitmap, so the drawable's size follows the text width.
     */
    private Drawable createPriceLabel(String price) {
        ((TextView) priceLabelView.findViewById(R.id.tvProgress)).setText(price);
        priceLabelView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        Bitmap bitmap = Bitmap.createBitmap(priceLabelView.getMeasuredWidth(),
                priceLabelView.getMeasuredHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        priceLabelView.layout(0, 0, priceLabelView.getMeasuredWidth(),
                priceLabelView.getMeasuredHeight());
        priceLabelView.draw(canvas);
        return new BitmapDrawable(getResources(), bitmap);
    }

    private int parsePrice(String value) {
        if (value.contains("円")) {
            // For example, "1500円" becomes 1500, while "1500" without the suffix falls through to
            // 0.
            return Integer.parseInt(value.replaceAll("円", ""));
        }
        return 0;
    }

    /**
     * Also reports the refine screen view on every resume, not only the first.
     */
    @Override
    public void onResume() {
        super.onResume();
        // onStop で出したフッターを、戻ってきたときにまた隠す
        ((Activity003Main) getActivity()).setFooterVisible(false);
        AnalyticsTrackers.getInstance().send(ScreenType.displayRefine);
    }

    /**
     * Shows the footer again whenever this screen stops, including when it is popped.
     */
    @Override
    public void onStop() {
        super.onStop();
        ((Activity003Main) getActivity()).setFooterVisible(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.screen_search_goods_filter, container, false);
        ButterKnife.bind(this, view);
        setupViews();
        return view;
    }

    /**
     * Reads the prices and categories from the arguments, and hides the footer as soon as the
     * fragment is created, before its view exists.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((Activity003Main) getActivity()).setFooterVisible(false);
        if (getArguments() != null) {
            minPrice = getArguments().getInt("ARG_MIN_PRICE");
            maxPrice = getArguments().getInt("ARG_MAX_PRICE");
            categories = getArguments().getParcelableArrayList("ARG_CATEGORIES");
        }
        // Keeps categories non-null for the adapter and for applyFilter even when no list was
        // passed.
        if (categories == null) {
            categories = new ArrayList<>();
        }
    }

    @OnClick({R.id.btnFilter, R.id.view_close, R.id.tvClear})
    public void onClick(View view) {
        switch (view.getId()) {
            // Clear resets the prices before clearFilter so setupPriceSeekBar sees zeros. It does
            // not close the screen or deliver a result.
            case R.id.tvClear:
                minPrice = defaultValue;
                maxPrice = defaultValue;
                clearFilter();
                break;
            case R.id.view_close:
                closeFilter();
                break;
            case R.id.btnFilter:
                applyFilter();
                AnalyticsTrackers.getInstance().sendEvent(
                        new Event(CategoryType.categoryRefine, EventType.click, new Label(LabelType.RefineBtnRefine)));
                break;
        }
    }
}
