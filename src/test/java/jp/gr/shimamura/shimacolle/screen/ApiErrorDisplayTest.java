/*
 * Opens an item link whose sales period has ended, tries to add it to the cart, and checks both
 * the error dialog's text and that its positive button closes it. It then turns on shop
 * maintenance and checks that switching to the order tab starts MaintenanceActivity. setUp saves
 * SP_KEY_TUTORIAL as true before the launch, and tearDown turns maintenance off again.
 */
package jp.gr.shimamura.shimacolle.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.support.design.widget.TabLayout;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import jp.gr.shimamura.shimacolle.AppHost;
import jp.gr.shimamura.shimacolle.ShimamuraApplication;
import jp.gr.shimamura.shimacolle.model.enums.TabItem;
import jp.shimacolle.R;

/**
 * API の失敗: メッセージのダイアログ、503 はメンテナンス画面
 */
@RunWith(RobolectricTestRunner.class)
public class ApiErrorDisplayTest {

    @Before
    public void setUp() throws Exception {
        AppHost.prepare();
        ShimamuraApplication.saveBoolean("SP_KEY_TUTORIAL", true);
    }

    @After
    public void tearDown() throws Exception {
        AppHost.shop("/stub/maintenance?on=false");
    }

    @Test
    public void aFailedCallShowsItsMessageAndA503TheMaintenanceScreen() throws Exception {
        // 販売期間の終わった商品をリンクから開き、カートに入れようとする
        ActivityController<? extends Activity> main = AppHost.start(new Intent(Intent.ACTION_VIEW,
                Uri.parse("shimacolle://item?goodsSkuNo=101-0006-18"), RuntimeEnvironment.getApplication(), Activity003Main.class));
        // The item detail has loaded once the item number line shows this SKU.
        assertTrue(AppHost.idleUntil(() -> {
            TextView number = main.get().findViewById(R.id.tvTypeNumber);
            return number != null && number.isShown() && number.getText().toString().equals("品番：101-0006-18");
        }, 15000));
        AppHost.click(main.get().findViewById(R.id.btnPutCart));
        // Waits for a dialog that has a message view, not just any dialog.
        assertTrue(AppHost.idleUntil(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(android.R.id.message) != null, 10000));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(main.get().getString(R.string.err_info_term_out),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // button1 is the dialog's positive button.
        AppHost.click(dialog.findViewById(android.R.id.button1));
        assertFalse(dialog.isShowing());

        // メンテナンスが始まってから注文状況タブを開く
        AppHost.shop("/stub/maintenance?on=true");
        TabLayout tabs = ((Activity003Main) main.get()).tabLayout;
        // The tab views sit under the TabLayout's first child, and TabItem.Order.id is used as the
        // index of the order tab among them.
        AppHost.click(((ViewGroup) tabs.getChildAt(0)).getChildAt(TabItem.Order.id));
        // AppHost.next waits up to 10 seconds for the next activity started from main.
        assertTrue(AppHost.next(main, 10000).get() instanceof MaintenanceActivity);
    }
}
