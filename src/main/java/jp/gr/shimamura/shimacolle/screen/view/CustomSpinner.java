/*
 * A clickable label shows the chosen string and, when tapped, opens a popup list over itself to
 * pick another. The values list feeds the popup's adapter. Picking a row calls setSelection, which
 * closes the popup, updates the label and reports the index and value to the registered
 * IndexedValueListener. A negative selectedIndex is shown and reported as the txt_size_invalid
 * string.
 */
package jp.gr.shimamura.shimacolle.screen.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;

import jp.gr.shimamura.shimacolle.listener.IndexedValueListener;
import jp.gr.shimamura.shimacolle.screen.adapter.AdapterCustomSpinner;
import jp.shimacolle.R;

public class CustomSpinner extends ConstraintLayout {
    private static final String CLASS_NAME = "jp.gr.shimamura.shimacolle.screen.view.CustomSpinner";
    private ArrayList<String> values = new ArrayList<>();
    private int selectedIndex;
    private AdapterCustomSpinner adapter;
    private IndexedValueListener clickListener;
    private PopupWindow popupWindow;

    @BindView(R.id.tv_spinnerValue)
    TextView tvSpinnerValue;

    public CustomSpinner(Context context) {
        super(context);
    }

    /**
     * Only this constructor calls initAttributes, which inflates the layout, binds tvSpinnerValue
     * and builds the popup and the click handler.
     */
    public CustomSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public CustomSpinner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        TypedArray attributes = context.getTheme().obtainStyledAttributes(
                attrs,
                R.styleable.SpinnerLayout,
                0, 0);

        // A spinnerType of "cart" picks the cart layout; any other value, or none (getString gives
        // null), falls back to the default layout.
        if ("cart".equals(attributes.getString(R.styleable.SpinnerLayout_spinnerType))) {
            inflate(getContext(), R.layout.layout_custom_spinner_cart, this);
        } else {
            inflate(getContext(), R.layout.layout_custom_spinner, this);
        }
        attributes.recycle();
        // Binding must follow inflation, since tvSpinnerValue lives in the layout inflated just
        // above.
        ButterKnife.bind(this);

        setupPopup();

        setOnClickListener(view -> {
            int[] coord = new int[2];
            tvSpinnerValue.getLocationOnScreen(coord);
            // With NO_GRAVITY the coordinates are the popup's top-left corner, so the list opens
            // over the label at its screen position.
            popupWindow.showAtLocation(tvSpinnerValue, Gravity.NO_GRAVITY, coord[0], coord[1]);
        });
    }

    private void setupPopup() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.dlg_spinner, null);

        RecyclerView rcvSpinner = view.findViewById(R.id.rcv_spinner);
        // The same values instance that setValues later clears and refills is passed here.
        adapter = new AdapterCustomSpinner(values, (index, value) -> setSelection(index));
        rcvSpinner.setAdapter(adapter);
        rcvSpinner.setLayoutManager(new LinearLayoutManager(getContext()));

        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /*
     * ゲッター
     */
    public int getSelectedIndex() {
        return selectedIndex;
    }
    /**
     * Returns null for an empty list. Otherwise it returns the value at selectedIndex, which is 0
     * until something sets it, or txt_size_invalid if the index is negative.
     */
    public String getSelectedValue() {
        if (values.size() == 0) return null;

        if (selectedIndex >= 0) {
            return values.get(selectedIndex);

        } else {
            return getContext().getString(R.string.txt_size_invalid);
        }
    }

    /*
     * セッター
     */
    public void setDefault(String defValue) {
        // Selects the first entry equal to defValue; a null defValue or no match leaves the index
        // and label as they were.
        for (int i = 0; i < values.size(); i++) {
            if (defValue == null || !defValue.equals(values.get(i))) continue;
            selectedIndex = i;
            tvSpinnerValue.setText(selectedIndex >= 0 ? values.get(selectedIndex) : getContext().getString(R.string.txt_size_invalid));
            break;
        }
    }
    public void setIOnSpinnerClickListener(IndexedValueListener listener) {
        clickListener = listener;
    }
    public void setSelection(int index) {
        // The popup is dismissed before the range check, so an out-of-range index still closes it.
        // An index at or above size is otherwise ignored, while a negative index is accepted.
        popupWindow.dismiss();
        if (index >= values.size()) return;

        selectedIndex = index;
        tvSpinnerValue.setText(selectedIndex >= 0 ? values.get(selectedIndex) : getContext().getString(R.string.txt_size_invalid));
        if (clickListener != null) clickListener.onValueChanged(selectedIndex, selectedIndex >= 0 ? values.get(selectedIndex) : getContext().getString(R.string.txt_size_invalid));
    }
    public void setTvSpinnerValue(String value) {
        tvSpinnerValue.setText(value);
    }
    public void setValues(ArrayList<String> values) {
        this.values.clear();
        this.values.addAll(values);
        // Moves an index that is now out of range to 0, e.g. index 5 with a new list of 3 becomes
        // 0. The label keeps its old text until setDefault, setSelection or setTvSpinnerValue
        // runs.
        if (selectedIndex >= this.values.size()) selectedIndex = 0;
        this.adapter.notifyDataSetChanged();
    }
}
