// Stand-in for com.baidu.location.a, the obfuscated location result of an older Baidu location SDK
// (vendor jar, not served by any registry). e() and f() give latitude and longitude: the device's
// fix is the setting -Dlocation=LATITUDE,LONGITUDE (e.g. 32.06,118.79); unset, the device has no
// fix and both are unknown (null).
package com.baidu.location;

public class a {
    private final String[] fix = System.getProperty("location", "").split(",");

    /** latitude */
    public String e() {
        return fix.length == 2 ? fix[0].trim() : null;
    }

    /** longitude */
    public String f() {
        return fix.length == 2 ? fix[1].trim() : null;
    }
}
