/*
 * Shows a bottom-anchored date picker with wheels for year, month and day. onCreate fills the
 * label lists: fifty-one years from the current one, months 1 to 12 and days 1 to 31. Confirm
 * reads the three labels, clamps the day to the chosen month's length, converts the text to
 * yyyy-MM-dd through StringUtils.convertDate and hands it to the listener. setData does the
 * reverse, moving the wheels to a yyyy-MM-dd string by searching the same lists.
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
import com.teldatec.baselibrary.util.StringUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class BottomDateDialog extends Dialog {

 private WheelPicker tvWheelPicker1;
 private WheelPicker tvWheelPicker2;
 private WheelPicker tvWheelPicker3;
 private Activity activity;
 private final OnViewClickListener onViewClickListener;
 /**
  * These lists are filled by onCreate and searched by setData; they stay null until the dialog has
  * been created.
  */
 private List<String> listY;
 private  List<String> listM;
 private List<String> listD;

    public BottomDateDialog(Activity activity, OnViewClickListener onViewClickListener) {
        super(activity, R.style.pop_product_detail_pop);
        this.activity = activity;
        this.onViewClickListener = onViewClickListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bottom_dialog_date);
        setCanceledOnTouchOutside(true);
        // 初始化控件
        TextView tvC = findViewById(R.id.tvC);
        TextView tvQ = findViewById(R.id.tvQ);
        tvWheelPicker1 = findViewById(R.id.tvWheelPicker1);//年份
        tvWheelPicker2 = findViewById(R.id.tvWheelPicker2);//月份
        tvWheelPicker3 = findViewById(R.id.tvWheelPicker3);//日期
        tvWheelPicker1.setItemTextSize(50);
        tvWheelPicker2.setItemTextSize(50);
        tvWheelPicker3.setItemTextSize(50);
        tvWheelPicker1.setItemTextColor(ContextCompat.getColor(activity, R.color.color_ffbfbfbf));
        tvWheelPicker2.setItemTextColor(ContextCompat.getColor(activity, R.color.color_ffbfbfbf));
        tvWheelPicker3.setItemTextColor(ContextCompat.getColor(activity, R.color.color_ffbfbfbf));

        tvWheelPicker1.setSelectedItemTextColor(ContextCompat.getColor(activity, R.color.color_000000));
        tvWheelPicker2.setSelectedItemTextColor(ContextCompat.getColor(activity, R.color.color_000000));
        tvWheelPicker3.setSelectedItemTextColor(ContextCompat.getColor(activity, R.color.color_000000));

        tvWheelPicker1.setVisibleItemCount(10);
        tvWheelPicker2.setVisibleItemCount(10);
        tvWheelPicker3.setVisibleItemCount(10);
        //间距
        tvWheelPicker1.setItemSpace(40);
        tvWheelPicker2.setItemSpace(40);
        tvWheelPicker3.setItemSpace(40);

        Calendar c = Calendar.getInstance();
        listY = new ArrayList<>();
        listM = new ArrayList<>();
        listD = new ArrayList<>();
        // The wheel holds 51 years with the current year first, so if the current year is Y, the
        // labels run from Y年 to (Y+50)年.
        for (int i = c.get(Calendar.YEAR); i <= c.get(Calendar.YEAR) + 50; i++) {
            listY.add(i + "年");
        }
        for (int i = 1; i <= 12; i++) {
            listM.add(i + "月");
        }
        // Every month offers days 1 to 31. Confirm turns a day past the month's end, such as
        // 2月30日, into that month's last day.
        for (int i = 1; i <= 31; i++) {
            listD.add(i + "日");
        }
        tvWheelPicker1.setData(listY);
        tvWheelPicker2.setData(listM);
        tvWheelPicker3.setData(listD);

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
                    String y = tvWheelPicker1.getData().get(tvWheelPicker1.getCurrentItemPosition()) + "";
                    String m = tvWheelPicker2.getData().get(tvWheelPicker2.getCurrentItemPosition()) + "";
                    String d = tvWheelPicker3.getData().get(tvWheelPicker3.getCurrentItemPosition()) + "";
                    Calendar month = Calendar.getInstance();
                    // The month wheel's 0-based position equals Calendar's 0-based month, so
                    // position 1 is February. Setting the day to 1 keeps today's day number, such
                    // as 31, from rolling the calendar into the next month before the maximum is
                    // read.
                    month.set(Integer.parseInt(y.replace("年", "")), tvWheelPicker2.getCurrentItemPosition(), 1);
                    int lastDay = month.getActualMaximum(Calendar.DAY_OF_MONTH);
                    // Day position p stands for day p+1. In a 28-day February, 30日 sits at
                    // position 29, which is at least 28, so it becomes 28日. convertDate parses
                    // leniently, so an unclamped 2月30日 would roll into March.
                    if (tvWheelPicker3.getCurrentItemPosition() >= lastDay) {
                        d = lastDay + "日";
                    }
                    try {
                        // y+m+d forms text like Y年3月7日 for the yyyy年MM月dd日 pattern; a parse
                        // failure is rethrown unchecked from the click handler.
                        String date = StringUtils.convertDate(y + m + d);
                        onViewClickListener.setData(date);
                    } catch (Exception e) {
                        throw new RuntimeException(e);
                    }
                }
                // Confirm dismisses even without a listener, while Cancel or an outside touch
                // dismisses without calling it.
                dismiss();
            }
        });

    }

    @Override
    public void show() {
        // After super.show(), the window fills the width at the bottom. Assigning flags leaves
        // only FLAG_DIM_BEHIND, so content behind the dialog is darkened by half.
        super.show();
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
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

    /**
     * Call this after show(), once onCreate has filled the lists. Empty text or text without a
     * dash is ignored.
     */
    public void setData(String date){
        if (TextUtils.isEmpty(date) || !date.contains("-")) return;
        String[] datas = date.split("-");
        String year = "";
        String month = "";
        String day = "";
        int y = 0;
        int m = 0;
        int d = 0;
        // Text that does not split into exactly three parts leaves every wheel at index 0.
        if (datas.length == 3){
            year = datas[0];
            month = datas[1];
            day = datas[2];
            // Stripping one leading zero makes "03" match the label 3月. A value absent from a
            // list, such as a past year, leaves that wheel at index 0.
            if (month.startsWith("0")) {
                month = month.substring(1, month.length());
            }
            if (day.startsWith("0")) {
                day = day.substring(1, day.length());
            }
            for (int i = 0; i < listY.size(); i++) {
                // contains finds the year digits inside labels like Y年; the loop does not stop, so
                // the last match wins.
                if (listY.get(i).contains(year)){
                    y = i;
                }
            }
            for (int i = 0; i < listM.size(); i++) {
                if (listM.get(i).equals(month + "月")){
                    m = i;
                }
            }
            for (int i = 0; i < listD.size(); i++) {
                if (listD.get(i).equals(day + "日")){
                    d = i;
                }
            }
        }
        int finalY = y;
        // Each selection is posted so that it runs later on the UI thread, once the picker is
        // attached, rather than inside this call.
        tvWheelPicker1.post(new Runnable() {
            @Override
            public void run() {
                tvWheelPicker1.setSelectedItemPosition(finalY);
            }
        });
        int finalM = m;
        tvWheelPicker2.post(new Runnable() {
            @Override
            public void run() {
                tvWheelPicker2.setSelectedItemPosition(finalM);
            }
        });
        int finalD = d;
        tvWheelPicker3.post(new Runnable() {
            @Override
            public void run() {
                tvWheelPicker3.setSelectedItemPosition(finalD);
            }
        });
    }
}
