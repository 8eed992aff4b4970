/*
 * Bottom-sheet dialog that lets the user pick one of four sort orders and reports the choice to a
 * SortListener. Callers set the listener and the current SortType before the sheet is shown, and
 * onViewCreated then marks the current order's check icon. Tapping a row passes its SortType to
 * the listener and dismisses the sheet, while the close button only dismisses.
 */
package jp.gr.shimamura.shimacolle.screen.fragment;

import android.os.Bundle;
import android.support.design.widget.BottomSheetDialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import jp.gr.shimamura.shimacolle.listener.SortListener;
import jp.gr.shimamura.shimacolle.model.enums.SortType;
import jp.shimacolle.R;

public class BottomSheetFragment extends BottomSheetDialogFragment {
	@BindView(R.id.iv_check_sort_new)
	ImageView ivSortNew;
	@BindView(R.id.iv_check_sort_dec)
	ImageView ivSortDec;
	@BindView(R.id.iv_check_sort_asc)
	ImageView ivSortAsc;
	@BindView(R.id.iv_check_sort_rec)
	ImageView ivSortRec;

	//新着順
	@OnClick(R.id.view_sort_new)
	public void onClickSortNew() { onSortSelected(SortType.SortNEW); }
	@OnClick(R.id.view_sort_dec)
	public void onClickSortDec() { onSortSelected(SortType.SortDEC); }
	@OnClick(R.id.view_sort_asc)
	public void onClickSortAsc() { onSortSelected(SortType.SortASC); }
	//おすすめ順
	@OnClick(R.id.view_sort_rec)
	public void onClickSortRec() { onSortSelected(SortType.SortREC); }

	/**
	 * Both fields live only in memory and nothing writes them to the Bundle, so a recreated sheet
	 * has neither a listener nor a marked order.
	 */
	SortListener listener;
	SortType sortType;

	private void onSortSelected(SortType sortType) {
		// With no listener the tap is dropped but the sheet still closes; dismissAllowingStateLoss
		// lets it close even after the host's state has been saved.
		if (listener != null) listener.applySort(sortType);
		dismissAllowingStateLoss();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.view_bottom_sort, container, false);
		ButterKnife.bind(this, view);
		return view;
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		showSelectedSortIcon();
	}

	public void setListener(SortListener listener) {
    	this.listener = listener;
	}

	@Override
	public int getTheme() {
		return R.style.FilterDialog;
	}

	@OnClick(R.id.btn_close)
	public void onClickHide() {
    	dismiss();
	}

	public void setSortType(SortType sortType) {
        this.sortType = sortType;
    }

    //先にsetSortTypeでソートタイプをセットする
	public void showSelectedSortIcon() {
    	// Only the icon for the current order is made visible, and the other three keep the
    	// visibility the layout gives them; a null sortType leaves all four unchanged.
    	if (sortType == null) return;
		switch (sortType) {
			case SortNEW:
				ivSortNew.setVisibility(View.VISIBLE);
				break;
			case SortASC:
				ivSortAsc.setVisibility(View.VISIBLE);
				break;
			case SortDEC:
				ivSortDec.setVisibility(View.VISIBLE);
				break;
			case SortREC:
				ivSortRec.setVisibility(View.VISIBLE);
				break;
		}
	}
}
