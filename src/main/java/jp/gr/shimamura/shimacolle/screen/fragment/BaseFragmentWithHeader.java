/*
 * Shared header behaviour for fragments: a menu or back button, a logo or title, a notification
 * bell and its badge, all bound by ButterKnife. On each resume, fragments that are one of four
 * main screens fetch notifications and update the badge from the result. headerMode starts as
 * Drawer and changes to Back only through showBackHeader. That mode decides whether a menu tap
 * opens the main activity's drawer or goes back. Bell taps store the current notification count in
 * preferences, open the notification web page and send analytics events.
 */
package jp.gr.shimamura.shimacolle.screen.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import jp.gr.shimamura.shimacolle.ApiError;
import jp.gr.shimamura.shimacolle.AppConfig;
import jp.gr.shimamura.shimacolle.ShimamuraApplication;
import jp.gr.shimamura.shimacolle.api.AppRepository;
import jp.gr.shimamura.shimacolle.api.response.NotificationResponse;
import jp.gr.shimamura.shimacolle.listener.DataListener;
import jp.gr.shimamura.shimacolle.model.analytics.AnalyticsTrackers;
import jp.gr.shimamura.shimacolle.model.analytics.CategoryType;
import jp.gr.shimamura.shimacolle.model.analytics.Event;
import jp.gr.shimamura.shimacolle.model.analytics.EventType;
import jp.gr.shimamura.shimacolle.model.analytics.Label;
import jp.gr.shimamura.shimacolle.model.analytics.LabelType;
import jp.gr.shimamura.shimacolle.model.firebase.FirebaseAnalyticsManager;
import jp.gr.shimamura.shimacolle.model.repro.ReproContentType;
import jp.gr.shimamura.shimacolle.model.repro.ReproEventType;
import jp.gr.shimamura.shimacolle.model.repro.ReproManager;
import jp.gr.shimamura.shimacolle.model.repro.ReproTrackEvent;
import jp.gr.shimamura.shimacolle.screen.Activity003Main;
import jp.gr.shimamura.shimacolle.screen.WebViewActivity;
import jp.gr.shimamura.shimacolle.util.AppUtils;
import jp.gr.shimamura.shimacolle.util.PrefsUtils;
import jp.gr.shimamura.shimacolle.util.TrackingUtils;
import jp.shimacolle.R;

public class BaseFragmentWithHeader extends LogFragment {

    //ヘッダ関連
    @BindView(R.id.ivMenu)
    ImageView ivMenu; //drawer開くボタン
    @BindView(R.id.ivLogo)
    ImageView ivLogo; //ロゴ
    @BindView(R.id.tvHeaderTitle)
    TextView tvHeaderTitle; //ヘッダーの文字
    @BindView(R.id.ivBell)
    ImageView ivBell; //お知らせボタン

    @BindView(R.id.imv_notificationBadge)
    View imvNotificationBadge; //お知らせバッジ

	//ヘッダ関連
    private HeaderMode headerMode = HeaderMode.Drawer;
    public enum HeaderMode{
    	Drawer,
        Back
    }

	/**
	 * A null response or a null or empty list changes nothing, so the badge keeps its previous
	 * visibility. The shared static count is overwritten before the application's hasNotifications
	 * is read.
	 */
	private void updateNotificationBadge(NotificationResponse notificationResponse) {
		if (notificationResponse != null && notificationResponse.getNotifications() != null && !notificationResponse.getNotifications().isEmpty()) {
			ShimamuraApplication.notificationCount = AppUtils.getMaxId(notificationResponse.getNotifications());
			imvNotificationBadge.setVisibility(ShimamuraApplication.instance.hasNotifications() ? View.VISIBLE : View.GONE);
		}
	}

	private void handleNavigationClick() {
		// Guards against taps that arrive after the fragment is detached, when getActivity()
		// returns null.
		if (headerMode == null || getActivity() == null) return;
		switch (headerMode) {
			case Drawer:
				// In Drawer mode the tap is silently ignored if the host activity is not
				// Activity003Main.
				if (getActivity() instanceof Activity003Main) ((Activity003Main) getActivity()).openDrawer();
				break;
			case Back:
				getActivity().onBackPressed();
				break;
			default:
				break;
		}
	}

	private void loadNotificationBadge() {
        // Only these four screens request notifications, so the badge on any other subclass keeps
        // whatever visibility the layout gives it.
        boolean isMainFragment = this instanceof Fragment003MainGoods || this instanceof Fragment005Favorite || this instanceof Fragment006Cart || this instanceof Fragment008OrderStatus;
        if (isMainFragment) {
	        new AppRepository().getInfos(new DataListener<NotificationResponse>() {
		        @Override
		        public void accept(NotificationResponse notificationResponse) {
			        updateNotificationBadge(notificationResponse);
		        }

		        // A failed request is ignored, which leaves the badge and the shared count
		        // unchanged.
		        @Override
		        public void acceptError(ApiError apiError) {
		        }
	        });
        }
	}

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so each return to a main screen issues a new request.
        loadNotificationBadge();
    }

    /**
     * Only swaps logo and title; unlike showBackHeader, it leaves headerMode, the bell and the
     * menu icon as they are.
     */
    protected void showLogoHeader(){
        ivLogo.setVisibility(View.VISIBLE);
        tvHeaderTitle.setVisibility(View.GONE);
    }

    /**
     * title is a string resource id. After this call, menu taps go back instead of opening the
     * drawer, and the bell is hidden.
     */
    protected void showBackHeader(int title){
        headerMode = HeaderMode.Back;
        ivLogo.setVisibility(View.GONE);
        ivBell.setVisibility(View.GONE);
        ivMenu.setImageResource(R.drawable.ic_back);
        tvHeaderTitle.setVisibility(View.VISIBLE);
        tvHeaderTitle.setText(title);
    }

    /**
     * Changes only the icon; what a tap does still follows headerMode.
     */
    protected void setMenuIcon(int res) {
        ivMenu.setImageResource(res);
    }

    @OnClick({R.id.ivBell, R.id.ivMenu, R.id.view_menu})
    public void onClick(View view) {
    	TrackingUtils.trackEvent("onClick", view.toString());
    	switch (view.getId()) {
	    	case R.id.ivMenu:
	    	case R.id.view_menu:
		    	handleNavigationClick();

				AnalyticsTrackers.getInstance().sendEvent(new Event(CategoryType.categoryHeader, EventType.click, new Label(LabelType.HeaderBtnMenu)));

			    break;

		    case R.id.ivBell:
				// Saves the count from the most recent successful fetch before the notification
				// page opens.
				PrefsUtils.putInt("SP_KEY_NOTIFCATIONS_MAX_NUM", ShimamuraApplication.notificationCount);
			    WebViewActivity.start(getActivity(), AppConfig.INFO_URL, getString(R.string.notification_page));

				AnalyticsTrackers.getInstance().sendEvent(new Event(CategoryType.categoryHeader, EventType.click, new Label(LabelType.HeaderBtnNotice)));
				// The same event object is sent to both Repro and Firebase.
				ReproTrackEvent event = new ReproTrackEvent.ReproTrackEventBuilder()
						.screenType(ReproTrackEvent.ReproScreenType.VIEW_NOTICE)
						.event(ReproEventType.View.getEvent())
						.contentId(ReproContentType.displayNotice.getContentId())
						.contentName(ReproContentType.displayNotice.getContentName())
						.build();
				ReproManager.getInstance().trackViewEvent(event);
				FirebaseAnalyticsManager.getInstance().sendViewLogEvent(event);
			    break;
	    }
    }
}
