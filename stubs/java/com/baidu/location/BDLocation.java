// Stand-in for com.baidu.location.BDLocation of the Baidu location SDK (vendor jar, not served by
// any registry): a location result. The stand-in device has no location fix, so province and
// city are unknown (null).
package com.baidu.location;

public class BDLocation {
    /**
     * Unlike the SDK, this never gives a name, even when the options ask for address results.
     */
    public String getProvince() {
        return null;
    }

    public String getCity() {
        return null;
    }
}
