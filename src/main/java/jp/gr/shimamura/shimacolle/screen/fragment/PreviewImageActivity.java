/*
 * A full-screen activity that pages through images in a ViewPager, with a page indicator kept in
 * step. onCreate binds the views and reads the intent, which chooses either one barcode image or a
 * list of goods images with a starting index. It then builds the adapter and jumps to that index.
 * The close view finishes the activity.
 */
package jp.gr.shimamura.shimacolle.screen.fragment;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.ArrayList;
import java.util.List;

import jp.gr.shimamura.shimacolle.screen.BaseActivity;
import jp.gr.shimamura.shimacolle.screen.adapter.AdapterTextPager;
import jp.gr.shimamura.shimacolle.screen.view.CustomPageIndicator;
import jp.shimacolle.R;

public class PreviewImageActivity extends BaseActivity {
  public static final String CLASS_NAME = "jp.gr.shimamura.shimacolle.screen.fragment.PreviewImageActivity";
  /**
   * Stays 0 in barcode mode or when the index extra is absent.
   */
  private int initialIndex;

  private AdapterTextPager imageAdapter;

  @BindView(R.id.vpImage)
  ViewPager vpImage;

  @BindView(R.id.tvHeaderTitle)
  TextView tvHeaderTitle;

  @BindView(R.id.pagerIndicator)
  CustomPageIndicator pagerIndicator;

  /**
   * Starts as an empty list so setupViewPager has a list when the activity has no intent.
   */
  private List<String> imageUrls;

  public PreviewImageActivity() {
    this.imageUrls = new ArrayList<>();
  }

  private void readIntentExtras() {
    if (getIntent() != null) {
      // A barcode preview shows a single image without page indicator or title
      if (getIntent().getStringExtra("ARG_PREVIEW_BARCODE_IMAGE") != null) {
        pagerIndicator.setVisibility(View.GONE);
        imageUrls = new ArrayList<>();
        imageUrls.add(getIntent().getStringExtra("ARG_PREVIEW_BARCODE_IMAGE"));
        tvHeaderTitle.setText(null);
      } else {
        // The starting index picks the opening page; for example, an index of 2 opens on the third
        // image and marks the third indicator dot.
        imageUrls = getIntent().getStringArrayListExtra("ARG_GOODS_IMAGES");
        initialIndex = getIntent().getIntExtra("ARG_GOODS_IMAGES_INDEX", 0);
      }
    }
  }

  private void setupViewPager() {
    imageAdapter = new AdapterTextPager(this, imageUrls);

    // The indicator gets the page count and the starting page directly. After that, the listener
    // below mirrors each selected page into it.
    pagerIndicator.setupPageCount(imageUrls.size());
    pagerIndicator.setActivePage(initialIndex);
    vpImage.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
      @Override
      public void onPageScrollStateChanged(int state) {

      }

      @Override
      public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

      }

      @Override
      public void onPageSelected(int position) {
        pagerIndicator.setActivePage(position);
      }
    });
    vpImage.setAdapter(imageAdapter);
    // This runs after setAdapter because the pager can only move to a page its adapter already
    // provides.
    vpImage.setCurrentItem(initialIndex);
  }

  @OnClick(R.id.view_close)
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.view_close:
        finish();
        break;
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.screen_004_goods_fullscreen);
    ButterKnife.bind(this);
    // This must follow ButterKnife.bind, because it touches pagerIndicator and tvHeaderTitle. It
    // must come before setupViewPager, which reads imageUrls and initialIndex.
    readIntentExtras();

    setupViewPager();
  }
}
