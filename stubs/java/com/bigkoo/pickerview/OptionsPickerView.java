// Stand-in for the Android-PickerView library (com.bigkoo.pickerview): OptionsPickerView, a picker
// over one list, or over a list and the sub-lists that belong to each of its entries.
package com.bigkoo.pickerview;

import android.content.Context;
import android.view.View;
import android.widget.NumberPicker;

import java.util.ArrayList;
import java.util.List;

/**
 * Lets the user choose an entry from a list (first column) and, when sub-lists are given, an entry
 * of the chosen entry's sub-list (second column). Confirm reports the chosen indices to the
 * {@link OnOptionsSelectListener}; indices of columns that are not shown are 0.
 *
 * @param <T> the entry type; each entry is shown with {@code String.valueOf}.
 */
public class OptionsPickerView<T> extends BasePickerView {

    /**
     * Receives the chosen indices when the user confirms.
     */
    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int option2, int options3);
    }

    private final NumberPicker column1;
    private final NumberPicker column2;
    private ArrayList<T> options1Items = new ArrayList<>();
    private ArrayList<ArrayList<T>> options2Items;
    private boolean linkage;
    private boolean cyclic1;
    private boolean cyclic2;
    private OnOptionsSelectListener listener;

    public OptionsPickerView(Context context) {
        super(context);
        column1 = addColumn();
        column2 = addColumn();
        column2.setVisibility(View.GONE);
        column1.setOnValueChangedListener((picker, oldVal, newVal) -> {
            if (linkage) {
                refreshColumn2();
            }
        });
        setColumnValues(column1, new String[0], false);
    }

    /**
     * One column listing the given entries.
     */
    public void setPicker(ArrayList<T> optionsItems) {
        options1Items = optionsItems != null ? optionsItems : new ArrayList<T>();
        options2Items = null;
        linkage = false;
        setColumnValues(column1, labels(options1Items), cyclic1);
        column2.setVisibility(View.GONE);
    }

    /**
     * Two columns. With linkage the second column lists the sub-list of the entry chosen in the
     * first; without it the second column lists the first sub-list.
     */
    public void setPicker(ArrayList<T> options1Items, ArrayList<ArrayList<T>> options2Items, boolean linkage) {
        this.options1Items = options1Items != null ? options1Items : new ArrayList<T>();
        this.options2Items = options2Items != null ? options2Items : new ArrayList<ArrayList<T>>();
        this.linkage = linkage;
        setColumnValues(column1, labels(this.options1Items), cyclic1);
        column2.setVisibility(View.VISIBLE);
        refreshColumn2();
    }

    /**
     * Preselects the entry at the given index of the first column.
     */
    public void setSelectOptions(int option1) {
        column1.setValue(Math.max(0, Math.min(option1, column1.getMaxValue())));
        if (linkage) {
            refreshColumn2();
        }
    }

    /**
     * Whether every column wraps around at its ends.
     */
    public void setCyclic(boolean cyclic) {
        setCyclic(cyclic, cyclic, cyclic);
    }

    /**
     * Whether each column wraps around at its ends. The third column is never shown here.
     */
    public void setCyclic(boolean cyclic1, boolean cyclic2, boolean cyclic3) {
        this.cyclic1 = cyclic1;
        this.cyclic2 = cyclic2;
        column1.setWrapSelectorWheel(cyclic1);
        column2.setWrapSelectorWheel(cyclic2);
    }

    public void setOnoptionsSelectListener(OnOptionsSelectListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onConfirm() {
        if (listener == null || options1Items.isEmpty()) {
            return;
        }
        int option1 = column1.getValue();
        int option2 = 0;
        if (options2Items != null) {
            if (currentSubList().isEmpty()) {
                return;
            }
            option2 = column2.getValue();
        }
        listener.onOptionsSelect(option1, option2, 0);
    }

    private void refreshColumn2() {
        setColumnValues(column2, labels(currentSubList()), cyclic2);
    }

    private List<T> currentSubList() {
        if (options2Items == null || options2Items.isEmpty()) {
            return new ArrayList<>();
        }
        int index = linkage ? column1.getValue() : 0;
        List<T> list = index < options2Items.size() ? options2Items.get(index) : null;
        return list != null ? list : new ArrayList<T>();
    }

    private static String[] labels(List<?> items) {
        String[] labels = new String[items.size()];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = String.valueOf(items.get(i));
        }
        return labels;
    }
}
