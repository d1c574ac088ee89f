/*
 * On each signal-strength change, stores one reading as a string in StatisticsCollector.lastTag
 * and logs it.
 */
package com.mivaro.statistics.tools;

import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;

final class SignalStrengthListener extends PhoneStateListener {
    final StatisticsCollector collector;

    SignalStrengthListener(StatisticsCollector collector) {
        this.collector = collector;
    }

    @Override
    public final void onSignalStrengthsChanged(SignalStrength strength) {
        StringBuilder append;
        // A GSM signal always uses getGsmSignalStrength. Otherwise providerMark chooses: 2 gives
        // CDMA dBm, 3 gives EVDO dBm, and 1 or any other value falls back to the GSM reading.
        if (strength.isGsm()) {
            append = new StringBuilder(String.valueOf(strength.getGsmSignalStrength()));
        } else if (this.collector.providerMark == 1) {
            append = new StringBuilder(String.valueOf(strength.getGsmSignalStrength()));
        } else if (this.collector.providerMark == 2) {
            append = new StringBuilder(String.valueOf(strength.getCdmaDbm()));
        } else if (this.collector.providerMark == 3) {
            append = new StringBuilder(String.valueOf(strength.getEvdoDbm()));
        } else {
            append = new StringBuilder(String.valueOf(strength.getGsmSignalStrength()));
        }
        // lastTag is static, so each change overwrites a single value shared by every collector.
        StatisticsCollector.lastTag = append.toString();
        StatLog.log("registTeleStrengthListener--called:teleSignalStrength:" + StatisticsCollector.lastTag);
    }
}
