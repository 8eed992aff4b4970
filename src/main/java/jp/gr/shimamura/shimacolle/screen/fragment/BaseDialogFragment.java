/*
 * Base dialog fragment that reports each lifecycle step to TrackingUtils under the runtime
 * subclass's simple name, so every subclass is tracked without extra code. It builds a dialog with
 * no title bar that asks for the soft keyboard on open. It keeps the host Activity in a field
 * between onAttach and onDetach. When the ivClose view is clicked it dismisses itself:
 * BaseDialogFragment_ViewBinding sets and clears the header view fields, and its click listener
 * forwards to onClick.
 */
package jp.gr.shimamura.shimacolle.screen.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import jp.gr.shimamura.shimacolle.util.TrackingUtils;
import jp.shimacolle.R;

public class BaseDialogFragment extends DialogFragment {

    @BindView(R.id.ivClose)
    ImageView ivClose;

    //ヘッダ関連
	@BindView(R.id.ivMenu)
	ImageView ivMenu; //drawer開くボタン
	@BindView(R.id.ivLogo)
	ImageView ivLogo; //ロゴ
	@BindView(R.id.tvHeaderTitle)
	TextView tvHeaderTitle; //ヘッダーの文字
	@BindView(R.id.ivBell)
	ImageView ivBell; //お知らせボタン

	@BindView(R.id.tvClear)
	TextView tvClear;

	/**
	 * Host Activity, set in onAttach and reset to null in onDetach, so subclasses can rely on it
	 * only while the fragment is attached.
	 */
	protected Activity activity;

	@Override
	public void onResume() {
		super.onResume();
		TrackingUtils.trackEvent(getClass().getSimpleName(), "onResume");
	}

	@Override
	public void onPause() {
		// In the teardown callbacks the event is sent before calling super, while in the setup
		// callbacks it is sent after super returns.
		TrackingUtils.trackEvent(getClass().getSimpleName(), "onPause");
		super.onPause();
	}

	@Override
	public void onDestroy() {
		TrackingUtils.trackEvent(getClass().getSimpleName(), "onDestroy");
		super.onDestroy();
	}

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
		TrackingUtils.trackEvent(getClass().getSimpleName(), "onCreateDialog");
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Removes the dialog's title bar and asks for the soft keyboard to be shown when the
        // dialog window opens.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
	    dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        return dialog;
    }


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		TrackingUtils.trackEvent(getClass().getSimpleName(), "onCreateView");
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		TrackingUtils.trackEvent(getClass().getSimpleName(), "onAttach");
		// Throws ClassCastException if the fragment is attached to a Context that is not an
		// Activity.
		activity = (Activity) context;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TrackingUtils.trackEvent(getClass().getSimpleName(), "onCreate");
	}

	@Override
	public void onDetach() {
		TrackingUtils.trackEvent(getClass().getSimpleName(), "onDetach");
		activity = null;
		super.onDetach();
	}

	@Override
	public void onStart() {
		super.onStart();
		TrackingUtils.trackEvent(getClass().getSimpleName(), "onStart");
	}

	@Override
	public void onStop() {
		TrackingUtils.trackEvent(getClass().getSimpleName(), "onStop");
		super.onStop();
	}

	@OnClick(R.id.ivClose)
	public void onClick(View view) {
		// Every click routed here is tracked with the view's toString(); only ivClose then
		// dismisses, and any other id falls through the switch after tracking alone.
		TrackingUtils.trackEvent("onClick", view.toString());
		switch (view.getId()) {
			case R.id.ivClose:
				dismiss();
				break;
		}
	}
}
