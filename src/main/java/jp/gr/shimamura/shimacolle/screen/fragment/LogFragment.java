/*
 * A base fragment that reports each lifecycle callback to TrackingUtils under the concrete class
 * name. It also passes errors, message dialogs and the loading indicator up to a hosting
 * BaseActivity. New screens go to a parent ContainerFragment. Each helper quietly does nothing
 * when the host or parent is not of the expected type, including when the fragment is detached and
 * getActivity() is null.
 */
package jp.gr.shimamura.shimacolle.screen.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import jp.gr.shimamura.shimacolle.ApiError;
import jp.gr.shimamura.shimacolle.screen.BaseActivity;
import jp.gr.shimamura.shimacolle.util.TrackingUtils;

public class LogFragment extends Fragment {
    /**
     * This is computed per instance from the runtime class, so a subclass logs under its own
     * simple name, for example "Fragment006Cart", not "LogFragment".
     */
    public final String logTag = getClass().getSimpleName();

    /**
     * The error is dropped when the activity is not a BaseActivity or is absent.
     */
    public void handleError(ApiError errorData) {
        if (this.getActivity() instanceof BaseActivity) {
            ((BaseActivity) this.getActivity()).handleError(errorData);
        }
    }

    /**
     * This works only for fragments nested in a ContainerFragment's child manager; anywhere else
     * the given fragment is never shown.
     */
    public void showFragment(LogFragment logFragment) {
        if (this.getParentFragment() != null && this.getParentFragment() instanceof ContainerFragment) {
            ((ContainerFragment) this.getParentFragment()).addLogFragment(logFragment);
        }
    }

    /**
     * Returns the activity-level manager, not this fragment's child manager. AppCompatActivity
     * extends FragmentActivity, so the second branch catches other FragmentActivity hosts. The
     * result is null when detached.
     */
    protected FragmentManager findFragmentManager() {
        if (this.getActivity() instanceof AppCompatActivity) {
            return ((AppCompatActivity) this.getActivity()).getSupportFragmentManager();
        } else if (this.getActivity() instanceof FragmentActivity) {
            return this.getActivity().getSupportFragmentManager();
        } else {
            return null;
        }
    }

    public String getLogTag() {
        return this.logTag;
    }

    /**
     * Callbacks on the way up (attach, create, start, resume) call super first and then track.
     * Callbacks on the way down (pause, stop, destroy, detach) track before super. Each event is
     * therefore logged while the fragment is inside that state.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        TrackingUtils.trackEvent(this.logTag, "onAttach");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TrackingUtils.trackEvent(this.logTag, "onCreate");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TrackingUtils.trackEvent(this.logTag, "onCreateView");
        // The base support Fragment returns a null view here, so subclasses that override this
        // should still call super to keep the event logged.
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        TrackingUtils.trackEvent(this.logTag, "onDestroy");
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        TrackingUtils.trackEvent(this.logTag, "onDetach");
        super.onDetach();
    }

    @Override
    public void onPause() {
        TrackingUtils.trackEvent(this.logTag, "onPause");
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        TrackingUtils.trackEvent(this.logTag, "onResume");
    }

    @Override
    public void onStart() {
        super.onStart();
        TrackingUtils.trackEvent(this.logTag, "onStart");
    }

    @Override
    public void onStop() {
        TrackingUtils.trackEvent(this.logTag, "onStop");
        super.onStop();
    }

    /**
     * No dialog appears unless the host is a BaseActivity.
     */
    protected void showMessageDialog(String message) {
        if (this.getActivity() != null && this.getActivity() instanceof BaseActivity) {
            ((BaseActivity) this.getActivity()).showMessageDialog(message);
        }

    }

    protected void showProgress() {
        if (this.getActivity() != null && this.getActivity() instanceof BaseActivity) {
            ((BaseActivity) this.getActivity()).showLoading();
        }
    }

    protected void hideProgress() {
        if (this.getActivity() != null && this.getActivity() instanceof BaseActivity) {
            ((BaseActivity) this.getActivity()).hideLoading();
        }
    }
}
