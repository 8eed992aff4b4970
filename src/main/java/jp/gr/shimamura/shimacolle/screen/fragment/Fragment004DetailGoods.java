/*
 * Shows one goods item and lets the user pick a color, size and quantity, then add that pick to
 * the cart or the favorites. The business code and SKU come from the fragment arguments. Loading
 * runs as a chain: goods detail, then image metadata, then binding, which fills the color grid
 * with the first variation of each color. Color taps, size picks and quantity picks move
 * currentVariation and update price, tags, images and the cart button, and each sends analytics
 * events. The lists handed to the adapters are shared and refilled in place, so initViews must
 * create the adapters before loading starts in onViewCreated.
 */
package jp.gr.shimamura.shimacolle.screen.fragment;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import co.lujun.androidtagview.TagContainerLayout;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import jp.gr.shimamura.shimacolle.ApiError;
import jp.gr.shimamura.shimacolle.FavoriteManager;
import jp.gr.shimamura.shimacolle.api.AppRepository;
import jp.gr.shimamura.shimacolle.api.CartRepository;
import jp.gr.shimamura.shimacolle.api.ItemRepository;
import jp.gr.shimamura.shimacolle.api.response.CartAddResponse;
import jp.gr.shimamura.shimacolle.api.response.GoodsDetail;
import jp.gr.shimamura.shimacolle.listener.ConfirmListener;
import jp.gr.shimamura.shimacolle.listener.DataListener;
import jp.gr.shimamura.shimacolle.listener.PositionListener;
import jp.gr.shimamura.shimacolle.util.AnimationUtils;
import jp.gr.shimamura.shimacolle.util.AppUtils;
import jp.gr.shimamura.shimacolle.util.CommonUtils;
import jp.gr.shimamura.shimacolle.util.ViewUtils;
import jp.gr.shimamura.shimacolle.model.GoodsImage;
import jp.gr.shimamura.shimacolle.model.Variation;
import jp.gr.shimamura.shimacolle.model.analytics.AnalyticsTrackers;
import jp.gr.shimamura.shimacolle.model.analytics.CategoryType;
import jp.gr.shimamura.shimacolle.model.analytics.Event;
import jp.gr.shimamura.shimacolle.model.analytics.EventType;
import jp.gr.shimamura.shimacolle.model.analytics.Label;
import jp.gr.shimamura.shimacolle.model.analytics.LabelType;
import jp.gr.shimamura.shimacolle.model.analytics.ScreenType;
import jp.gr.shimamura.shimacolle.model.enums.TabItem;
import jp.gr.shimamura.shimacolle.model.firebase.FirebaseAnalyticsManager;
import jp.gr.shimamura.shimacolle.model.repro.ReproEventType;
import jp.gr.shimamura.shimacolle.model.repro.ReproManager;
import jp.gr.shimamura.shimacolle.model.repro.ReproTrackEvent;
import jp.gr.shimamura.shimacolle.screen.Activity003Main;
import jp.gr.shimamura.shimacolle.screen.adapter.AdapterColor;
import jp.gr.shimamura.shimacolle.screen.adapter.AdapterImagePager;
import jp.gr.shimamura.shimacolle.screen.view.CustomPageIndicator;
import jp.gr.shimamura.shimacolle.screen.view.CustomSpinner;
import jp.shimacolle.R;

/**
 * 商品情報の表示
 */
public class Fragment004DetailGoods extends BaseFragmentWithHeader
        implements PositionListener, AdapterColor.OnColorClickListener {

    /**
     * A literal copy of this class's fully qualified name, not derived from the class, so it will
     * not follow a rename or a package move.
     */
    public static final String FRAGMENT_CLASS_NAME =
            "jp.gr.shimamura.shimacolle.screen.fragment.Fragment004DetailGoods";

    /**
     * ButterKnife binds these views in onCreateView, so they are null before then and every method
     * that touches them must run after that bind.
     */
    @BindView(R.id.tvTitle)
    TextView tvTitle;

    @BindView(R.id.imv_favorite)
    ImageView imvFavorite;

    @BindView(R.id.vpImage)
    ViewPager vpImage;

    @BindView(R.id.pagerIndicator)
    CustomPageIndicator pagerIndicator;

    @BindView(R.id.spn_quantity)
    CustomSpinner spnQuantity;

    @BindView(R.id.gvColor)
    GridView gvColor;

    @BindView(R.id.spn_size)
    CustomSpinner spnSize;

    @BindView(R.id.tvDescription)
    TextView tvDescription;

    @BindView(R.id.tvPrice)
    TextView tvPrice;

    @BindView(R.id.tvSize)
    TextView tvSize;

    @BindView(R.id.view_goodsDetail)
    View viewGoodsDetail;

    @BindView(R.id.btn_goToItemList)
    View btnGoToItemList;

    @BindView(R.id.view_no_item)
    View viewNoItem;

    @BindView(R.id.view_item)
    View viewItem;

    @BindView(R.id.btnPutCart)
    Button btnPutCart;

    @BindView(R.id.tvTypeNumber)
    TextView tvTypeNumber;

    @BindView(R.id.ivNew)
    View ivNew;

    @BindView(R.id.tvColor)
    TextView tvColor;
    @BindView(R.id.tvOrderNumber)
    TextView tvOrderNumber;
    @BindView(R.id.tagGroup)
    TagContainerLayout tagGroup;
    /**
     * Set from the arguments in onCreate, together with goodsSkuNo; both stay null when no
     * arguments were given, and loadGoodsDetail then shows the no-item panel.
     */
    private String businessCode;

    private String goodsSkuNo;

    /**
     * The last quantity the user chose, starting at 1; it carries over across size changes and
     * selectSize lowers it to the stock limit.
     */
    private int quantity = 1;

    /**
     * Display labels for the size spinner, rebuilt for each color in the same order as that
     * color's variation list, so a spinner index is also an index into that list.
     */
    private ArrayList<String> sizeLabels = new ArrayList<>();

    /**
     * The same list instance backs the image pager adapter and is passed to the preview screen, so
     * it is cleared and refilled rather than replaced.
     */
    private ArrayList<String> imageUrls = new ArrayList<>();

    private GoodsDetail goodsDetail;

    /**
     * One variation per color, shared with the color grid adapter; its position is the grid
     * position used by onColorClick and selectedColorIndex.
     */
    private List<Variation> variations = new ArrayList<>();

    /**
     * Maps a color code to all variations of that color; the size spinner index points into the
     * list for the selected color.
     */
    private Map<String, List<Variation>> colorVariations;

    /**
     * The color-level pick, the first variation of the chosen color; currentVariation holds the
     * size-level pick used for price, cart and tracking.
     */
    private Variation selectedVariation;

    private String selectedSizeName;

    /**
     * Position in variations of the highlighted color; it is 0 until setVariations finds the
     * default color.
     */
    private int selectedColorIndex;

    private AdapterColor colorAdapter;

    private AdapterImagePager imagePagerAdapter;

    /**
     * Taken from the detail and used only to choose the starting color and size.
     */
    private Variation defaultVariation;

    /**
     * Number of shared images reported by the image metadata; it stays 0 when that request fails
     * or returns null, leaving only the color image.
     */
    private int imageCount;

    /**
     * Width of the detail view, measured once at the first layout; adjustImageHeight scales the
     * pager height from it.
     */
    private int viewWidth;

    private AnimationDrawable loadingAnimation;

    private Variation currentVariation;

    private int orderQuantity;

    /**
     * Gives the color grid one entry per color, taking element 0 of each list in the order the
     * map's key set yields; each list must hold at least one element, as get(0) needs one.
     */
    private List<Variation> firstVariationsOf(Map<String, List<Variation>> colorVariations) {
        List<Variation> firstVariations = new ArrayList<>();
        for (String colorCode : colorVariations.keySet()) {
            firstVariations.add(colorVariations.get(colorCode).get(0));
        }
        return firstVariations;
    }

    /**
     * Fragmentを生成する
     *
     * @param businessCode 事業コード
     * @param goodsSkuNo   スタイル番号（SKU単位）
     * @return Fragment004DetailGoods
     */
    public static Fragment004DetailGoods newInstance(String businessCode, String goodsSkuNo) {

        // These keys are read back in onCreate and must stay the same strings in both places.
        Bundle args = new Bundle();
        args.putString("ARG_BUSINESS_CODE", businessCode);
        args.putString("ARG_GOODS_SKU_NO", goodsSkuNo);

        Fragment004DetailGoods fragment = new Fragment004DetailGoods();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Fills the shared color list, then picks the color whose code matches the default variation.
     * For example, with a default color "02" and size "M" and colors [01, 02, 03], index 1 is
     * selected and "M" is preselected in the size spinner.
     */
    private void setVariations(List<Variation> variations) {
        this.variations.clear();
        this.variations.addAll(variations);

        // 初期状態で選ばれているバリエーションを見つけて設定する
        if (defaultVariation != null) {
            // Set before selectVariation runs, because updateSizeSpinner looks up this name to
            // choose the starting size.
            selectedSizeName = defaultVariation.getSizeName();
            for (int i = 0; i < this.variations.size(); ++i) {
                Variation variation = this.variations.get(i);
                if (variation.getColorCode().equals(defaultVariation.getColorCode())) {
                    this.selectedVariation = variation;
                    // For now currentVariation is the color's first variation; a size pick through
                    // selectSize replaces it with the matching size variation.
                    this.currentVariation = selectedVariation;
                    this.selectedColorIndex = i;
                    selectedVariation.setSelected(true);

                    tvColor.setText(String.format(getString(R.string.format_color), defaultVariation.getColorName()));
                    break;
                }
            }

            // Only a matched color is selected; when none matches, selectedVariation stays null
            // and the sold-out branch below runs.
            if (selectedVariation != null) {
                selectVariation(selectedVariation);
            }
        }

        // 選択されたバリエーションがない場合は売り切れ表示にする
        if (selectedVariation == null) {
            // With no default or no matching color, the screen shows the sold-out button, shared
            // images only, and goods-level price and number.
            showSoldOut();
        }

        // Redraws the grid so the selected flag set above shows.
        colorAdapter.notifyDataSetChanged();
    }

    /**
     * 画像の比率に合わせて固定サイズのViewPagerの縦幅を調節する<br>
     * ※viewWidthとViewPagerの横幅は一致している前提
     */
    private void adjustImageHeight(GoodsImage goodsImage) {
        // A missing size or a zero side would divide by zero or give a zero height, so the pager
        // keeps its current layout.
        if (goodsImage == null || goodsImage.getSize() == null ||
                goodsImage.getSize().getWidth() == 0 || goodsImage.getSize().getHeight() == 0) {
            return;
        }

        int width = viewWidth;
        // Keeps the image's aspect ratio at the measured width; for example, viewWidth 1080 and a
        // 600-wide, 800-high image give 1080 * 800 / 600 = 1440. Multiplying before dividing keeps
        // integer precision.
        int height = viewWidth * goodsImage.getSize().getHeight() / goodsImage.getSize().getWidth();
        ConstraintLayout.LayoutParams imageLayout =
                new ConstraintLayout.LayoutParams(width, height);
        vpImage.setLayoutParams(imageLayout);
    }

    private void updateTags(Variation variation) {
        // Clearing first means a null variation leaves no tags.
        tagGroup.removeAllTags();
        if (variation != null) {
            tagGroup.setTags(variation.toTags(getActivity()));
        }
    }

    /**
     * Shows exactly one of the item panel and the no-item panel.
     */
    private void showNoItem(boolean noItem) {
        viewItem.setVisibility(noItem ? View.GONE : View.VISIBLE);
        viewNoItem.setVisibility(noItem ? View.VISIBLE : View.GONE);
    }

    /**
     * 商品詳細を取得する
     */
    private void loadGoodsDetail() {
        // Null or empty identifiers show the no-item panel without a network call.
        if (businessCode == null || goodsSkuNo == null || businessCode.isEmpty() || goodsSkuNo.isEmpty()) {
            showNoItem(true);
            return;
        }

        // The progress shown here is hidden on each path: empty detail, any error, or either
        // callback of the image request.
        showProgress();
        ItemRepository repository = new ItemRepository();
        repository.getItem(businessCode, goodsSkuNo, new DataListener<GoodsDetail>() {
            @Override
            public void accept(GoodsDetail detail) {
                goodsDetail = detail;
                // The detail is stored before this check; a null, list-less or empty response ends
                // the load on the no-item panel.
                if (detail == null || detail.getItems() == null || detail.getItems().size() <= 0) {
                    hideProgress();
                    showNoItem(true);

                    return;
                }

                showNoItem(false);
                // Images load only after the detail arrives, because their URL is built from the
                // detail's business and goods codes.
                loadGoodsImages();
            }

            @Override
            public void acceptError(ApiError apiError) {
                hideProgress();
                // A not-found error is shown as the no-item panel; every other error goes to the
                // base class handler.
                if (apiError == ApiError.API_ITEM_NOT_FOUND) {
                    showNoItem(true);
                } else {
                    Fragment004DetailGoods.this.handleError(apiError);
                }
            }
        });
    }

    private void loadGoodsImages() {
        // Fetches image metadata whose item count and size set how many shared images appear and
        // how tall the pager is.
        AppRepository.getGoodsImage(AppUtils.getImagesJsonUrl(goodsDetail.getBusinessCode(), goodsDetail.getGoodsCode()), new DataListener<GoodsImage>() {
            @Override
            public void acceptError(ApiError apiError) {
                // After the error is handled, the detail is still bound, with imageCount unchanged
                // and the pager height left as it is.
                hideProgress();
                Fragment004DetailGoods.this.handleError(apiError);
                // 画像がなくても商品の内容は出す
                bindGoodsDetail();
            }

            @Override
            public void accept(GoodsImage goodsImage) {
                hideProgress();
                if (goodsImage != null) {
                    // A null response keeps the earlier imageCount; adjustImageHeight returns
                    // early on null.
                    imageCount = goodsImage.getItems();
                }
                // The pager is sized before binding so the images added by setVariations appear at
                // the adjusted height.
                adjustImageHeight(goodsImage);
                bindGoodsDetail();
            }
        });
    }

    /**
     * Last step of the load chain; goodsDetail is non-null here because the load chain stops on an
     * empty detail before reaching it.
     */
    private void bindGoodsDetail() {
        defaultVariation = goodsDetail.getDefaultVariation();

        tvTitle.setText(goodsDetail.getGoodsName());
        tvDescription.setText(goodsDetail.getDescription());

        // The heart icon reflects the favorite flag carried in the detail response.
        imvFavorite.setBackgroundResource(goodsDetail.isFavorite() ? R.drawable.ic_like00012
                : R.drawable.ic_like_off);

        colorVariations = goodsDetail.getVariationMap();
        setVariations(firstVariationsOf(colorVariations));
    }

    /**
     * Must run after ButterKnife binding and before loadGoodsDetail, because the load callbacks
     * use colorAdapter and imagePagerAdapter.
     */
    private void initViews() {
        showBackHeader(R.string.title_detail_goods);

        // A quantity pick stores the parsed value so the next size change can keep it, updates the
        // order-number text and sends two tracking events.
        spnQuantity.setIOnSpinnerClickListener((position, value) -> {
            quantity = CommonUtils.parseIntOrZero(value.toString());
            tvOrderNumber.setText(String.format(getString(R.string.format_order_number), value));
            // Google Analytics送信---------------------------------------------------------------
            AnalyticsTrackers.getInstance().sendEvent(
                    new Event(CategoryType.categoryItem, EventType.select,
                            new Label(goodsSkuNo, value.toString(),
                                    LabelType.ItemGoodDetail)));
            // Uses currentVariation, which must already be set by a color or size selection.
            sendViewItemEvent();
        });

        // The adapter shares the variations list and reports taps to onColorClick.
        colorAdapter = new AdapterColor(variations, this);
        gvColor.setAdapter(colorAdapter);

        // The adapter reads imageUrls and reports taps to onIndexSelected, which opens the
        // full-screen preview.
        imagePagerAdapter = new AdapterImagePager(getActivity(), imageUrls, this);

        vpImage.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the page indicator in step with swipes.
                pagerIndicator.setActivePage(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        vpImage.setAdapter(imagePagerAdapter);

        // The index points into the selected color's variation list, in the order
        // updateSizeSpinner built the labels; a negative index is treated as no size chosen.
        spnSize.setIOnSpinnerClickListener((index, valueObj) -> {
            tvSize.setText(String.format(getString(R.string.format_size), valueObj.toString()));

            if (index >= 0) {
                // Needs selectedVariation to be set, which holds once a color has been selected.
                Variation variation = colorVariations.get(selectedVariation.getColorCode()).get(index);
                selectSize(variation);
                spnQuantity.setEnabled(true);
            } else {
                // With no size, the cart button is disabled and the quantity is shown as 0 and
                // locked.
                showReselectSize();
                spnQuantity.setTvSpinnerValue(Integer.toString(0));
                spnQuantity.setEnabled(false);
                tvOrderNumber.setText(String.format(getString(R.string.format_order_number), Integer.toString(0)));
            }
            // Google Analytics送信---------------------------------------------------------------
            AnalyticsTrackers.getInstance().sendEvent(
                    new Event(CategoryType.categoryItem, EventType.select,
                            new Label(goodsSkuNo, valueObj.toString(),
                                    LabelType.ItemGoodDetail)));
            sendViewItemEvent();
        });

        // 画面サイズの動的取得
        viewGoodsDetail.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removing the listener on the first call means the width is measured only once.
                viewGoodsDetail.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                // viewGoodsDetailの横幅を画像表示の基準とする
                viewWidth = viewGoodsDetail.getWidth();
            }
        });

        loadingAnimation = AnimationUtils.createLikeAnimation(getContext());
    }

    /**
     * Sold-out state: disabled button, shared images only, and price and goods number from the
     * goods level rather than a variation.
     */
    private void showSoldOut() {
        setPutCartSoldOut(true);
        updateImages(null);
        tvPrice.setText(MessageFormat.format(getString(R.string.txt_goods_total_price), goodsDetail.getPrice()));
        tvTypeNumber.setText(String.format(getString(R.string.format_goods_number), goodsDetail.getGoodsNumber()));
    }

    /**
     * Removing a favorite asks for confirmation first; adding one first shows the limit dialog if
     * the list is full and stops there.
     */
    private void onFavoriteClick() {
        // お気に入りからの削除時に確認ダイアログを表示する
        if (goodsDetail.isFavorite()) {
            ViewUtils.showConfirmDialog(getContext(), R.string.txt_favorite_remove_confirm, R.string.txt_yes, R.string.txt_no, new ConfirmListener() {
                @Override
                public void onPositive() {
                    toggleFavorite();
                }

                @Override
                public void onNegative() {
                    // 何もしない
                }
            });
        } else {
            boolean isFavoriteFull = FavoriteManager.getInstance().showLimitDialogIfFull(getContext());
            if (!isFavoriteFull) {
                toggleFavorite();
                // Tracking runs only when a variation is current, because price, size and color
                // are read from it.
                if (currentVariation != null) {
                    // Repro Emitter Set Add Wish List
                    ReproTrackEvent reproTrackEvent = new ReproTrackEvent.ReproTrackEventBuilder()
                            .event(ReproEventType.Click.getEvent())
                            .contentId(goodsSkuNo)
                            .contentName(goodsDetail.getGoodsName())
                            .price(currentVariation.getPrice())
                            .size(currentVariation.getSizeName())
                            .color(currentVariation.getColorName())
                            .businessCode(getString(R.string.repro_buisinesscode_01))
                            .build();


                    ReproManager.getInstance().trackAddToWishList(reproTrackEvent);
                    //// FireBaseAnalytic Send Add To Wish List
                    FirebaseAnalyticsManager.getInstance().sendAddToWishListEvent(reproTrackEvent);
                }

            }
        }
    }

    /**
     * Passes goodsDetail's favorite flag both to the favorite manager and to the icon helper; the
     * empty callback means nothing runs after the icon update.
     */
    private void toggleFavorite() {
        FavoriteManager.getInstance().setFavorite(businessCode, goodsDetail.getGoodsNumber(), goodsDetail.isFavorite());
        ViewUtils.setLikeState(imvFavorite, () -> {
        }, goodsDetail.isFavorite());
    }

    /**
     * Builds one view-item event and sends it to both trackers; goodsDetail and currentVariation
     * must both be non-null.
     */
    private void sendViewItemEvent() {
        // Repro Emitter Set View Item
        ReproTrackEvent reproTrackEvent = new ReproTrackEvent.ReproTrackEventBuilder()
                .screenType(ReproTrackEvent.ReproScreenType.VIEW_ITEM_DETAIL)
                .event(ReproEventType.ViewItem.getEvent())
                .contentId(goodsSkuNo)
                .contentName(goodsDetail.getGoodsName())
                .price(currentVariation.getPrice())
                .size(currentVariation.getSizeName())
                .color(currentVariation.getColorName())
                .businessCode(getString(R.string.repro_buisinesscode_01))
                .build();
        ReproManager.getInstance().trackViewEvent(reproTrackEvent);

        //// FireBaseAnalytic Send View Item
        FirebaseAnalyticsManager.getInstance().sendViewLogEvent(reproTrackEvent);
    }

    /**
     * Three guards return silently: no detail, a quantity of 0, or no chosen variation.
     */
    private void addToCart() {
        if (goodsDetail == null) {
            return;
        }

        // The quantity comes from the spinner's shown value, so a spinner showing 0 after a
        // sold-out or cleared size blocks the request.
        orderQuantity = CommonUtils.parseIntOrZero(spnQuantity.getSelectedValue());
        if (orderQuantity == 0) {
            return;
        }

        if (currentVariation == null) {
            return;
        }

        showProgress();
        CartRepository repository = new CartRepository();
        // Sends the chosen variation's own business code and SKU, not the fragment arguments, so
        // the exact size variant goes into the cart.
        repository.addToCart(currentVariation.getBusinessCode(), currentVariation.getGoodsSkuNo(), orderQuantity, new DataListener<CartAddResponse>() {
            @Override
            public void accept(CartAddResponse cartAddResponse) {
                hideProgress();

                // 現在カートタブが選択されているかを判定
                if (getActivity() instanceof Activity003Main) {
                    // Read before setTabState, so the third argument is false exactly when the
                    // cart tab is already current.
                    boolean isCartTabSelected = ((Activity003Main) getActivity()).getCurrentTabId() == TabItem.Cart.getId();
                    ((Activity003Main) getActivity()).setTabState(TabItem.Cart, true, !isCartTabSelected);

                    // カートタブを表示中の場合は戻る
                    if (((Activity003Main) getActivity()).getCurrentTabId() == TabItem.Cart.getId()) {
                        // When the cart tab is current, a back press leaves this screen; otherwise
                        // the cart tab is selected.
                        getActivity().onBackPressed();
                    } else {
                        ((Activity003Main) getActivity()).selectTab(TabItem.Cart);
                    }
                }
            }

            @Override
            public void acceptError(ApiError apiError) {
                hideProgress();
                Fragment004DetailGoods.this.handleError(apiError);
            }
        });
    }

    /**
     * Used when no size is chosen: disabled, with a reselect label and the sold-out color.
     */
    private void showReselectSize() {
        btnPutCart.setEnabled(false);
        btnPutCart.setText(R.string.txt_reselect_size);
        btnPutCart.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.color_btn_soldout));
    }

    /**
     * Changes the color-level pick; the size spinner is updated last, so it can keep the previous
     * size name if the new color offers it.
     */
    private void selectVariation(Variation variation) {
        selectedVariation = variation;
        currentVariation = variation;
        updateTags(variation);

        // カラー表示の変更
        tvColor.setText(String.format(getString(R.string.format_color), variation.getColorName()));
        colorAdapter.notifyDataSetChanged();

        // イメージの変更
        updateImages(variation);

        updateSizeSpinner(variation.getColorCode());
    }

    /**
     * Sets the enabled state, label and color of the cart button together.
     */
    private void setPutCartSoldOut(boolean isSoldOut) {
        btnPutCart.setEnabled(!isSoldOut);
        btnPutCart.setText(isSoldOut ? R.string.txt_goods_sold_out : R.string.button_put_cart);
        btnPutCart.setBackgroundColor(ContextCompat.getColor(getActivity(),
                isSoldOut ? R.color.color_btn_soldout : R.color.button_red_background));
    }

    /**
     * Builds the labels for one color; sold-out sizes get a formatted label but stay in the list.
     * For example, S with stock 3 and M with stock 0 give the labels "S" and the sold-out form of
     * "M".
     */
    private void updateSizeSpinner(String colorCode) {
        List<Variation> variations = goodsDetail.getVariationMap().get(colorCode);
        sizeLabels.clear();
        ArrayList<String> sizeNames = new ArrayList<>();
        if(variations.size() > 0){
            for (int i = 0; i < variations.size(); i++) {
                Variation variation = variations.get(i);
                String label = (variation.getStockCount() == 0)
                        ? MessageFormat.format(getResources().getString(R.string.txt_goods_size_sold_out), variation.getSizeName())
                        : variation.getSizeName();
                sizeLabels.add(label);
                sizeNames.add(variation.getSizeName());
            }
        }
        spnSize.setValues(sizeLabels);
        // Matches against raw size names, not labels, since sold-out labels differ; with names [S,
        // M] a remembered "M" gives 1 and "L" gives -1.
        int sizeIndex = sizeNames.indexOf(selectedSizeName);
        spnSize.setSelection(sizeIndex);
    }

    /**
     * The color image comes first, then shared images 1 to imageCount; with imageCount 3, a
     * variation gives 4 URLs and null gives 3.
     */
    private void updateImages(Variation variation) {
        imageUrls.clear();

        // 共通画像は最後に表示する
        if (variation != null) {
            imageUrls.add(variation.getPresentColorImgPath(goodsDetail.getGoodsCode()));
        }
        for (int i = 1; i <= imageCount; ++i) {
            imageUrls.add(goodsDetail.getImagePath(i));
        }

        // After the refill, the pager and indicator go back to the first page.
        imagePagerAdapter.notifyDataSetChanged();
        pagerIndicator.setupPageCount(imageUrls.size());
        vpImage.setCurrentItem(0);
        pagerIndicator.setActivePage(0);
    }

    /**
     * Makes the size variant current and updates price, goods number, tags, the new badge and the
     * quantity choices.
     */
    private void selectSize(Variation variation) {
        currentVariation = variation;
        this.selectedSizeName = variation.getSizeName();
        updateTags(variation);
        tvPrice.setText(MessageFormat.format(getString(R.string.txt_goods_total_price), variation.getPrice()));
        tvTypeNumber.setText(String.format(getString(R.string.format_goods_number), variation.getGoodsSkuNo()));
        ivNew.setVisibility(variation.isNew() ? View.VISIBLE : View.GONE);
        // 最大10まで、かつ在庫数まで選択できる
        int spinnerLength = 10 < variation.getStockCount() ? 10 :
                variation.getStockCount();
        spnQuantity.setValues(AppUtils.createNumberList(spinnerLength));
        spnQuantity.setClickable(spinnerLength != 0);
        if (spinnerLength == 0) {
            spnQuantity.setTvSpinnerValue(Integer.toString(spinnerLength));
            tvOrderNumber.setText(String.format(getString(R.string.format_order_number), Integer.toString(spinnerLength)));
        } else {
            // Lowers the remembered quantity to fit; for example, quantity 7 with stock 4 becomes
            // 4, while quantity 1 stays 1.
            if (spinnerLength < quantity) {
                quantity = spinnerLength;
                spnQuantity.setDefault(Integer.toString(quantity));
            } else {
                spnQuantity.setDefault(Integer.toString(quantity));
            }
            tvOrderNumber.setText(String.format(getString(R.string.format_order_number), Integer.toString(quantity)));
        }
        // The cart button is disabled only when the size has no stock.
        setPutCartSoldOut(spinnerLength == 0);
    }

    @Override
    public void onResume() {
        // A screen view is sent on every resume, not only on first display.
        super.onResume();
        // Google Analytics送信---------------------------------------------------------------
        AnalyticsTrackers.getInstance().send(goodsSkuNo,
                ScreenType.displayItem);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.screen_004_detail_goods, container, false);
        // Binding must come before initViews, which uses the bound views.
        ButterKnife.bind(this, view);
        initViews();

        return view;
    }

    @Override
    public void onIndexSelected(int index) {
        // Passes the whole current image list and the tapped index, so the preview opens on the
        // same image.
        Intent intent = new Intent(getActivity(), PreviewImageActivity.class);
        intent.putStringArrayListExtra("ARG_GOODS_IMAGES", imageUrls);
        intent.putExtra("ARG_GOODS_IMAGES_INDEX", index);
        startActivity(intent);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Loading starts here, after onCreateView has bound the views and created the adapters.
        loadGoodsDetail();
    }

    @Override
    public void onColorClick(int position) {
        // A tap on the color already selected does nothing and sends no events.
        if (selectedColorIndex == position) {
            return;
        }

        // 前回のバリエーションの解除
        Variation variation = variations.get(selectedColorIndex);
        // The old index is read before it is overwritten, so its flag can be cleared.
        variation.setSelected(false);

        // 今回のバリエーションの選択
        selectedColorIndex = position;
        variations.get(selectedColorIndex).setSelected(true);
        selectVariation(variations.get(selectedColorIndex));

        // Google Analytics送信-------------------------------------------------------------------
        AnalyticsTrackers.getInstance().sendEvent(
                new Event(CategoryType.categoryItem, EventType.click,
                        new Label(goodsSkuNo, variations.get(selectedColorIndex).getColorCode(),
                                LabelType.ItemGoodDetail)));
        sendViewItemEvent();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments both identifiers stay null, and loading ends on the no-item panel.
        if (getArguments() != null) {
            businessCode = getArguments().getString("ARG_BUSINESS_CODE");
            goodsSkuNo = getArguments().getString("ARG_GOODS_SKU_NO");
        }
    }

    @OnClick({R.id.imv_favorite, R.id.btn_goToItemList, R.id.btnPutCart})
    @Override
    public void onClick(View view) {
        // ButterKnife routes the three bound views here; any other view goes to the base class.
        switch (view.getId()) {
            case R.id.imv_favorite:
                onFavoriteClick();
                break;
            case R.id.btnPutCart:
                addToCart();
                // Google Analytics送信---------------------------------------------------------
                AnalyticsTrackers.getInstance().sendEvent(
                        new Event(CategoryType.categoryItem, EventType.click,
                                new Label(goodsSkuNo,
                                        LabelType.ItemGoodDetailBtnCart)));
                // The click is tracked even when addToCart returned early, and it is tracked
                // before the cart response arrives; the extra events need a detail and a
                // variation.
                if (goodsDetail != null && currentVariation != null) {
                    // Repro Emitter Set Add Cart
                    ReproTrackEvent reproTrackEvent = new ReproTrackEvent.ReproTrackEventBuilder()
                            .event(ReproEventType.Click.getEvent())
                            .contentId(goodsSkuNo)
                            .contentName(goodsDetail.getGoodsName())
                            .price(currentVariation.getPrice())
                            .size(currentVariation.getSizeName())
                            .color(currentVariation.getColorName())
                            .businessCode(getString(R.string.repro_buisinesscode_01))
                            .build();
                    ReproManager.getInstance().trackAddToCart(reproTrackEvent);
                    // FireBaseAnalytic Send Add To Cart
                    FirebaseAnalyticsManager.getInstance().sendAddToCartEvent(reproTrackEvent);
                }
                break;
            // Resets the goods tab and then selects it, so the list shows in place of screens
            // stacked on that tab.
            case R.id.btn_goToItemList:
                if (getActivity() instanceof Activity003Main) {
                    // 商品タブに積まれた画面 (この画面など) を閉じて一覧を出す
                    ((Activity003Main) getActivity()).resetTab(TabItem.Goods);
                    ((Activity003Main) getActivity()).selectTab(TabItem.Goods);
                }
                break;
            default:
                super.onClick(view);
                break;
        }
    }
}
