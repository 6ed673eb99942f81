/*
 * Holds device status flags as "0"/"1" strings plus device identifiers, and derives three risk
 * views from the flags. getFirstLocalRiskResult is a yes/no over four flags,
 * getSecondLocalRiskCount counts five others, and getInRiskKey names every set flag. Only a value
 * of "1" counts as set. Each check calls equalsIgnoreCase on the field, so a null status field
 * throws a NullPointerException.
 */
package com.meldelor.admodule.control.input;

import java.util.ArrayList;
import java.util.List;

public class SzInRiskDeviceParam {
    /**
     * Every status defaults to "0", so an unfilled instance scores no risk in all three methods.
     */
    public String simStatus = "0";
    public String volumeStatus = "0";
    public String chargeStatus = "0";
    public String developerStatus = "0";
    public String usbStatus = "0";
    public String rootStatus = "0";
    public String electricityStatus = "0";
    public String gyroscopeStatus = "0";
    public String vpnStatus = "0";
    public String proxyStatus = "0";
    public String brightnessStatus = "0";
    public String clStatus = "0";
    public String emulatorStatus = "0";
    public String privacyAgreementOpenStatus = "0";
    public String privacyAgreementBottomStatus = "0";
    public String screenRecordingStatus = "0";
    public String bluetoothStatus = "0";
    public List<String> appList = new ArrayList<>();
    /**
     * The identifiers below feed no risk method; only toString prints them.
     */
    public String deviceId;
    public String pkg;
    public String version;
    public String ssoaid;
    public String brand;
    public String model;
    public String osversion;
    public String androidid;
    public String oaid;

    public boolean getFirstLocalRiskResult() {
        // True if any one of the root, proxy, emulator or privacy-agreement-open flags is "1";
        // none of the other flags affect it.
        if (rootStatus.equalsIgnoreCase("1")
                || proxyStatus.equalsIgnoreCase("1")
                || emulatorStatus.equalsIgnoreCase("1")
                || privacyAgreementOpenStatus.equalsIgnoreCase("1")
        ) {
            return true;
        }
        return false;
    }

    public int getSecondLocalRiskCount() {
        // Result ranges from 0 to 5. For example, developerStatus "1" and vpnStatus "1" with the
        // rest "0" give 2.
        int result = 0;
        if (developerStatus.equalsIgnoreCase("1")) result++;
        if (simStatus.equalsIgnoreCase("1")) result++;
        if (vpnStatus.equalsIgnoreCase("1")) result++;
        if (usbStatus.equalsIgnoreCase("1")) result++;
        if (clStatus.equalsIgnoreCase("1")) result++;

        return result;
    }

    /**
     * Keys follow this fixed order, and some keys differ from their field names, such as
     * "privacy_agreement_open" and "cl". If no flag is "1", the list is empty.
     */
    public List<String> getInRiskKey() {
        List<String> riskKeyList = new ArrayList<>();

        if (bluetoothStatus.equalsIgnoreCase("1")) {
            riskKeyList.add("bluetooth");
        }

        if (brightnessStatus.equalsIgnoreCase("1")) {
            riskKeyList.add("brightness");
        }

        if (chargeStatus.equalsIgnoreCase("1")) {
            riskKeyList.add("charge");
        }

        if (clStatus.equalsIgnoreCase("1")) {
            riskKeyList.add("cl");
        }

        if (developerStatus.equalsIgnoreCase("1")) {
            riskKeyList.add("developer");
        }

        if (electricityStatus.equalsIgnoreCase("1")) {
            riskKeyList.add("electricity");
        }

        if (emulatorStatus.equalsIgnoreCase("1")) {
            riskKeyList.add("emulator");
        }

        if (gyroscopeStatus.equalsIgnoreCase("1")) {
            riskKeyList.add("gyroscope");
        }

        if (privacyAgreementBottomStatus.equalsIgnoreCase("1")) {
            riskKeyList.add("privacy_agreement_bottom");
        }

        if (privacyAgreementOpenStatus.equalsIgnoreCase("1")) {
            riskKeyList.add("privacy_agreement_open");
        }

        if (proxyStatus.equalsIgnoreCase("1")) {
            riskKeyList.add("proxy");
        }

        if (rootStatus.equalsIgnoreCase("1")) {
            riskKeyList.add("root");
        }

        if (screenRecordingStatus.equalsIgnoreCase("1")) {
            riskKeyList.add("screen_recording");
        }

        if (simStatus.equalsIgnoreCase("1")) {
            riskKeyList.add("sim");
        }

        if (usbStatus.equalsIgnoreCase("1")) {
            riskKeyList.add("usb");
        }

        if (volumeStatus.equalsIgnoreCase("1")) {
            riskKeyList.add("volume");
        }

        if (vpnStatus.equalsIgnoreCase("1")) {
            riskKeyList.add("vpn");
        }

        return riskKeyList;
    }

    @Override
    public String toString() {
        // The output stops the status flags at emulatorStatus, so the privacy-agreement,
        // screen-recording and bluetooth flags do not appear.
        return "SzInRiskDeviceParam{" +
                "simStatus='" + simStatus + '\'' +
                ", volumeStatus='" + volumeStatus + '\'' +
                ", chargeStatus='" + chargeStatus + '\'' +
                ", brightnessStatus='" + brightnessStatus + '\'' +
                ", developerStatus='" + developerStatus + '\'' +
                ", usbStatus='" + usbStatus + '\'' +
                ", rootStatus='" + rootStatus + '\'' +
                ", electricityStatus='" + electricityStatus + '\'' +
                ", gyroscopeStatus='" + gyroscopeStatus + '\'' +
                ", vpnStatus='" + vpnStatus + '\'' +
                ", proxyStatus='" + proxyStatus + '\'' +
                ", clStatus='" + clStatus + '\'' +
                ", emulatorStatus='" + emulatorStatus + '\'' +
                ", appList=" + appList +
                ", deviceId='" + deviceId + '\'' +
                ", pkg='" + pkg + '\'' +
                ", version='" + version + '\'' +
                ", ssoaid='" + ssoaid + '\'' +
                ", brand='" + brand + '\'' +
                ", model='" + model + '\'' +
                ", osversion='" + osversion + '\'' +
                ", androidid='" + androidid + '\'' +
                ", oaid='" + oaid + '\'' +
                '}';
    }
}
