// Stand-in for the Baidu panorama SDK (not served by the registry): told of the key check's result.
package com.baidu.lbsapi;

public interface MKGeneralListener {
    void onGetPermissionState(int iError);
}
