// Stand-in for the Baidu panorama SDK's engine manager (not served by the registry): there is no
// key to check here, so init always succeeds.
package com.baidu.lbsapi;

import android.content.Context;

public class BMapManager {

    private final Context context;

    public BMapManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public boolean init(MKGeneralListener listener) {
        return context != null;
    }
}
