/*
 * Feeds goods cards to a RecyclerView from a list of ModelGoods held by reference.
 * onCreateViewHolder inflates a card, and its ViewHolder binds the views and sets a card outline.
 * onBindViewHolder fills the image, new badge, title, price, heart and tags, and wires card and
 * tag clicks to the IndexedItemListener. A heart tap goes through onFavoriteClick: removing asks
 * for confirmation, and adding is gated by FavoriteManager's limit check. Both paths end in
 * toggleFavorite, which updates FavoriteManager, sets the heart state, refreshes the row and sends
 * an analytics event.
 */
package jp.gr.shimamura.shimacolle.screen.adapter;

import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.lujun.androidtagview.TagContainerLayout;
import co.lujun.androidtagview.TagView;

import java.util.List;

import jp.gr.shimamura.shimacolle.FavoriteManager;
import jp.gr.shimamura.shimacolle.listener.ConfirmListener;
import jp.gr.shimamura.shimacolle.listener.IndexedItemListener;
import jp.gr.shimamura.shimacolle.model.ModelGoods;
import jp.gr.shimamura.shimacolle.model.analytics.AnalyticsTrackers;
import jp.gr.shimamura.shimacolle.model.analytics.CategoryType;
import jp.gr.shimamura.shimacolle.model.analytics.Event;
import jp.gr.shimamura.shimacolle.model.analytics.EventType;
import jp.gr.shimamura.shimacolle.model.analytics.Label;
import jp.gr.shimamura.shimacolle.model.analytics.LabelType;
import jp.gr.shimamura.shimacolle.model.firebase.FirebaseAnalyticsManager;
import jp.gr.shimamura.shimacolle.model.repro.ReproEventType;
import jp.gr.shimamura.shimacolle.model.repro.ReproManager;
import jp.gr.shimamura.shimacolle.model.repro.ReproTrackEvent;
import jp.gr.shimamura.shimacolle.screen.view.CardOutlineProvider;
import jp.gr.shimamura.shimacolle.screen.view.customviews.GoodsImageView;
import jp.gr.shimamura.shimacolle.util.CommonUtils;
import jp.gr.shimamura.shimacolle.util.ViewUtils;
import jp.shimacolle.R;

public class AdapterGoods extends RecyclerView.Adapter<AdapterGoods.ViewHolder> {

    private final static String TAG = AdapterGoods.class.getName();
    private IndexedItemListener listener;

    private List<ModelGoods> goods;

    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.ivGoods) GoodsImageView ivGoods;
        @BindView(R.id.ivNew) ImageView ivNew;
        @BindView(R.id.tagGroup) TagContainerLayout tagGroup;
        @BindView(R.id.tvTitle) TextView tvTitle;
        @BindView(R.id.tvPrice) TextView tvPrice;
        @BindView(R.id.ivFavorite) ImageView ivFavorite;
        @BindView(R.id.view_favorite) View viewFavorite;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            // The outline provider sets the outline the framework uses for this card's shadow and
            // clipping.
            view.setOutlineProvider(new CardOutlineProvider());
        }
    }

    public AdapterGoods(List<ModelGoods> goods, IndexedItemListener lst) {
        super();
        this.listener = lst;
        this.goods = goods;
    }

    private void setupTags(TagContainerLayout tagContainerLayout, ModelGoods goods) {
        // Existing tags are cleared before the new ones are set, so a recycled holder does not
        // keep the tags of the goods it showed before.
        tagContainerLayout.removeAllTags();
        tagContainerLayout.setTags(goods.toTags(tagContainerLayout.getContext()));
    }

    private void onFavoriteClick(ModelGoods goods, ViewHolder holder, int position) {
        // The branch follows the goods' current favorite flag. An existing favorite first gets a
        // confirm dialog, and only onPositive removes it; onNegative does nothing.
        if (goods.isFavoriteAdded()) {//　remove
            ViewUtils.showConfirmDialog(
                    holder.itemView.getContext(),
                    R.string.txt_favorite_remove_confirm,
                    R.string.txt_yes,
                    R.string.txt_no,
                    new ConfirmListener() {
                        @Override
                        public void onPositive() {
                            toggleFavorite(goods, holder, position);
                        }
                        @Override
                        public void onNegative() {

                        }
                    });
        } else {//　add
            // Adding and both wish-list events happen only when showLimitDialogIfFull returns
            // false.
            if (!FavoriteManager.getInstance().showLimitDialogIfFull(holder.itemView.getContext())) {
                // add to favorite
                toggleFavorite(goods, holder, position);
                // send repro event
                ReproTrackEvent reproEvent = new ReproTrackEvent.ReproTrackEventBuilder()
                        .event(ReproEventType.Click.getEvent())
                        .contentId(goods.goodsSkuNo)
                        .contentName(goods.goodsName)
                        .price(goods.price)
                        .businessCode("01")
                        .build();
                ReproManager.getInstance().trackAddToWishList(reproEvent);
                FirebaseAnalyticsManager.getInstance().sendAddToWishListEvent(reproEvent);
            }
        }
    }

    private void toggleFavorite(ModelGoods goods, ViewHolder holder, int position) {
        FavoriteManager.getInstance().setFavorite(goods.businessCode, goods.goodsSkuNo, goods.isFavoriteAdded());
        // The callback passed to setLikeState asks the adapter to re-bind this row through
        // notifyItemChanged, at the position captured when the click handler was set.
        ViewUtils.setLikeState(holder.ivFavorite, () -> {
            notifyItemChanged(position);
        }, goods.isFavoriteAdded());
        // This like event is sent on both add and remove, labelled with the SKU under
        // CategoryType.categoryTop.
        Event likeRankingEvent = new Event(CategoryType.categoryTop, EventType.click, new Label(goods.goodsSkuNo, LabelType.LikeGoods));
        AnalyticsTrackers.getInstance().sendEvent(likeRankingEvent);
    }

    @Override
    public int getItemCount() {
        return goods.size();
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create ViewHolder
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // The layout is inflated against the parent for its layout params but not attached,
        // because RecyclerView attaches the holder's view itself.
        View itemView = inflater.inflate(R.layout.item_goods, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        // The click lambdas and the tag listener below capture this goods item and this position
        // as they are at bind time.
        final ModelGoods goods = this.goods.get(position);
        // goods image
        CommonUtils.loadImageUrl(holder.ivGoods, goods.getGeneralGoodsImagePath());
        holder.ivNew.setVisibility(goods.isNew? View.VISIBLE: View.GONE);

        // click listener
        holder.itemView.setOnClickListener(view -> listener.onItemChanged(position, goods));
        // title
        holder.tvTitle.setText(goods.goodsName);
        // price
        holder.tvPrice.setText(String.format(holder.tvPrice.getContext().getString(R.string.format_price), goods.price));
        // like btn
        holder.viewFavorite.setOnClickListener(view -> onFavoriteClick(goods, holder, position));
        // The heart drawable is chosen from the favorite flag on every bind, so a recycled row
        // does not keep the previous goods' state.
        holder.ivFavorite.setBackgroundResource(goods.isFavoriteAdded()? R.drawable.ic_like00012: R.drawable.ic_like_off);
        // new badge
        holder.ivNew.setVisibility(goods.isNew? View.VISIBLE: View.GONE);
        // tags
        holder.tagGroup.setTagTypeface(Typeface.DEFAULT_BOLD);
        // A tag tap reports the same position and goods as a tap on the card; cross and long
        // clicks are left empty.
        holder.tagGroup.setOnTagClickListener(new TagView.OnTagClickListener() {
            @Override
            public void onTagCrossClick(int tagPosition) {

            }

            @Override
            public void onTagClick(int tagPosition, String text) {
                listener.onItemChanged(position, goods);
            }

            @Override
            public void onTagLongClick(int tagPosition, String text) {

            }
        });
        // setup
        setupTags(holder.tagGroup, goods);
    }
}
