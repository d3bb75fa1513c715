/*
 * Plain stand-in for the Zhuge analytics SDK, a service that can't be had here: init keeps the
 * context and sends nothing.
 */
package com.zhuge.analysis.stat;

import android.content.Context;

public class ZhugeSDK {
    private static final ZhugeSDK instance = new ZhugeSDK();
    private Context context;

    public static ZhugeSDK getInstance() {
        return instance;
    }

    public void init(Context context) {
        this.context = context;
    }
}
