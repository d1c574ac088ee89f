// Stand-in for com.baidu.location.a, the obfuscated location result of an older Baidu location SDK
// (vendor jar, not served by any registry). e() and f() give latitude and longitude; the stand-in
// device has no location fix, so both are unknown (null).
package com.baidu.location;

public class a {

    /** latitude */
    public String e() {
        return null;
    }

    /** longitude */
    public String f() {
        return null;
    }
}
