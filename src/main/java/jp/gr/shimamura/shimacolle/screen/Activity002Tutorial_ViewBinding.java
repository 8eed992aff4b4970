/*
 * Wires the tutorial activity's fields to views found under the source view and attaches click
 * handlers to the policy text and the next button. The constructor needs the layout already
 * inflated, because each required lookup throws, naming the quoted field or method, when an id is
 * missing or the view has the wrong type. unbind reverses this once: it nulls the activity's view
 * fields and detaches both listeners.
 */
package jp.gr.shimamura.shimacolle.screen;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import jp.gr.shimamura.shimacolle.screen.view.CustomPageIndicator;
import jp.shimacolle.R;

public class Activity002Tutorial_ViewBinding implements Unbinder {
  private Activity002Tutorial target;

  /**
   * Kept only so unbind can detach the policy listener; the same view is also stored on the
   * activity as mTvPolicy.
   */
  private View viewTutorialTvPolicy;

  private View viewBtnNext;

  public Activity002Tutorial_ViewBinding(final Activity002Tutorial target, View source) {
    this.target = target;

    View view;
    target.viewContainer = Utils.findRequiredView(source, R.id.view_container, "field 'viewContainer'");
    target.imvBg = Utils.findRequiredViewAsType(source, R.id.imv_bg, "field 'imvBg'", ImageView.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    target.mTvTutorial = Utils.findRequiredViewAsType(source, R.id.tutorial_tv, "field 'mTvTutorial'", TextView.class);
    // A single lookup serves both the field and the click handler, so the id is resolved once and
    // then cast to TextView.
    view = Utils.findRequiredView(source, R.id.tutorial_tv_policy, "field 'mTvPolicy' and method 'onClickPolicy'");
    target.mTvPolicy = Utils.castView(view, R.id.tutorial_tv_policy, "field 'mTvPolicy'", TextView.class);
    viewTutorialTvPolicy = view;
    // A debouncing listener drops a click that arrives before the previous one has been processed,
    // so a quick double tap calls onClickPolicy only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickPolicy();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnNext, "field 'mBtnNext' and method 'onClick'");
    target.mBtnNext = Utils.castView(view, R.id.btnNext, "field 'mBtnNext'", Button.class);
    viewBtnNext = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.pagerIndicator = Utils.findRequiredViewAsType(source, R.id.pagerIndicator, "field 'pagerIndicator'", CustomPageIndicator.class);
    target.header = Utils.findRequiredView(source, R.id.header, "field 'header'");
    target.tutorialLayoutFooter = Utils.findRequiredView(source, R.id.tutorial_layout_footer, "field 'tutorialLayoutFooter'");
    target.policyContainerView = Utils.findRequiredView(source, R.id.policyContainerView, "field 'policyContainerView'");
    target.textContainer = Utils.findRequiredViewAsType(source, R.id.textContainer, "field 'textContainer'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    Activity002Tutorial target = this.target;
    // The target is cleared on the first call, so a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewContainer = null;
    target.imvBg = null;
    target.viewPager = null;
    target.mTvTutorial = null;
    target.mTvPolicy = null;
    target.mBtnNext = null;
    target.pagerIndicator = null;
    target.header = null;
    target.tutorialLayoutFooter = null;
    target.policyContainerView = null;
    target.textContainer = null;

    // Each listener still holds the final target captured in the constructor, so leaving it
    // attached would let a later click reach the activity after unbind.
    viewTutorialTvPolicy.setOnClickListener(null);
    viewTutorialTvPolicy = null;
    viewBtnNext.setOnClickListener(null);
    viewBtnNext = null;
  }
}
