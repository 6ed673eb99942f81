/*
 * Result holder for a device risk check: the chosen risk index, a hit flag, and an attribute
 * string defaulting to "0".
 */
package com.meldelor.admodule.control.output;

public class SzOutRiskHitDeviceResult {
    public String riskIndex; //返回指定的风险index
    public boolean riskHit; //返回用户是否命中风控
    public String attribute = "0"; //0:关闭归因功能；1：打开归因功能

    @Override
    public String toString() {
        return "SzOutRiskHitDeviceResult{" +
                "riskIndex='" + riskIndex + '\'' +
                ", riskHit=" + riskHit +
                ", attribute='" + attribute + '\'' +
                '}';
    }
}
