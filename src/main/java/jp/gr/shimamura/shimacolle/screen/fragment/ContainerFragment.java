/*
 * A fragment that inflates a container layout and swaps child fragments into its tabContainer view
 * through its own child fragment manager, so nested screens stay scoped to this fragment;
 * subclasses hook onContentReady once the container view exists.
 */
package jp.gr.shimamura.shimacolle.screen.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import jp.gr.shimamura.shimacolle.util.FragmentUtils;

public class ContainerFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(jp.shimacolle.R.layout.screen_base_fragment_container, container, false);
    }

    public void addFragment(Fragment targetFragment, String tag) {
        // Each call opens a fresh transaction on the child manager and hands it to FragmentUtils,
        // which places targetFragment in the tabContainer view under the given tag.
        FragmentUtils.replaceFragment(this.getChildFragmentManager().beginTransaction(), targetFragment, tag, jp.shimacolle.R.id.tabContainer);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after super so subclasses see the created view, with tabContainer present for
        // addFragment.
        this.onContentReady();
    }

    // Hook for subclasses, called once the container view exists
    protected void onContentReady() {
    }

    public void addLogFragment(LogFragment targetFragment) {
        // The fragment's own logTag becomes its tag.
        this.addFragment(targetFragment, targetFragment.logTag);
    }
}
