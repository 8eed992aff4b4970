/*
 * Drives the slide-out menu list from the MenuItem enum, one row per constant in declaration
 * order, so the enum order is the on-screen order. getView sets each row's title from a string
 * resource, sizes and picks its icon so that only the last row gets the browser-sized export icon,
 * shows a badge on the notification row when the application reports notifications, and sends taps
 * to the MenuItemListener.
 */
package jp.gr.shimamura.shimacolle.screen.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import jp.gr.shimamura.shimacolle.AppConfig;
import jp.gr.shimamura.shimacolle.ShimamuraApplication;
import jp.gr.shimamura.shimacolle.listener.MenuItemListener;
import jp.shimacolle.R;

public class AdapterSlideMenu extends BaseAdapter {
    private MenuItemListener listener;
    /**
     * Each constant pairs a title string resource with an optional link; NotificationSettings uses
     * the one-argument constructor, so its urlDetail stays null just like the constants given null
     * explicitly.
     */
    public enum MenuItem {
        NOTIFICATION(R.string.notification_page, null),
        AboutApp(R.string.menu1_about_app, null),
        FAQ(R.string.menu2_faq, AppConfig.FAQ_URL),
        NotificationSettings(R.string.menu3_notification_settings),
        TERMS(R.string.menu4_term, AppConfig.TERMS_URL),
        PrivacyPolicy(R.string.menu5_privacy_policy, AppConfig.PRIVACY_URL),
        OfficialSite(R.string.menu6_official_site, "https://www.apparel-store.example/store/?app=collection");

        MenuItem(int title) {
            this.title = title;
        }

        MenuItem(int title, CharSequence urlDetail) {
            this.title = title;
            this.urlDetail = urlDetail;
        }

        public int title;
        public CharSequence urlDetail;
    }

    private void setClickAction(View view, MenuItem item) {
        // The listener is read at tap time, so one set after the rows exist still gets the clicks;
        // the click handler is replaced on every getView, so a recycled row reports the item it
        // now shows.
        view.setOnClickListener(v -> {
            if (listener != null) {
                listener.onMenuItemClick(item);
            }
        });
    }

    public void setListener(MenuItemListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        // Seven rows, one per enum constant.
        return MenuItem.values().length;
    }

    @Override
    public Object getItem(int position) {
        return MenuItem.values()[position];
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MenuItem item = MenuItem.values()[position];
        String title = parent.getContext().getString(item.title);
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_menu, parent, false);
            ViewHolder holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }
        ViewHolder holder = (ViewHolder) convertView.getTag();
        holder.tvMenu.setText(title);

        // Only the last position, OfficialSite at index 6 of 7, uses ic_browser_size and every
        // other row uses height_icon; moving another constant to the end moves this size and the
        // export icon to it.
        int size = holder.tvMenu.getContext().getResources().getDimensionPixelSize(
                position != MenuItem.values().length - 1 ? R.dimen.height_icon : R.dimen.ic_browser_size
        );
        // Width and height get the same value, keeping the icon square.
        holder.ivIcon.getLayoutParams().width = size;
        holder.ivIcon.getLayoutParams().height = size;
        // The badge shows only on NOTIFICATION and only while ShimamuraApplication.instance
        // reports notifications; every other case sets GONE, which also resets a recycled row.
        holder.viewNotificationBadge.setVisibility(item == MenuItem.NOTIFICATION
                && ShimamuraApplication.instance.hasNotifications() ? View.VISIBLE : View.GONE);
        holder.ivIcon.setImageResource(position != MenuItem.values().length - 1 ?
                R.drawable.ic_next : R.drawable.ic_export);

        setClickAction(convertView, item);
        return convertView;
    }

    static class ViewHolder {
        @BindView(R.id.tvMenu)
        TextView tvMenu;
        @BindView(R.id.ivIcon)
        ImageView ivIcon;
        @BindView(R.id.view_notificationBadge)
        View viewNotificationBadge;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
