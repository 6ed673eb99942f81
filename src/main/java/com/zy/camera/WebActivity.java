/*
 * Shows a bundled HTML page in a WebView that fills the screen, choosing the page and the title
 * from the "type" extra. Only the privacy policy page is passed to the ad module before it loads.
 */
package com.zy.camera;

import android.os.Bundle;
import android.webkit.WebView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.meldelor.admodule.outstatus.AppStatusProcessor;

/**
 * Shows the user agreement (extra "type" 0) or the privacy policy (1), shipped in assets.
 */
public class WebActivity extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        setContentView(webView);
        // A missing extra reads as 0, so any value other than 1 shows the user agreement.
        if (getIntent().getIntExtra("type", 0) == 1) {
            setTitle("隐私政策");
            // The WebView is handed over before loadUrl, so the module sees the page from the
            // start of loading.
            AppStatusProcessor.statusEnterPrivacyWebPage(webView);
            webView.loadUrl("file:///android_asset/privacy_policy.html");
        } else {
            setTitle("用户协议");
            webView.loadUrl("file:///android_asset/user_agreement.html");
        }
    }
}
