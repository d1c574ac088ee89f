/*
 * Takes location results posted as messages and writes them into the collector's store. A message
 * with what == 2 carries a location code and logs a failure. A message with what == 1 carries an
 * "&"-separated string and logs success. Any other what value is ignored.
 */
package com.mivaro.statistics.tools;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

final class LocationHandler extends Handler {
    final StatisticsCollector collector;

    private LocationHandler(StatisticsCollector collector) {
        this.collector = collector;
    }

    /**
     * The byte argument is unused; this constructor only forwards to the private one.
     */
    LocationHandler(StatisticsCollector collector, byte b) {
        this(collector);
    }

    @Override
    public final void handleMessage(Message msg) {
        String[] locationInfo;
        String province;
        String city;
        super.handleMessage(msg);
        if (msg.what == 2) {
            String locationcode = (String) msg.obj;
            // Even on the failure path, a non-empty code is stored under "locationcode".
            if (!TextUtils.isEmpty(locationcode)) {
                this.collector.store.put("locationcode", locationcode);
            }
            StatLog.log("GET_LOCATION_FAIL");
        } else if (msg.what == 1) {
            StatLog.log("GET_LOCATION_SUCCESS");
            locationInfo = ((String) msg.obj).split("&");
            // Only a three-part string is used: index 1 is the province and index 2 is the city,
            // and index 0 is ignored. "x&P&C" stores province "P", city "C" and locationcode
            // "200". Empty parts are skipped, but "200" is still written. Other lengths change
            // nothing.
            if (locationInfo.length == 3) {
                province = locationInfo[1];
                city = locationInfo[2];
                StatLog.log("province=" + province + ", city=" + city);
                if (!TextUtils.isEmpty(city)) {
                    this.collector.store.put("city", city);
                }
                if (!TextUtils.isEmpty(province)) {
                    this.collector.store.put("province", province);
                }
                this.collector.store.put("locationcode", "200");
            }
        }
    }
}
