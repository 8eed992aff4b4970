/*
 * Runs the three-page tutorial: a ViewPager of fragments, each with its own image, under a text
 * whose highlighted words are drawn in red. A button moves to the next page, and on the last page
 * it records the tutorial as done and opens the main screen. onPageSelected is the single place
 * that sets the per-page text, button style, policy link visibility and view event; the pager
 * calls it on each page change, and onCreate calls it once for page 0. With the ABOUT_APP_MODE_KEY
 * extra, the button and policy link are hidden and a header with a close button is shown instead.
 */
package jp.gr.shimamura.shimacolle.screen;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.text.MessageFormat;

import jp.gr.shimamura.shimacolle.AppConfig;
import jp.gr.shimamura.shimacolle.ShimamuraApplication;
import jp.gr.shimamura.shimacolle.model.firebase.FirebaseAnalyticsManager;
import jp.gr.shimamura.shimacolle.model.repro.ReproEventType;
import jp.gr.shimamura.shimacolle.model.repro.ReproManager;
import jp.gr.shimamura.shimacolle.model.repro.ReproTrackEvent;
import jp.gr.shimamura.shimacolle.screen.fragment.Fragment001Tutorial;
import jp.gr.shimamura.shimacolle.screen.view.CustomPageIndicator;
import jp.shimacolle.R;

public class Activity002Tutorial extends BaseActivity implements ViewPager.OnPageChangeListener {

    @BindView(R.id.view_container)
    View viewContainer;
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    @BindView(R.id.imv_bg)
    ImageView imvBg;
    @BindView(R.id.tutorial_tv_policy)
    TextView mTvPolicy;
    @BindView(R.id.btnNext)
    Button mBtnNext;
    @BindView(R.id.tutorial_layout_footer)
    View tutorialLayoutFooter;
    @BindView(R.id.pagerIndicator)
    CustomPageIndicator pagerIndicator;
    @BindView(R.id.tutorial_tv)
    TextView mTvTutorial;
    @BindView(R.id.policyContainerView)
    View policyContainerView;
    @BindView(R.id.textContainer)
    LinearLayout textContainer;
    @BindView(R.id.header)
    View header;
    /**
     * Set only from the intent in applyAboutAppMode; onPageSelected reads it to keep the policy
     * link hidden.
     */
    boolean aboutAppMode = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Intent intent = getIntent();
        boolean overlapStatusBar = intent.getBooleanExtra("KEY_STATUSBAR_OVERLAP", false);
        // The splash passes true here; the flags let the layout extend under the status bar with
        // dark status bar icons, and they are applied before setContentView.
        if (overlapStatusBar) {
            getWindow().getDecorView()
                    .setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }

        setContentView(R.layout.screen_002_tutorial);

        ButterKnife.bind(this);
        // Order matters: the pager and indicator must be set up before onPageSelected uses them,
        // and aboutAppMode must be set before page 0 chooses the policy link visibility.
        setupViews();
        applyAboutAppMode();
        // A ViewPager does not report its current page to a listener added later, so page 0 is
        // selected by hand to fill the text, button and event.
        onPageSelected(0);
    }

    private void setupViews() {
        // Runs after layout, when viewContainer has its real width; the background keeps the
        // image's aspect ratio in int math, so width 1080 and a 750 x 1334 image give a height of
        // 1080 * 1334 / 750 = 1920.
        viewContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                imvBg.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                int deviceWidth = viewContainer.getWidth();
                Bitmap backgroundImage = BitmapFactory.decodeResource(getResources(), R.drawable.bg_tutorial);
                ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(deviceWidth,
                        deviceWidth * backgroundImage.getHeight() / backgroundImage.getWidth());
                imvBg.setLayoutParams(layoutParams);
            }
        });
        setupViewPager();
    }

    private void applyAboutAppMode() {
        final Intent intent = getIntent();
        // A missing intent or extra leaves the first-run layout unchanged.
        if (intent != null && intent.getBooleanExtra("ABOUT_APP_MODE_KEY", false)) {
            aboutAppMode = true;
            mBtnNext.setVisibility(View.GONE);
            header.setVisibility(View.VISIBLE);
            mTvPolicy.setVisibility(View.GONE);
            // The shared header is reused with the bell, logo and menu hidden, a title set and a
            // close button that only finishes this activity.
            header.findViewById(R.id.ivBell).setVisibility(View.GONE);
            header.findViewById(R.id.ivLogo).setVisibility(View.GONE);
            ((TextView) header.findViewById(R.id.tvHeaderTitle)).setText(R.string.txt_about_title);
            header.findViewById(R.id.tvHeaderTitle).setVisibility(View.VISIBLE);
            header.findViewById(R.id.ivMenu).setVisibility(View.GONE);
            header.findViewById(R.id.ivClose).setVisibility(View.VISIBLE);
            header.findViewById(R.id.ivClose).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });


            // Each layout change below is applied only when the view carries the expected
            // LayoutParams type.
            if (tutorialLayoutFooter.getLayoutParams() != null && tutorialLayoutFooter.getLayoutParams() instanceof ConstraintLayout.LayoutParams) {
                ConstraintLayout.LayoutParams cl = (ConstraintLayout.LayoutParams)tutorialLayoutFooter.getLayoutParams();
                cl.dimensionRatio = "W,136:375";
            }

            if (pagerIndicator.getLayoutParams() != null && pagerIndicator.getLayoutParams() instanceof ConstraintLayout.LayoutParams) {
                ConstraintLayout.LayoutParams cl = (ConstraintLayout.LayoutParams)pagerIndicator.getLayoutParams();
                cl.bottomMargin = getResources().getDimensionPixelSize(R.dimen.tutorial_dots_margin_bottom);
            }

            textContainer.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.BOTTOM);
            if (mTvTutorial.getLayoutParams() != null && mTvTutorial.getLayoutParams() instanceof LinearLayout.LayoutParams) {
                LinearLayout.LayoutParams cl = (LinearLayout.LayoutParams)mTvTutorial.getLayoutParams();
                cl.bottomMargin =  getResources().getDimensionPixelSize(R.dimen.padding_4);
            }
        }
    }

    private void setupViewPager() {
        android.support.v4.app.FragmentPagerAdapter adapter = new android.support.v4.app.FragmentPagerAdapter(getSupportFragmentManager()) {

            @Override
            public android.support.v4.app.Fragment getItem(int position) {
                // Positions 0, 1 and 2 get the three tutorial images; any other position returns a
                // fragment with no image set, though getCount limits the pager to 3.
                Fragment001Tutorial fragmentTutorial = new Fragment001Tutorial();
                int tutorialImageId;
                switch (position) {
                    case 0:
                        tutorialImageId = R.drawable.img_tutorial_001;
                        break;
                    case 1:
                        tutorialImageId = R.drawable.img_tutorial_002;
                        break;
                    case 2:
                        tutorialImageId = R.drawable.img_tutorial_003;
                        break;
                    default:
                        return fragmentTutorial;
                }
                fragmentTutorial.setTutorialImageRes(tutorialImageId);
                return fragmentTutorial;
            }

            @Override
            public int getCount() {
                return 3;
            }

        };
        // A limit of 3 covers more than the 2 neighbours any page can have, so all pages stay
        // created while swiping.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(this);
        // Must match getCount so the dots line up with the pages.
        pagerIndicator.setupPageCount(3);
    }

    /**
     * On pages 0 and 1 the pager moves forward and calls onPageSelected, which restyles the
     * button; on page 2 the tutorial finishes instead.
     */
    private void goToNextPage() {
        int currentItem = viewPager.getCurrentItem();
        switch (currentItem) {
            case 0:
                viewPager.setCurrentItem(1);
                break;
            case 1:
                viewPager.setCurrentItem(2);
                break;
            case 2:
                completeTutorial();
                break;
            default:
                break;
        }
    }

    private void completeTutorial() {
        // The splash reads this flag to skip the tutorial from then on; in about mode the button
        // is hidden, so this runs only in the first-run flow.
        ShimamuraApplication.saveBoolean("SP_KEY_TUTORIAL", true);
        startActivity(new Intent(Activity002Tutorial.this, Activity003Main.class));
        finish();
    }

    /**
     * Fills the {0}, {1}, ... placeholders with the sequences, then colors the last occurrence of
     * each sequence red. For example, "Tap {0} now" with "here" gives "Tap here now" with a span
     * over indexes 4 to 8. Each sequence must appear in the result, because lastIndexOf returns -1
     * otherwise. As in any MessageFormat pattern, single quotes in the template act as escapes.
     */
    public CharSequence formatRedText(CharSequence template, CharSequence... sequences) {
        CharSequence text = MessageFormat.format(template.toString(), sequences);
        Spannable sp = new SpannableString(text);
        for (CharSequence seq : sequences) {
            int pos = text.toString().lastIndexOf(seq.toString());
            sp.setSpan(
                    new ForegroundColorSpan(ContextCompat.getColor(Activity002Tutorial.this, R.color.color_dot_red)),
                    pos, pos + seq.toString().length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            );
        }
        return sp;
    }

    @OnClick({ R.id.btnNext })
    public void onClick(View view) {
        // Only btnNext is bound to this handler, so the default branch does nothing.
        switch (view.getId()) {
            case R.id.btnNext:
                goToNextPage();
                break;
            default:

        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Each branch sets the text, the policy visibility and every button property, because a
        // page can be reached from either neighbour and must not keep the previous page's style.
        pagerIndicator.setActivePage(position);
        switch (position) {
            case 0:
                mTvTutorial.setText(formatRedText(getString(R.string.tutorial_text_1), getString(R.string.tutorial_text_1_red)));
                mTvPolicy.setVisibility(aboutAppMode ? View.GONE : View.GONE);
                mBtnNext.setBackgroundResource(R.drawable.bg_button_tutorial_red_border);
                mBtnNext.setText(R.string.tutorial_text_2_button_text);
                // Bold is reapplied from the current typeface, so coming back from page 2's normal
                // style restores it.
                mBtnNext.setTypeface(mBtnNext.getTypeface(), Typeface.BOLD);
                mBtnNext.setTextColor(getColor(R.color.textPrice));

                // Each page selection sends one Repro and one Firebase view event, so swiping back
                // and forth sends an event for every visit.
                final ReproTrackEvent reproTrackEvent = new ReproTrackEvent.ReproTrackEventBuilder()
                        .screenType(ReproTrackEvent.ReproScreenType.VIEW_TUTORIAL_1)
                        .event(ReproEventType.ViewTutorial1.getEvent()).build();
                ReproManager.getInstance().trackViewEvent(reproTrackEvent);
                FirebaseAnalyticsManager.getInstance().sendViewLogEvent(reproTrackEvent);
                break;
            case 1:
                mTvTutorial.setText(formatRedText(getString(R.string.tutorial_text_2), getString(R.string.tutorial_text_2_red)));
                mTvPolicy.setVisibility(aboutAppMode ? View.GONE : View.GONE);
                mBtnNext.setBackgroundResource(R.drawable.bg_button_tutorial_red_border);
                mBtnNext.setText(R.string.tutorial_text_2_button_text);
                mBtnNext.setTypeface(mBtnNext.getTypeface(), Typeface.BOLD);
                mBtnNext.setTextColor(getColor(R.color.textPrice));
                final ReproTrackEvent reproTrackEvent2 = new ReproTrackEvent.ReproTrackEventBuilder()
                        .screenType(ReproTrackEvent.ReproScreenType.VIEw_TUTORIAL_2)
                        .event(ReproEventType.ViewTutorial2.getEvent()).build();
                ReproManager.getInstance().trackViewEvent(reproTrackEvent2);
                FirebaseAnalyticsManager.getInstance().sendViewLogEvent(reproTrackEvent2);
                break;
            case 2:
                // Two sequences are passed, so two separate parts of the last page's text are
                // colored.
                mTvTutorial.setText(formatRedText(getString(R.string.tutorial_text_3),
                        getString(R.string.tutorial_text_3_red_1), getString(R.string.tutorial_text_3_red_2)));
                // The terms link appears only on the last page, and only outside about mode.
                mTvPolicy.setVisibility(aboutAppMode ? View.GONE : View.VISIBLE);
                // The last page switches the button to the filled style, with white, non-bold text
                // and the finishing label.
                mBtnNext.setBackgroundResource(R.drawable.bg_button_corner);
                mBtnNext.setTextColor(getColor(R.color.white));
                mBtnNext.setTypeface(mBtnNext.getTypeface(), Typeface.NORMAL);
                mBtnNext.setText(R.string.tutorial_text_3_button_text);

                final ReproTrackEvent reproTrackEvent3 = new ReproTrackEvent.ReproTrackEventBuilder()
                        .screenType(ReproTrackEvent.ReproScreenType.VIEW_TUTORIAL_3)
                        .event(ReproEventType.ViewTutorial3.getEvent()).build();
                ReproManager.getInstance().trackViewEvent(reproTrackEvent3);
                FirebaseAnalyticsManager.getInstance().sendViewLogEvent(reproTrackEvent3);
                break;
            default:
                break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @OnClick(R.id.tutorial_tv_policy)
    public void onClickPolicy() {
        // Opens the terms of service in WebViewActivity, titled with the terms string.
        WebViewActivity.start(this, AppConfig.TERMS_URL, getString(R.string.setting_terms_of_service));
    }
}
