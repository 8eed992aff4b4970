/*
 * Dialog with no title showing the loading layout over a transparent window background; the back
 * key cannot dismiss it.
 */
package jp.gr.shimamura.shimacolle.screen.view.customviews;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;

import jp.shimacolle.R;

/**
 * 読み込み中ダイアログ: 透明な背景にくるくる。キャンセルできない
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context) {
        super(context);
        // Must come before setContentView, because Android throws if a window feature is requested
        // after content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_loading);
        setCancelable(false);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }
}
