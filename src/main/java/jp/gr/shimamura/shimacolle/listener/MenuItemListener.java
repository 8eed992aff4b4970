/*
 * Callback handed the AdapterSlideMenu.MenuItem that was clicked.
 */
package jp.gr.shimamura.shimacolle.listener;

import jp.gr.shimamura.shimacolle.screen.adapter.AdapterSlideMenu;

public interface MenuItemListener {

    void onMenuItemClick(AdapterSlideMenu.MenuItem item);
}
