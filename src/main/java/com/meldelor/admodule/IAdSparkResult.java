package com.meldelor.admodule;

/**
 * Ids that the AppLog attribution SDK hands back.
 */
public interface IAdSparkResult {
    void onDidResult(String did);

    void onOaidResult(String oaid);
}
