package jp.gr.shimamura.shimacolle;

import jp.shimacolle.R;

/**
 * カスタムビューの属性 (styleable) の定義
 */
public class ViewAttributes {

    public static class SpinnerStyleable {
        /** CustomSpinner のレイアウト属性: 0番目の文字列が "cart" ならカート用のレイアウト */
        public static final int[] SpinnerLayout = R.styleable.SpinnerLayout;
    }
}
