package com.adroitandroid.chipcloud;

/**
 * ChipCloud の ChipListener の代わり: チップの選択と選択解除を受け取る
 */
public interface ChipListener {
    void chipSelected(int index);

    void chipDeselected(int index);
}
