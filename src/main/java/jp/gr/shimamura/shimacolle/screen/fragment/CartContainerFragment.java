/*
 * Shows the cart screen inside this container's child fragment manager. onContentReady either
 * reuses a cart fragment found by tag or adds a new one to the tab container. The other methods
 * pass store selection, refresh and screen tracking on to that cart fragment. Selecting a store
 * saves it first, then updates the cart, then returns to the cart's back-stack entry.
 */
package jp.gr.shimamura.shimacolle.screen.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import jp.gr.shimamura.shimacolle.ShimamuraApplication;
import jp.gr.shimamura.shimacolle.model.ModelStoreInfo;
import jp.gr.shimamura.shimacolle.util.FragmentUtils;

public class CartContainerFragment extends ContainerFragment {

    private Fragment006Cart cartFragment;

    /**
     * Saving comes before notifying, so the cart sees the new store as the saved one. With flag 0,
     * popBackStack removes only the entries above the cart's entry and keeps the cart itself
     * showing.
     */
    public void selectStore(ModelStoreInfo storeInfo) {
        ShimamuraApplication.saveSelectedShop(storeInfo);
        FragmentManager fm = this.getChildFragmentManager();
        Fragment fragment = FragmentUtils.findFragmentByTag(fm, Fragment006Cart.TAG);
        if (fragment != null && fragment instanceof Fragment006Cart) {
            ((Fragment006Cart)fragment).onSelectedNewStore(storeInfo);
        }

        // Return to the cart screen
        fm.popBackStack(Fragment006Cart.TAG, 0);
    }

    @Override
    protected void onContentReady() {
        // 画面が作り直されたときは、残っているカート画面をそのまま使う
        Fragment fragment = FragmentUtils.findFragmentByTag(this.getChildFragmentManager(), Fragment006Cart.TAG);
        // instanceof is false for null, so when no fragment is left a new cart is created and
        // added.
        if (fragment instanceof Fragment006Cart) {
            this.cartFragment = (Fragment006Cart) fragment;
            return;
        }
        this.cartFragment = new Fragment006Cart();
        FragmentUtils.addFragment(this.getChildFragmentManager().beginTransaction(), this.cartFragment, Fragment006Cart.TAG, jp.shimacolle.R.id.tabContainer, true);
    }

    public void refreshCart() {
        // This looks up by container id, not by tag, so it refreshes only when the cart is the
        // fragment currently found in tabContainer.
        Fragment fragment = FragmentUtils.findFragmentById(this.getChildFragmentManager(), jp.shimacolle.R.id.tabContainer);
        if (fragment != null && fragment instanceof Fragment006Cart) {
            ((Fragment006Cart)fragment).onRefresh();
        }
    }

    public void trackScreenView() {
        // cartFragment is set only in onContentReady, so any call before that does nothing.
        if (this.cartFragment != null) {
            this.cartFragment.trackScreenView();
        }
    }
}
