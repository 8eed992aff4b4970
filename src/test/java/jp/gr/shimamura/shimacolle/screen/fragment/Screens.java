/*
 * Finds what is on screen by walking the fragment tree and keeping fragments whose views are
 * really visible. It waits by polling AppHost.idleUntil with a condition until the condition holds
 * or a timeout ends. Tab taps redraw the hierarchy until the ViewPager reaches the page. Other
 * helpers read grid titles, the last dialog's message and logged analytics events.
 */
package jp.gr.shimamura.shimacolle.screen.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.Uri;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

import jp.gr.shimamura.shimacolle.AppHost;
import jp.gr.shimamura.shimacolle.screen.Activity003Main;
import jp.shimacolle.R;

/**
 * 商品・お気に入りのテストの共通: 利用者の操作と、見えるものの読み取り
 */
final class Screens {

    private Screens() {
    }

    /** shimacolle:// のリンクでメイン画面を開く */
    static Activity003Main open(String link) throws Exception {
        return (Activity003Main) AppHost.start(new Intent(Intent.ACTION_VIEW, Uri.parse(link))
                .setClassName("jp.shimacolle", Activity003Main.class.getName())).get();
    }

    /** フッターのタブ (ViewPager の隣) */
    static TabLayout footer(Activity003Main main) {
        // The footer is child 1 of the ViewPager's parent; Shopper.tab reaches the same bar as the
        // last child.
        return (TabLayout) ((ViewGroup) main.findViewById(R.id.viewPager).getParent()).getChildAt(1);
    }

    static void tapTab(Activity003Main main, int index) {
        tapTab(footer(main), main.findViewById(R.id.viewPager), index);
    }

    /** 商品タブのカテゴリのタブを押す */
    static void tapCategory(Activity003Main main, int index) {
        View goods = await(main, Fragment003MainGoods.class).getView();
        tapTab(goods.findViewById(R.id.tabLayout), goods.findViewById(R.id.viewPager), index);
    }

    /** タブを押し、ページが切り替わるまで画面を描く (描画がスクロールを進める) */
    private static void tapTab(TabLayout tabs, ViewPager pager, int index) {
        // A TabLayout's child 0 is the strip holding one view per tab, so index picks the tab.
        AppHost.click(((ViewGroup) tabs.getChildAt(0)).getChildAt(index));
        // A 1x1 bitmap is enough, because the drawing only has to run, not be seen.
        Canvas canvas = new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
        AppHost.idleUntil(() -> {
            pager.getRootView().draw(canvas);
            // Page index sits at scrollX = index x page width; for example, index 2 of 360 px
            // pages is at 720. The wait gives up after 5 s without failing.
            return pager.getScrollX() == index * pager.getWidth();
        }, 5000);
    }

    /** 商品タブで表示中のカテゴリの一覧 (読み込まれるまで待つ) */
    static Fragment003MainGoodsList goodsList(Activity003Main main) {
        Fragment003MainGoodsList list = await(main, Fragment003MainGoodsList.class);
        // Waits until the grid has at least one row; after 10 s it returns the list anyway.
        AppHost.idleUntil(() -> grid(list).getChildCount() > 0, 10000);
        return list;
    }

    /** その商品の詳細が出るまで待つ */
    static View detail(Activity003Main main, String name) {
        View detail = await(main, Fragment004DetailGoods.class).getView();
        // Returns null if the title never matches within 10 s.
        return AppHost.idleUntil(() -> text(detail, R.id.tvTitle).equals(name), 10000) ? detail : null;
    }

    static RecyclerView grid(Fragment fragment) {
        return fragment.getView().findViewById(R.id.rcv_items);
    }

    /** 画面に見えている (ViewPager の隣のページでない) 一番上のその型の画面、なければ null */
    static <T extends Fragment> T shown(FragmentManager fm, Class<T> type) {
        T found = null;
        for (Fragment f : fm.getFragments()) {
            if (type.isInstance(f) && f.getView() != null && onScreen(f.getView())) found = type.cast(f);
            T child = f.isAdded() ? shown(f.getChildFragmentManager(), type) : null;
            found = child != null ? child : found;
        }
        return found;
    }

    static <T extends Fragment> T await(Activity003Main main, Class<T> type) {
        // Returns null if nothing is shown within 10 s; the second shown() call fetches what the
        // wait saw.
        AppHost.idleUntil(() -> shown(main.getSupportFragmentManager(), type) != null, 10000);
        return shown(main.getSupportFragmentManager(), type);
    }

    private static boolean onScreen(View view) {
        // getGlobalVisibleRect is false when none of the view lies on screen, as with ViewPager
        // pages beside the current one.
        return view.isShown() && view.getGlobalVisibleRect(new Rect());
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static void tap(View root, int id) {
        AppHost.click(root.findViewById(id));
    }

    /** 一覧がその商品名を見せるまで待つ */
    static boolean shows(Fragment fragment, List<String> titles) {
        return AppHost.idleUntil(() -> titles(grid(fragment)).equals(titles), 10000);
    }

    /** 一覧に見えている商品名 */
    static List<String> titles(ViewGroup list) {
        List<String> titles = new ArrayList<>();
        // An off-screen list gives an empty list, so shows() keeps waiting until its page is in
        // view.
        for (int i = 0; onScreen(list) && i < list.getChildCount(); i++) {
            titles.add(text(list.getChildAt(i), R.id.tvTitle));
        }
        return titles;
    }

    /** 並び替えを押して出るシート */
    static Dialog sortSheet(Activity003Main main, View list) {
        AppHost.click(list.findViewById(R.id.tvOrderNewest));
        // Gives the bottom sheet 300 ms to appear; null comes back if no BottomSheetFragment was
        // added.
        AppHost.idleUntil(() -> false, 300);
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof BottomSheetFragment) return ((BottomSheetFragment) f).getDialog();
        }
        return null;
    }

    /** 最後に出たダイアログの文 */
    static String message() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView text = dialog == null ? null : dialog.findViewById(android.R.id.message);
        // With no dialog, or one without a message view, the result is an empty string.
        return text == null ? "" : text.getText().toString();
    }

    /** アナリティクスに送ったイベントか */
    static boolean tracked(String event) {
        // Looks for a log line under the tag jp.shimacolle whose message is exactly "event "
        // followed by the name.
        return ShadowLog.getLogsForTag("jp.shimacolle").stream().anyMatch(l -> l.msg.equals("event " + event));
    }
}
