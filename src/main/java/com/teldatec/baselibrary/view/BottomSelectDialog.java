/*
 * Shows a bottom-anchored single-wheel picker offering 小, 中 and 大 and hands the chosen text to a
 * listener. onCreate styles the wheel, wires Cancel and Confirm, then loads the three items and
 * posts a selection of the first. show() sizes and dims the window the same way as the date
 * dialog.
 */
package com.teldatec.baselibrary.view;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.aigestudio.wheelpicker.WheelPicker;
import com.teldatec.baselibrary.R;

import java.util.ArrayList;
import java.util.List;

public class BottomSelectDialog extends Dialog {
    private Activity activity;
    private final OnViewClickListener onViewClickListener;

    public BottomSelectDialog(Activity activity, OnViewClickListener onViewClickListener) {
        super(activity, R.style.pop_product_detail_pop);
        this.activity = activity;
        this.onViewClickListener = onViewClickListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bottom_dialog_select);
        setCanceledOnTouchOutside(true);
        // 初始化控件
        TextView tvC = findViewById(R.id.tvC);
        TextView tvQ = findViewById(R.id.tvQ);
        // The wheel is a local variable captured by the click listener and the posted Runnable,
        // which works because it is never reassigned.
        WheelPicker tvWheelPicker1 = findViewById(R.id.tvWheelPicker1);
        tvWheelPicker1.setItemTextSize(50);
        tvWheelPicker1.setItemTextColor(ContextCompat.getColor(activity, R.color.color_ffbfbfbf));
        tvWheelPicker1.setSelectedItemTextColor(ContextCompat.getColor(activity, R.color.color_000000));
        tvWheelPicker1.setVisibleItemCount(5);
        //间距
        tvWheelPicker1.setItemSpace(40);


        // 取消按钮点击事件
        tvC.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // 确定按钮点击事件
        tvQ.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onViewClickListener != null){
                    // The item at the current position becomes a String by concatenation; each of
                    // the three fixed labels passes the empty check, so the listener receives 小, 中
                    // or 大.
                    String data = tvWheelPicker1.getData().get(tvWheelPicker1.getCurrentItemPosition()) + "";
                    if (!TextUtils.isEmpty(data)){
                        onViewClickListener.setData(data);
                    }
                }
                // Confirm dismisses whether or not a listener was supplied, and Cancel or an
                // outside touch dismisses without calling it.
                dismiss();
            }
        });

        List<String> dataList = new ArrayList<>();
        dataList.add("小");
        dataList.add("中");
        dataList.add("大");
        tvWheelPicker1.setData(dataList);
        // The reset to index 0 is posted so that it runs on the UI thread once the wheel is
        // attached, after the new data is in place.
        tvWheelPicker1.post(new Runnable() {
            @Override
            public void run() {
                tvWheelPicker1.setSelectedItemPosition(0);
            }
        });

    }


    @Override
    public void show() {
        super.show();
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // Assigning flags replaces any flags the window had with just FLAG_DIM_BEHIND, which with
        // dimAmount 0.5 darkens the content behind by half.
        params.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        params.dimAmount = 0.5f;
        window.setAttributes(params);
        WindowManager.LayoutParams params2 = getWindow().getAttributes();
        getWindow().setAttributes(params2);
    }


    public interface OnViewClickListener {
        /**
         * 设置数据
         *
         * @param data 数据
         */
        void setData(String data);
    }
}
