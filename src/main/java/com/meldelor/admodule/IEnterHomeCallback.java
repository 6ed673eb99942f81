package com.meldelor.admodule;

public interface IEnterHomeCallback {
    void onClickUserPolicy();

    void onClickPrivacyPolicy();
}
