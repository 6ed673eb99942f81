package com.meldelor.admodule;

public interface IAdjustListener {
    void adjustResult(String msg, boolean useAdExp);
}
