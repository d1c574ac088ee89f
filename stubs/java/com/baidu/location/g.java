// Stand-in for com.baidu.location.g, the obfuscated request options of an older Baidu location SDK
// (vendor jar, not served by any registry), kept as given: a(boolean) open GPS, b(String) address
// type, a(String) coordinate type, a(int) scan span, c(boolean) disable cache, b(int) POI count,
// a(float) POI distance, b(boolean) POI extra info.
package com.baidu.location;

public class g {
    boolean openGps;
    String addrType;
    String coorType;
    int scanSpan;
    boolean disableCache;
    int poiNumber;
    float poiDistance;
    boolean poiExtraInfo;

    public void a(boolean openGps) {
        this.openGps = openGps;
    }

    public void b(String addrType) {
        this.addrType = addrType;
    }

    public void a(String coorType) {
        this.coorType = coorType;
    }

    public void a(int scanSpan) {
        this.scanSpan = scanSpan;
    }

    public void c(boolean disableCache) {
        this.disableCache = disableCache;
    }

    public void b(int poiNumber) {
        this.poiNumber = poiNumber;
    }

    public void a(float poiDistance) {
        this.poiDistance = poiDistance;
    }

    public void b(boolean poiExtraInfo) {
        this.poiExtraInfo = poiExtraInfo;
    }
}
