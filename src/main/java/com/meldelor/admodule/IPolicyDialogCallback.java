package com.meldelor.admodule;

/**
 * Answers of the consent dialog.
 */
public interface IPolicyDialogCallback {
    void onSure();

    void onCancel();

    void onClickUserPolicy();

    void onClickPrivacyPolicy();
}
