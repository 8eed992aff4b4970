/*
 * A full-screen filter for one goods category: a price range slider, the category's child list and
 * Clear, Close and Apply buttons. Its inputs arrive as fragment arguments, are copied into fields
 * in onCreate and shown by setupViews. Apply sends prices, the category and the keyword back by
 * calling onActivityResult on the target fragment with REQ_FILTER, then pops the back stack. Each
 * slider thumb is drawn by rendering an inflated layout that holds the price text into a bitmap.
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

import jp.gr.shimamura.shimacolle.model.Category;
import jp.gr.shimamura.shimacolle.model.analytics.AnalyticsTrackers;
import jp.gr.shimamura.shimacolle.model.analytics.CategoryType;
import jp.gr.shimamura.shimacolle.model.analytics.Event;
import jp.gr.shimamura.shimacolle.model.analytics.EventType;
import jp.gr.shimamura.shimacolle.model.analytics.Label;
import jp.gr.shimamura.shimacolle.model.analytics.LabelType;
import jp.gr.shimamura.shimacolle.model.analytics.ScreenType;
import jp.gr.shimamura.shimacolle.screen.adapter.AdapterTopCategory;
import jp.gr.shimamura.shimacolle.screen.view.PriceRangeSeekBar;
import jp.gr.shimamura.shimacolle.util.TrackingUtils;
import jp.shimacolle.R;

public class Fragment003MainGoodsFilter extends LogFragment
{
    /**
     * Used as the tag when the caller places this fragment.
     */
    public static final String CLASS_NAME = Fragment003MainGoodsFilter.class.getName();

    //-------------------- BINDINGS --------------------
    @BindView(R.id.sbPrice)
    PriceRangeSeekBar sbPrice;
    @BindView(R.id.btnFilter)
    View              btnFilter;
    @BindView(R.id.rcv_categoryFilter)
    RecyclerView      rcvCategoryFilter;
    @BindView(R.id.tv_categoryName)
    TextView          tvCategoryName;

    //-------------------- DATA --------------------
    private View                thumbView;
    private Category            category;
    private String              freeWord;
    private int                 minPrice;
    private int                 maxPrice;
    private AdapterTopCategory  categoryAdapter;

    /**
     * Argument keys written by newInstance and read back in onCreate. The result uses separate
     * KEY_FILTER_ extra names.
     */
    public static final String  ARG_CATEGORY = "ARG_CATEGORY";
    public static final String  ARG_FREEWORD = "ARG_FREEWORD";
    public static final String  ARG_MIN_PRICE = "ARG_MIN_PRICE";
    public static final String  ARG_MAX_PRICE = "ARG_MAX_PRICE";
    /**
     * The request code checked by Fragment003MainGoods.onActivityResult. applyFilter also passes
     * it back.
     */
    public static final int     REQ_FILTER = 100;


    public static Fragment003MainGoodsFilter newInstance(Category category, String freeWord, int min, int max) {
        Fragment003MainGoodsFilter fragment = new Fragment003MainGoodsFilter();
        Bundle args = new Bundle();
        args.putParcelable(ARG_CATEGORY, category);
        args.putString(ARG_FREEWORD, freeWord);
        args.putInt(ARG_MIN_PRICE, min);
        args.putInt(ARG_MAX_PRICE, max);
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * Depends on onCreate having read the arguments. With no category it returns before building
     * the slider, thumb view or adapter.
     */
    private void setupViews() {
        if(category==null) return;
        tvCategoryName.setText(category.getCategoryName());
        // One thumb view is inflated without a parent and reused by createThumbDrawable for both
        // thumbs.
        thumbView = LayoutInflater.from(getActivity()).inflate(R.layout.view_seekbar_thumb, null, false);
        setupPriceSlider();
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        rcvCategoryFilter.setLayoutManager(layoutManager);
        rcvCategoryFilter.setNestedScrollingEnabled(false);
        // The list shows the category's second-level children, and Clear unchecks them through
        // this adapter.
        categoryAdapter = new AdapterTopCategory(category.getChildren());
        rcvCategoryFilter.setAdapter(categoryAdapter);
    }


    @OnClick({R.id.btnFilter, R.id.tvClear, R.id.view_close})
    public void onClick(View view) {
        switch(view.getId()) {
            case R.id.view_close:
                dismissFilter();
                break;

            case R.id.btnFilter:
                applyFilter();
                AnalyticsTrackers.getInstance().sendEvent(new Event(CategoryType.categoryRefine, EventType.click, new Label(LabelType.RefineBtnRefine)));

                break;

            // Clearing sets both prices to 0, so setupPriceSlider falls back to its default range
            // of 0 to 6000. Category checks are cleared, and the keyword is left as it was.
            case R.id.tvClear:
                minPrice = 0;
                maxPrice = 0;
                resetFilter();
                break;
            default:
                break;
        }
    }


    /**
     * Registers the range listener on each call, including from resetFilter, and then sets the
     * starting range. A stored price of 0 means no bound, so min defaults to 0 and max to 6000.
     * For example, minPrice 1000 with maxPrice 0 gives a range of 1000 to 6000.
     */
    private void setupPriceSlider() {
        sbPrice.setOnRangeChangedListener(new PriceRangeSeekBar.OnRangeChangedListener()
        {
            @Override
            public void onRangeChanged(PriceRangeSeekBar view, float min, float max, boolean isFromUser) {
                // The thumbs and stored prices come from the thumbs' progress text, not from the
                // float arguments.
                String minText = view.getLeftSeekBar().getProgressText();
                String maxText = view.getRightSeekBar().getProgressText();
                view.getLeftSeekBar().setThumbDrawable(createThumbDrawable(minText));
                view.getRightSeekBar().setThumbDrawable(createThumbDrawable(maxText));
                // Prices are stored only here, so the values sent on apply match what the thumbs
                // display.
                minPrice = parseYen(minText);
                maxPrice = parseYen(maxText);
                TrackingUtils.trackEvent("onRangeChanged", minPrice + " to " + maxPrice);
            }


            @Override
            public void onStartTrackingTouch(PriceRangeSeekBar view, boolean isLeft) {

            }


            @Override
            public void onStopTrackingTouch(PriceRangeSeekBar view, boolean isLeft) {

            }
        });
        final float min = minPrice > 0 ? minPrice : 0;
        final float max = maxPrice > 0 ? maxPrice : 6000;
        // The range is set 100 ms later on the view's message queue, not immediately. The listener
        // then fires and redraws the thumbs.
        sbPrice.postDelayed(() -> sbPrice.setValue(min, max), 100);
    }


    private void dismissFilter() {
        findFragmentManager().popBackStack();
    }


    /**
     * The values are sent only when a target fragment was set. The screen is dismissed in either
     * case.
     */
    private void applyFilter() {
        Intent intent = new Intent();
        final Fragment fragment = getTargetFragment();
        if(fragment != null)
        {
            intent.putExtra("KEY_FILTER_MIN_PRICE", minPrice);
            intent.putExtra("KEY_FILTER_MAX_PRICE", maxPrice);
            intent.putExtra("KEY_FILTER_CATEGORY", category);
            intent.putExtra("KEY_FILTER_KEYWORD", freeWord);
            // The result is delivered by calling the target's onActivityResult directly, without
            // going through the activity.
            fragment.onActivityResult(REQ_FILTER, Activity.RESULT_OK, intent);
        }
        dismissFilter();
    }


    private void resetFilter() {
        setupPriceSlider();
        categoryAdapter.uncheckAll();
    }


    /**
     * Sets the text on the shared thumb view, measures it unconstrained, and draws it into an
     * ARGB_8888 bitmap of that size. Each call overwrites the text of the same view.
     */
    private Drawable createThumbDrawable(String text) {
        TextView tvProgress = thumbView.findViewById(R.id.tvProgress);
        tvProgress.setText(text);
        thumbView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        Bitmap bitmap = Bitmap.createBitmap(thumbView.getMeasuredWidth(), thumbView.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // layout must run before draw, so the view has bounds matching the bitmap.
        thumbView.layout(0, 0, thumbView.getMeasuredWidth(), thumbView.getMeasuredHeight());
        thumbView.draw(canvas);
        return new BitmapDrawable(getResources(), bitmap);
    }


    /**
     * Returns the number left after removing every "円". For example, "3000円" gives 3000, and text
     * without "円" gives 0.
     */
    private int parseYen(String text) {
        int result = 0;
        if(text.contains("円")) result = Integer.parseInt(text.replaceAll("円", ""));
        return result;
    }

    //-------------------- LIFECYCLE --------------------

    @Override
    public void onResume() {
        // The refine screen view is reported each time this fragment resumes.
        super.onResume();
        AnalyticsTrackers.getInstance().send(ScreenType.displayRefine);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.screen_003_main_goods_filter, container, false);
        ButterKnife.bind(this, view);

        setupViews();

        return view;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the fields keep their defaults: category stays null and prices stay 0.
        if(getArguments() != null) {
            category = getArguments().getParcelable(ARG_CATEGORY);
            freeWord = getArguments().getString(ARG_FREEWORD);
            minPrice = getArguments().getInt(ARG_MIN_PRICE);
            maxPrice = getArguments().getInt(ARG_MAX_PRICE);
        }
    }
}
