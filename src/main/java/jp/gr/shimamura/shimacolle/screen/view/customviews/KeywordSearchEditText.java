/*
 * Edit text that reports a back-key release to a listener while the input method is still handling
 * keys, then lets normal processing continue.
 */
package jp.gr.shimamura.shimacolle.screen.view.customviews;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;
import android.view.KeyEvent;

/**
 * Custom edit text for keyword search, used for detecting back presses for ime
 */
public class KeywordSearchEditText extends AppCompatEditText {

    public interface OnImeBackListener {
        void onImeBack();
    }

    private OnImeBackListener imeBackListener;

    public KeywordSearchEditText(Context context) {
        super(context);
    }

    public KeywordSearchEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KeywordSearchEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        // Checking ACTION_UP gives one callback per press, since a press also produces an
        // ACTION_DOWN.
        if(event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP
                && imeBackListener != null) {
            imeBackListener.onImeBack();
        }

        // The event is passed on unconsumed, so the default handling of the back key still runs
        // after the listener.
        return super.onKeyPreIme(keyCode, event);
    }

    public void setOnEditTextImeBackListener(OnImeBackListener imeBackListener) {
        this.imeBackListener = imeBackListener;
    }
}
