/*
 * A dialog that shows the center_loading layout in the pop_loading_pop theme. Each time it is
 * shown, its window is stretched to fill the screen in both directions with the content centered.
 * The user can cancel it, for example with the back key.
 */
package com.zy.camera.view;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.zy.camera.R;

public class CenterLoadingDialog extends Dialog {

    private Activity activity;

    public CenterLoadingDialog(Activity activity) {
        super(activity, com.zy.camera.R.style.pop_loading_pop);
        this.activity = activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.center_loading);
        setCancelable(true);
    }


    @Override
    public void show() {
        // The window attributes are set before super.show(), so the dialog already has its
        // full-screen, centered size when it first appears.
        Window dialogWindow = getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams p = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        p.width = WindowManager.LayoutParams.MATCH_PARENT; // 宽度铺满
        p.height = WindowManager.LayoutParams.MATCH_PARENT; // 高度铺满
        dialogWindow.setAttributes(p);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        getWindow().setAttributes(lp);
        super.show();
    }
    public interface OnViewClickListener {
        void setData(String s);
    }
}
