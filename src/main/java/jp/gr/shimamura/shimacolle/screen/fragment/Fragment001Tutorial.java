/*
 * One tutorial page. It inflates the tutorial layout and sizes the image to 77.6% of the screen
 * width, with a height that keeps the aspect ratio of img_tutorial_001. It then loads the image
 * chosen through setTutorialImageRes. That setter must be called before the view is created,
 * because the image is loaded only in onViewCreated.
 */
package jp.gr.shimamura.shimacolle.screen.fragment;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import jp.gr.shimamura.shimacolle.util.CommonUtils;
import jp.shimacolle.R;

public class Fragment001Tutorial extends LogFragment {
	@BindView(R.id.imgTutorial)
	ImageView imgTutorial;

	private int tutorialImageRes;

	private void sizeTutorialImage(View v) {
		DisplayMetrics dm = new DisplayMetrics();
		getActivity().
			getWindowManager().
			getDefaultDisplay().
			getMetrics(dm);

		int width = (int) (dm.widthPixels * 0.776);
		RelativeLayout.LayoutParams imgTutorialParams = (RelativeLayout.LayoutParams) imgTutorial.getLayoutParams();
		Bitmap bm = BitmapFactory.decodeResource(getResources(), R.drawable.img_tutorial_001);
		// The height follows the decoded bitmap's ratio using integer division. For example, a
		// 1080 px wide screen gives a width of (int)838.08 = 838, and a 600×800 bitmap then gives
		// a height of 838*800/600 = 1117.
		int height = width * bm.getHeight() / bm.getWidth();
		imgTutorialParams.height = height;
		imgTutorialParams.width = width;

		imgTutorial.setScaleType(ImageView.ScaleType.FIT_XY);
	}
	@Override
	public View onCreateView(
		LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.screen_002_tutorial_1, container, false);

		ButterKnife.bind(this, view);
		sizeTutorialImage(view);

		return view;
	}

	public void setTutorialImageRes(int tutorialImageRes) {
		this.tutorialImageRes = tutorialImageRes;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		ButterKnife.bind(this, view);

		// A value of 0, the unset default, skips the load and leaves the layout's own image in
		// place.
		if (tutorialImageRes > 0) CommonUtils.loadImageRes(imgTutorial, tutorialImageRes);
	}
}
