/*
 * Before each test, opens from the order-status list the detail of a two-line order: one piece of
 * one item and two of another. One test checks the shown texts and the map, barcode and phone
 * actions. The other cancels each line through its confirmation dialog, and the whole order must
 * then read as cancelled, both here and back in the list.
 */
package jp.gr.shimamura.shimacolle.screen.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

import jp.gr.shimamura.shimacolle.AppConfig;
import jp.gr.shimamura.shimacolle.AppHost;
import jp.gr.shimamura.shimacolle.model.ModelOrderStatus;
import jp.gr.shimamura.shimacolle.model.enums.TabItem;
import jp.gr.shimamura.shimacolle.screen.Activity003Main;
import jp.shimacolle.R;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Fragment009OrderDetailTest {

    /**
     * Filled by setUp for each test: the placed order, read for its number, and the main activity
     * showing its detail.
     */
    private ModelOrderStatus order;
    private Activity003Main main;

    @Before
    public void setUp() throws Exception {
        AppHost.prepare();
        Shopper.newCustomer();
        Shopper.add("101-0001-11", 1);
        // Two of this SKU plus one of the first make the three pieces shown as 合計3点.
        Shopper.add("102-0002-18", 2);
        order = Shopper.order("0101");
        main = AppHost.launchMain();
        Shopper.select(main, TabItem.Order);
        RecyclerView orders = Shopper.top(main, Fragment008OrderStatus.class).getView().findViewById(R.id.rcv_orderStatus);
        Shopper.click(orders.getChildAt(0));
    }

    @Test
    public void detailShowsStatusStoreBarcodeAndItemsAndCallsTheShop() throws Exception {
        View detail = Shopper.top(main, Fragment009OrderDetail.class).getView();
        List<String> texts = AppHost.texts(detail);
        assertTrue(texts.containsAll(Arrays.asList("ご注文を受け付けました", "注文番号：" + order.getOrderNo(),
                "しまコレ 大宮店", "電話番号：048-000-0101", "裏起毛 プルオーバーパーカー", "合計3点", "5,980円")));

        // 地図アプリで店舗を開く
        Shopper.click(detail.findViewById(R.id.btnViewStoreOnMapApp));
        // The map button starts an activity whose data is a geo: URI for the store.
        assertTrue(shadowOf(main).getNextStartedActivity().getDataString().startsWith("geo:35.906"));

        // バーコード（JAN: 0000 + 注文番号 + 00 + チェックデジット）、タッチで画面を明るくし、もう一度で戻す
        WebView barcode = detail.findViewById(R.id.wv_barcode);
        // matches() needs the whole URL to fit the pattern, so nothing may follow the single check
        // digit.
        assertTrue(shadowOf(barcode).getLastLoadedUrl().matches(
                AppConfig.BARCODE_URL + "0000" + order.getOrderNo() + "00\\d"));
        barcode.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        // The first touch sets the window to full brightness (1.0). The second sets -1, which in
        // WindowManager.LayoutParams means the system brightness applies again.
        assertEquals(1.0f, main.getWindow().getAttributes().screenBrightness, 0);
        barcode.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertEquals(-1.0f, main.getWindow().getAttributes().screenBrightness, 0);

        // 電話番号: 確かめてから電話をかける
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        TextView phone = detail.findViewById(R.id.txtStorePhoneNumber);
        // The number is a Spanned carrying a ClickableSpan, and its onClick is called directly, as
        // a tap on the link would.
        Spanned link = (Spanned) phone.getText();
        link.getSpans(0, link.length(), ClickableSpan.class)[0].onClick(phone);
        // answer reads the dialog before pressing: the number as the message, then the two button
        // labels. The positive button places the call.
        assertEquals(Arrays.asList("048-000-0101", "キャンセル", "電話をかける"), answer(DialogInterface.BUTTON_POSITIVE));
        // With CALL_PHONE granted above, confirming starts ACTION_CALL straight away.
        Intent call = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:048-000-0101", call.getDataString());
    }

    @Test
    public void cancellingAnItemAsksCancelsItOnTheServerAndTheListShowsIt() throws Exception {
        View detail = Shopper.top(main, Fragment009OrderDetail.class).getView();
        RecyclerView items = detail.findViewById(R.id.rcvProducts);
        // A snapshot of the status slider taken before any cancel, compared after the detail
        // reloads.
        Bitmap slider = picture(detail.findViewById(R.id.view_orderStatusSlider));

        Shopper.click(items.getChildAt(0).findViewById(R.id.deleteContainer));
        // Answering no first must leave the item as it was.
        assertEquals("この商品の注文をキャンセルしますか？", answer(DialogInterface.BUTTON_NEGATIVE).get(0));
        assertFalse(AppHost.texts(items).contains("お客様のご都合によりキャンセルされました"));
        Shopper.click(items.getChildAt(0).findViewById(R.id.deleteContainer));
        answer(DialogInterface.BUTTON_POSITIVE);
        // Only the cancelled first line shows the cancel reason; the second line is untouched.
        assertTrue(AppHost.texts(items.getChildAt(0)).contains("お客様のご都合によりキャンセルされました"));
        assertFalse(AppHost.texts(items.getChildAt(1)).contains("お客様のご都合によりキャンセルされました"));
        // 読み直しても、状況のスライダーは同じ大きさで描かれる
        assertTrue(slider.sameAs(picture(detail.findViewById(R.id.view_orderStatusSlider))));

        // Cancelling the remaining line leaves no active line, and the order itself must then show
        // as cancelled.
        Shopper.click(items.getChildAt(1).findViewById(R.id.deleteContainer));
        answer(DialogInterface.BUTTON_POSITIVE);
        assertTrue(AppHost.texts(detail).contains("キャンセル（お客様都合）"));
        main.onBackPressed();
        // Back returns to the order list, which must show the same cancelled status once it has
        // reloaded.
        Shopper.settle();
        RecyclerView orders = Shopper.top(main, Fragment008OrderStatus.class).getView().findViewById(R.id.rcv_orderStatus);
        assertTrue(AppHost.texts(orders.getChildAt(0)).contains("キャンセル（お客様都合）"));
    }

    /** 表示中の確認ダイアログの文字を読み、ボタンを押す */
    private static List<String> answer(int button) {
        // The texts are read before the click because pressing an AlertDialog button dismisses it.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        List<String> texts = AppHost.texts(dialog.getWindow().getDecorView());
        dialog.getButton(button).performClick();
        Shopper.settle();
        return texts;
    }

    private static Bitmap picture(View view) {
        // The view must already be laid out, since createBitmap throws on a width or height of 0.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }
}
