/*
 * A bottom dialog with two wheel pickers, one for hours (00 to 23) and one for minutes (00 to 59),
 * each label ending in a unit suffix character. Confirm strips the suffixes, joins the two values
 * as "HH:mm", hands the result to the listener and dismisses; cancel only dismisses. setData turns
 * such a string back into wheel positions. It relies on listHour and listMin, which onCreate
 * builds, so it must run after the dialog has been created, for example after show.
 */
package com.teldatec.baselibrary.view;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.aigestudio.wheelpicker.WheelPicker;
import com.teldatec.baselibrary.R;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

public class BottomTimeDialog extends Dialog {
    //传值回调接口
    private final OnViewClickListener onViewClickListener;
    private WheelPicker tvWheelPicker1;
    private WheelPicker tvWheelPicker2;
    private Activity activity;
    /**
     * Hour labels, with index i holding the label for hour i. Filled in onCreate and searched by
     * setData.
     */
    private List<String> listHour;
    /**
     * Minute labels, with index i holding the label for minute i.
     */
    private List<String> listMin;

    public BottomTimeDialog(Activity context, OnViewClickListener onViewClickListener) {
        super(context, R.style.pop_product_detail_pop);
        this.activity = context;
        this.onViewClickListener = onViewClickListener;
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bottom_dialog_time);
        setCanceledOnTouchOutside(true);
        TextView tvC = findViewById(R.id.tvC);
        TextView tvQ = findViewById(R.id.tvQ);
        tvWheelPicker1 = findViewById(R.id.tvWheelPicker1);
        tvWheelPicker2 = findViewById(R.id.tvWheelPicker2);
        tvWheelPicker1.setItemTextSize(50);
        tvWheelPicker2.setItemTextSize(50);
        tvWheelPicker1.setItemTextColor(ContextCompat.getColor(activity,R.color.color_ffbfbfbf));
        tvWheelPicker2.setItemTextColor(ContextCompat.getColor(activity,R.color.color_ffbfbfbf));
        tvWheelPicker1.setSelectedItemTextColor(ContextCompat.getColor(activity,R.color.color_000000));
        tvWheelPicker2.setSelectedItemTextColor(ContextCompat.getColor(activity,R.color.color_000000));
        tvWheelPicker1.setVisibleItemCount(10);
        tvWheelPicker2.setVisibleItemCount(10);
        tvWheelPicker1.setItemSpace(40);
        tvWheelPicker2.setItemSpace(40);


        listHour = new ArrayList<>();
        listMin = new ArrayList<>();
        // Values under 10 get a leading zero so every label has two digits, e.g. 7 becomes "07"
        // plus the hour suffix. Because of this, the list position equals the hour itself.
        for (int i = 0; i < 24; i++) {
            if (i<10){
                listHour.add("0"+i+"时");
            }else {
                listHour.add(i+"时");
            }
        }
        for (int i = 0; i < 60; i++) {
            if (i<10){
                listMin.add("0"+i+"分");
            }else {
                listMin.add(i+"分");
            }
        }
        tvWheelPicker1.setData(listHour);
        tvWheelPicker2.setData(listMin);

        tvC.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        tvQ.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener, confirm just closes the dialog.
                if (onViewClickListener != null) {
                    int position = tvWheelPicker1.getCurrentItemPosition();
                    int position2 = tvWheelPicker2.getCurrentItemPosition();
                    // Reads the label at each wheel's current position from the picker's own data
                    // list, so the result follows whatever data the pickers hold.
                    StringBuilder currentHour = new StringBuilder(tvWheelPicker1.getData().get(position).toString());
                    StringBuilder currentMin = new StringBuilder(tvWheelPicker2.getData().get(position2).toString());
                    // Removes one trailing unit character from each label. For example, hour "07"
                    // plus suffix and minute "05" plus suffix give "07:05".
                    if (currentHour.toString().endsWith("时")) {
                        currentHour = new StringBuilder(currentHour.substring(0, currentHour.length() - 1));
                    }
                    if (currentMin.toString().endsWith("分")) {
                        currentMin = new StringBuilder(currentMin.substring(0, currentMin.length() - 1));
                    }
                    currentHour.append(":").append(currentMin);
                    onViewClickListener.setData(currentHour.toString());
                }

                dismiss();
            }
        });

    }

    @Override
    public void show() {
        super.show();
        Window window = this.getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        lp.dimAmount = 0.5f;
        window.setAttributes(lp);
        WindowManager.LayoutParams _Params = getWindow().getAttributes();
        getWindow().setAttributes(_Params);
    }

    /**
     * A null or empty value leaves both wheels as they are.
     */
    public void setData(String value) {
        if (!TextUtils.isEmpty(value)) {
            String currentHour = "";
            String currentMin = "";
            int currentHourIndex = 0;
            int currentMinIndex = 0;
            // A value without ":", or one that does not split into exactly two parts, keeps both
            // indices at 0, so the wheels move to 00:00. For example, "12:" splits into one part
            // because trailing empty strings are dropped.
            if (value.contains(":")){
                String[] strings = value.split(":");
                if (strings.length==2){
                    currentHour=strings[0];
                    currentMin=strings[1];
                    // The match uses contains, and the last hit wins. "08" lands on index 8. A
                    // one-digit "3" matches "03", "13" and "23", so it ends on 23. An unmatched
                    // part stays at 0.
                    for (int i = 0; i < listHour.size(); i++) {
                        if (listHour.get(i).contains(currentHour)) {
                            currentHourIndex = i;
                        }
                    }
                    for (int i = 0; i < listMin.size(); i++) {
                        if (listMin.get(i).contains(currentMin)) {
                            currentMinIndex = i;
                        }
                    }
                }
            }
            final int finalCurrentHourIndex = currentHourIndex;
            // The selection is posted to run later on the UI thread rather than applied at once.
            tvWheelPicker1.post(new Runnable() {
                @Override
                public void run() {
                    tvWheelPicker1.setSelectedItemPosition(finalCurrentHourIndex);
                }
            });
            final int finalCurrentMinIndex = currentMinIndex;
            tvWheelPicker2.post(new Runnable() {
                @Override
                public void run() {
                    tvWheelPicker2.setSelectedItemPosition(finalCurrentMinIndex);
                }
            });
        }
    }

    /**
     * Returns a new list without repeats, keeping each string's first position. For example, [a,
     * b, a] gives [a, b].
     */
    public static List<String> removeDuplicates(List<String> list) {
        LinkedHashSet<String> linkedHashSet = new LinkedHashSet<>(list);
        return new ArrayList<>(linkedHashSet);
    }


    public interface OnViewClickListener {
        void setData(String s);
    }

}
