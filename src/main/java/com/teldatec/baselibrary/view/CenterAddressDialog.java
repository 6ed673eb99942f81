/*
 * A centered dialog with one text field and a title taken from the content passed in. The field
 * hint depends on whether that content equals a fixed place label. Confirm passes non-empty text
 * to the listener and closes the dialog; cancel only closes it. setData pre-fills the field once
 * onCreate has bound it.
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
import android.widget.EditText;
import android.widget.TextView;

import com.teldatec.baselibrary.R;

public class CenterAddressDialog extends Dialog {
    //传值回调接口
    private final OnViewClickListener onViewClickListener;
    private final String content;
    private EditText etAddress;
    private Activity activity;

    public CenterAddressDialog(Activity context,String content, OnViewClickListener onViewClickListener) {
        super(context, R.style.pop_product_detail_pop);
        this.activity = context;
        this.content = content;
        this.onViewClickListener = onViewClickListener;
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.center_dialog_address);
        this.setCancelable(true);
        TextView tvC = findViewById(R.id.tvC);
        TextView tvG = findViewById(R.id.tvG);
        TextView tvTitle = findViewById(R.id.tvTitle);
        etAddress = findViewById(R.id.etAddress);
        // A null or empty content keeps the title text from the layout.
        if (!TextUtils.isEmpty(content)){
            tvTitle.setText(content);
        }
        // Content equal to the place label gets a hint asking for an address; any other content,
        // including null, gets the generic input hint.
        if ("地点".equals(content)){
            etAddress.setHint("输入地址");
        }else {
            etAddress.setHint("输入内容");
        }
        
        tvC.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        tvG.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onViewClickListener != null) {
                    // Empty input, or a null listener, leaves the dialog open, so confirm does
                    // nothing in those cases.
                    if (!TextUtils.isEmpty(etAddress.getText().toString())) {
                        onViewClickListener.setData(etAddress.getText().toString());
                        dismiss();
                    }
                }
               
            }
        });

    }

    /**
     * Unlike the bottom dialogs, the window is set up before super.show(): centered, full width,
     * content height, with the background dimmed to half.
     */
    @Override
    public void show() {
        Window window = this.getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        lp.dimAmount = 0.5f;
        window.setAttributes(lp);
        WindowManager.LayoutParams _Params = getWindow().getAttributes();
        getWindow().setAttributes(_Params);
        super.show();
    }

    /**
     * Ignored for empty text, and also before onCreate, when etAddress is still null. So a
     * pre-fill only takes effect after the dialog has been shown.
     */
    public void setData(String address) {
        if (!TextUtils.isEmpty(address)) {
            if (etAddress != null) {
                etAddress.setText(address);
            }
        }
    }

    public interface OnViewClickListener {
        void setData(String s);
    }
}
