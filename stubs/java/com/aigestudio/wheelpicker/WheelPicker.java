// Stand-in for the WheelPicker library (com.aigestudio.wheelpicker.WheelPicker), which no registry
// serves: a wheel built on android.widget.NumberPicker with only the members the dialogs call.
package com.aigestudio.wheelpicker;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.NumberPicker;

import java.util.ArrayList;
import java.util.List;

public class WheelPicker extends NumberPicker {

    private List data = new ArrayList();
    // NumberPicker always shows three rows and has no row spacing: these are only kept
    private int visibleItemCount;
    private int itemSpace;

    public WheelPicker(Context context) {
        this(context, null);
    }

    public WheelPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        // a wheel is scrolled, not typed into
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
    }

    /**
     * The items' toString() become the wheel's rows.
     */
    public void setData(List data) {
        this.data = data;
        String[] values = new String[data.size()];
        for (int i = 0; i < values.length; i++) {
            values[i] = String.valueOf(data.get(i));
        }
        setDisplayedValues(null);
        setMinValue(0);
        setMaxValue(values.length - 1);
        setDisplayedValues(values);
        setWrapSelectorWheel(false);
    }

    public List getData() {
        return data;
    }

    public int getCurrentItemPosition() {
        return getValue() - getMinValue();
    }

    public void setSelectedItemPosition(int position) {
        setValue(getMinValue() + position);
    }

    /**
     * Size in pixels; NumberPicker takes it from API 29.
     */
    public void setItemTextSize(int size) {
        if (Build.VERSION.SDK_INT >= 29) {
            setTextSize(size);
        }
    }

    public void setItemTextColor(int color) {
        // Below API 29 the colour is dropped in this stub, whereas WheelPicker sets the row colour
        // on every Android version.
        if (Build.VERSION.SDK_INT >= 29) {
            setTextColor(color);
        }
    }

    /**
     * The selected row is NumberPicker's own EditText.
     */
    public void setSelectedItemTextColor(int color) {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof EditText) {
                ((EditText) getChildAt(i)).setTextColor(color);
            }
        }
    }

    public void setVisibleItemCount(int count) {
        visibleItemCount = count;
    }

    public void setItemSpace(int space) {
        itemSpace = space;
    }
}
