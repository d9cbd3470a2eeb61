// Stand-in for Baidu location's BDLocationListener (a device and Baidu's server; not served).
package com.baidu.location;

public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}
