/*
 * A bottom dialog for picking one of four entries, numbered 1 to 4, that shows a check image on
 * the picked row and stores the choice in the SyBean list from SpUtils by setting isShow on the
 * entry whose syType matches. Each row tap first reads which syType is shown now. If the tapped
 * row is already the shown one, it opens an external edit activity. It then calls setView, which
 * saves the tapped type, redraws the marks and notifies the listener. setData redraws the marks
 * from the stored list and only works once onCreate has bound the views.
 */
package com.teldatec.baselibrary.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.teldatec.baselibrary.R;
import com.teldatec.baselibrary.util.SpUtils;
import com.teldatec.baselibrary.util.SyBean;

import java.util.List;

public class BottomSelectSyDialog extends Dialog {
    //传值回调接口
    private final OnViewClickListener onViewClickListener;
    /**
     * Check images for rows 1 to 4. They stay null until onCreate binds them, which is why setData
     * tests all four before using them.
     */
    private ImageView ivSySelect1,ivSySelect2,ivSySelect3,ivSySelect4;
    private Activity activity;

    /**
     * The Activity is kept so the row handlers can start the external edit screen from it.
     */
    public BottomSelectSyDialog(Activity context, OnViewClickListener onViewClickListener) {
        super(context, R.style.pop_product_detail_pop);
        this.activity = context;
        this.onViewClickListener = onViewClickListener;
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bottom_dialog_select_sy);
        ivSySelect1 = findViewById(R.id.ivSySelect1);
        ivSySelect2 = findViewById(R.id.ivSySelect2);
        ivSySelect3 = findViewById(R.id.ivSySelect3);
        ivSySelect4 = findViewById(R.id.ivSySelect4);
        ImageView ivClose = findViewById(R.id.ivClose);
        RelativeLayout rl1 = findViewById(R.id.rl1);
        RelativeLayout rl2 = findViewById(R.id.rl2);
        RelativeLayout rl3 = findViewById(R.id.rl3);
        RelativeLayout rl4 = findViewById(R.id.rl4);
        setCanceledOnTouchOutside(true);

        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });



        rl1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A start value of 0 matches no row. So with an empty list, or with no entry
                // flagged isShow, a tap only selects the row. If several entries are flagged, the
                // last one in the list wins.
                int syType = 0;
                List<SyBean> list = SpUtils.getInstance().getList();
                if (!list.isEmpty()){
                    for (int i = 0; i < list.size(); i++) {
                        if (list.get(i).isShow) {
                            syType = list.get(i).syType;
                        }
                    }
                }

                // A tap on the row that is already stored as shown opens the editor. For example,
                // with stored type 1, tapping rl1 launches it, while tapping rl2 only selects 2.
                if (syType==1) {
                    Intent intent = new Intent();
                    intent.setComponent(new ComponentName("com.tg.autogram.camx", "com.zy.camera.EditSyActivity"));
                    activity.startActivity(intent);
                }
                // The new choice is saved after the launch check, so the check above sees the
                // previous selection, not this tap.
                setView(1);
            }
        });

        // Same steps as row 1, but for syType 2.
        rl2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int syType = 0;
                List<SyBean> list = SpUtils.getInstance().getList();
                if (!list.isEmpty()){
                    for (int i = 0; i < list.size(); i++) {
                        if (list.get(i).isShow) {
                            syType = list.get(i).syType;
                        }
                    }
                }

                if (syType==2) {
                    Intent intent = new Intent();
                    intent.setComponent(new ComponentName("com.tg.autogram.camx", "com.zy.camera.EditSyActivity"));
                    activity.startActivity(intent);
                }
                setView(2);
            }
        });

        // Same steps as row 1, but for syType 3.
        rl3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int syType = 0;
                List<SyBean> list = SpUtils.getInstance().getList();
                if (!list.isEmpty()){
                    for (int i = 0; i < list.size(); i++) {
                        if (list.get(i).isShow) {
                            syType = list.get(i).syType;
                        }
                    }
                }

                if (syType==3) {
                    Intent intent = new Intent();
                    intent.setComponent(new ComponentName("com.tg.autogram.camx", "com.zy.camera.EditSyActivity"));
                    activity.startActivity(intent);
                }
                setView(3);
            }
        });

        // Same steps as row 1, but for syType 4.
        rl4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int syType = 0;
                List<SyBean> list = SpUtils.getInstance().getList();
                if (!list.isEmpty()){
                    for (int i = 0; i < list.size(); i++) {
                        if (list.get(i).isShow) {
                            syType = list.get(i).syType;
                        }
                    }
                }

                if (syType==4) {
                    Intent intent = new Intent();
                    intent.setComponent(new ComponentName("com.tg.autogram.camx", "com.zy.camera.EditSyActivity"));
                    activity.startActivity(intent);
                }
                setView(4);
            }
        });
    }

    /**
     * Stores type as the single shown entry, then updates the check marks. Entries are changed in
     * place and written back with putList. A type with no matching syType leaves every entry
     * hidden and every mark gone.
     */
    private void setView(int type) {
        List<SyBean> list = SpUtils.getInstance().getList();
        if (!list.isEmpty()){
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).syType==type) {
                    list.get(i).isShow = true;
                }else {
                    list.get(i).isShow = false;
                }
            }
        }
        // The entries were changed in place on the list returned by getList, and putList writes
        // them back so the next getList, here or in setData, sees the new selection.
        SpUtils.getInstance().putList(list);
        ivSySelect1.setVisibility(type==1?View.VISIBLE:View.GONE);
        ivSySelect2.setVisibility(type==2?View.VISIBLE:View.GONE);
        ivSySelect3.setVisibility(type==3?View.VISIBLE:View.GONE);
        ivSySelect4.setVisibility(type==4?View.VISIBLE:View.GONE);
        // The listener always gets an empty string. The call only signals that the selection
        // changed, and the new type must be read back from SpUtils.
        if (this.onViewClickListener != null) {
            this.onViewClickListener.setData("");
        }
    }

    /**
     * Applies the window layout after showing: docked at the bottom, full width, height fitting
     * the content, with the area behind dimmed to half. Assigning lp.flags replaces any flags the
     * window had with FLAG_DIM_BEHIND alone.
     */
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
     * Unlike the row handlers, the default here is 1. So an empty list, or one with no shown
     * entry, displays the mark on row 1 without writing anything back. Calls made before onCreate
     * do nothing.
     */
    public void setData() {
        if (ivSySelect1!=null && ivSySelect2!=null && ivSySelect3!=null && ivSySelect4!=null) {
            int type = 1;
            List<SyBean> list = SpUtils.getInstance().getList();
            if (!list.isEmpty()){
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).isShow) {
                        type = list.get(i).syType;
                    }
                }
            }
            ivSySelect1.setVisibility(type==1?View.VISIBLE:View.GONE);
            ivSySelect2.setVisibility(type==2?View.VISIBLE:View.GONE);
            ivSySelect3.setVisibility(type==3?View.VISIBLE:View.GONE);
            ivSySelect4.setVisibility(type==4?View.VISIBLE:View.GONE);
        }
    }


    /**
     * Callback for selection changes. The string passed by this dialog is always empty.
     */
    public interface OnViewClickListener {
        void setData(String s);
    }

}
