// Stand-in for com.baidu.location.BDLocationListener of the Baidu location SDK (vendor jar, not
// served by any registry).
package com.baidu.location;

public interface BDLocationListener {

    void onReceiveLocation(BDLocation location);

    void onReceivePoi(BDLocation location);
}
