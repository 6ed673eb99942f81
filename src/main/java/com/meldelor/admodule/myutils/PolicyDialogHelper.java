/*
 * Builds and shows a dialog that cannot be cancelled, with the user-agreement and privacy-policy
 * names in its body turned into tappable links. Each link, and the agree and disagree buttons,
 * forwards to the matching IPolicyDialogCallback method. A null callback is allowed: the buttons
 * then only close the dialog and the links do nothing.
 */
package com.meldelor.admodule.myutils;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.meldelor.admodule.IPolicyDialogCallback;
import com.meldelor.admodule.R;

/**
 * 用户协议与隐私政策弹窗
 */
public class PolicyDialogHelper {

    public static void showPolicyDialog(Activity activity, final IPolicyDialogCallback callback) {
        final Dialog dialog = new Dialog(activity, R.style.ad_policy_dialog);
        dialog.setContentView(R.layout.dialog_policy);
        // 点击外部和返回键都不能关闭，只能选择同意或不同意
        dialog.setCancelable(false);

        String content = activity.getString(R.string.ad_policy_content);
        SpannableString spannable = new SpannableString(content);
        // Links are found by plain substring search in the body text, so both names must appear
        // word for word in ad_policy_content or no link is added for them.
        setLink(spannable, content, activity.getString(R.string.ad_policy_user), new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onClickUserPolicy();
                }
            }
        });
        setLink(spannable, content, activity.getString(R.string.ad_policy_privacy), new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onClickPrivacyPolicy();
                }
            }
        });
        TextView tvContent = dialog.findViewById(R.id.tv_policy_content);
        tvContent.setText(spannable);
        // LinkMovementMethod is what routes touches to ClickableSpan.onClick; without it the spans
        // are drawn but never fire. The transparent highlight removes the tap flash on linked
        // text.
        tvContent.setMovementMethod(LinkMovementMethod.getInstance());
        tvContent.setHighlightColor(Color.TRANSPARENT);

        dialog.findViewById(R.id.tv_policy_agree).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both buttons dismiss before calling back, so the dialog is closed whatever the
                // callback goes on to do.
                dialog.dismiss();
                if (callback != null) {
                    callback.onSure();
                }
            }
        });
        dialog.findViewById(R.id.tv_policy_disagree).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (callback != null) {
                    callback.onCancel();
                }
            }
        });
        dialog.show();
    }

    // 协议名称可点击
    private static void setLink(SpannableString spannable, String content, String name, final Runnable onClick) {
        // Only the first occurrence is linked; for content "read A and A" with name "A", only the
        // first A becomes clickable. A missing name leaves the text unchanged.
        int start = content.indexOf(name);
        if (start < 0) {
            return;
        }
        spannable.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                onClick.run();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(Color.parseColor("#FF3F7EFF"));
                // Gives the link a fixed colour and removes the underline that ClickableSpan draws
                // by default.
                ds.setUnderlineText(false);
            }
        }, start, start + name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
}
