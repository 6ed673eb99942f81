package com.meldelor.admodule.apiprocessor.listener;

public interface IOutRewardCallback {
    void onRewardEnd();
}
