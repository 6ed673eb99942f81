/*
 * Shows the "My" screen. Two rows open WebActivity, with extra "type" 0 for the user agreement and
 * 1 for the privacy policy. The feedback row reads the text field, ignores blank input, and passes
 * the trimmed text to the ad module's feedback API, then clears the field and thanks the user.
 */
package com.zy.camera;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.meldelor.admodule.apiprocessor.OutApiProcessor;

/**
 * "我的": the two agreement pages and the feedback form.
 */
public class MyActivity extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my);
        findViewById(R.id.tvUserAgreement).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 0 selects the user agreement in WebActivity; any value other than 1 does the
                // same.
                openWeb(0);
            }
        });
        findViewById(R.id.tvPrivacyPolicy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 1 is the only value that makes WebActivity load the privacy policy.
                openWeb(1);
            }
        });
        // The field is looked up once and captured by the click listener below.
        EditText etFeedback = findViewById(R.id.etFeedback);
        findViewById(R.id.tvFeedback).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming makes input that is only spaces count as empty, so it is refused with a
                // hint and never sent.
                String content = etFeedback.getText().toString().trim();
                if (TextUtils.isEmpty(content)) {
                    Toast.makeText(MyActivity.this, "请输入反馈内容", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The call's outcome is not checked. The field is cleared and the thank-you toast
                // shows right after the call returns.
                OutApiProcessor.feedback(content);
                etFeedback.setText("");
                Toast.makeText(MyActivity.this, "感谢您的反馈", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void openWeb(int type) {
        Intent intent = new Intent(this, WebActivity.class);
        // The key must match the "type" extra that WebActivity reads.
        intent.putExtra("type", type);
        startActivity(intent);
    }
}
