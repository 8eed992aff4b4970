/*
 * Sets up cart and order state by calling the app's repositories directly and blocking until their
 * DataListener answers. It drives the main screen by selecting footer tabs and clicking views,
 * each followed by a fixed 1.5 s idle. In the tests, newCustomer runs before add and order, so add
 * fills a fresh cart and order turns that cart into an order at one store.
 */
package jp.gr.shimamura.shimacolle.screen.fragment;

import static org.junit.Assert.assertTrue;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.function.Consumer;

import jp.gr.shimamura.shimacolle.ApiError;
import jp.gr.shimamura.shimacolle.AppHost;
import jp.gr.shimamura.shimacolle.ShimamuraApplication;
import jp.gr.shimamura.shimacolle.api.CartRepository;
import jp.gr.shimamura.shimacolle.api.OrderRepository;
import jp.gr.shimamura.shimacolle.api.response.CartAddResponse;
import jp.gr.shimamura.shimacolle.api.response.OrderResponse;
import jp.gr.shimamura.shimacolle.listener.DataListener;
import jp.gr.shimamura.shimacolle.model.ModelOrderStatus;
import jp.gr.shimamura.shimacolle.model.ModelStoreInfo;
import jp.gr.shimamura.shimacolle.model.enums.TabItem;
import jp.gr.shimamura.shimacolle.screen.Activity003Main;
import jp.gr.shimamura.shimacolle.util.PrefsUtils;
import jp.shimacolle.R;

/**
 * カート・注文のテストの客: 新しい客になり、カートに入れ、注文しておき、画面の文字を読む
 */
final class Shopper {

    private Shopper() {
    }

    /** 新しい客になる（カートと注文はデバイストークンごと） */
    static void newCustomer() {
        // A random UUID token means no cart or orders left by an earlier test are seen.
        PrefsUtils.putString("KEY_DEVICE_TOKEN", UUID.randomUUID().toString());
    }

    /** 商品をカートに入れておく（商品画面の「カートに入れる」と同じ API） */
    static void add(String goodsSkuNo, int count) {
        // Business code "001" is the same one that order() and chooseShop use.
        Shopper.<CartAddResponse>reply(l -> new CartRepository().addToCart("001", goodsSkuNo, count, l));
    }

    /** カートの商品を店舗に注文しておく */
    static ModelOrderStatus order(String storeCode) {
        return Shopper.<OrderResponse>reply(l -> new OrderRepository().processOrder("001", storeCode, l)).getOrderInfo();
    }

    /** 以前に受取店舗を選んだ客になる */
    static void chooseShop(String storeCode, String storeName) {
        // Only these three fields of the saved shop are set; Gson reads the unquoted keys and
        // single quotes leniently.
        ShimamuraApplication.saveSelectedShop(new Gson().fromJson("{businessCode: '001', storeCode: '" + storeCode
                + "', storeName: '" + storeName + "'}", ModelStoreInfo.class));
    }

    /**
     * The answer is kept in a list because the anonymous listener cannot assign a local variable.
     * An API error throws AssertionError from the callback, and no answer within 15 s fails the
     * assert before get(0) runs.
     */
    private static <T> T reply(Consumer<DataListener<T>> call) {
        List<T> data = new ArrayList<>();
        call.accept(new DataListener<T>() {
            @Override
            public void accept(T items) {
                data.add(items);
            }

            @Override
            public void acceptError(ApiError error) {
                throw new AssertionError(error);
            }
        });
        assertTrue(AppHost.idleUntil(() -> !data.isEmpty(), 15000));
        return data.get(0);
    }

    /** メイン画面の下のタブ（商品タブの中にもカテゴリの TabLayout がある） */
    static TabLayout.Tab tab(Activity003Main main, TabItem item) {
        ViewGroup screen = (ViewGroup) main.findViewById(R.id.viewPager).getParent();
        // item.id is used as the tab's index in the footer, which is the parent's last child.
        return ((TabLayout) screen.getChildAt(screen.getChildCount() - 1)).getTabAt(item.id);
    }

    /** タブを押し、読み込みを待つ */
    static void select(Activity003Main main, TabItem item) {
        tab(main, item).select();
        settle();
    }

    /** view を押し、次の画面や読み込みを待つ */
    static void click(View view) {
        view.performClick();
        settle();
    }

    /** 読み込みや画面の切り替えを待つ */
    static void settle() {
        // A condition that never holds makes this a fixed 1.5 s idle that never returns early.
        AppHost.idleUntil(() -> false, 1500);
    }

    /** 表示中の type の画面（タブの中も探す） */
    private static <T extends Fragment> T top(FragmentManager fm, Class<T> type) {
        for (Fragment f : fm.getFragments()) {
            // Only a resumed fragment counts. The search is depth-first and returns the first
            // match, unlike Screens.shown, which keeps the last.
            if (type.isInstance(f) && f.isResumed()) {
                return type.cast(f);
            }
            T child = f.isAdded() ? top(f.getChildFragmentManager(), type) : null;
            if (child != null) {
                return child;
            }
        }
        return null;
    }

    static <T extends Fragment> T top(Activity003Main main, Class<T> type) {
        return top(main.getSupportFragmentManager(), type);
    }
}
