/*
 * Stand-in for Grant's PermissionsManager, which no registry serves. MainActivity forwards
 * permission results to it; the app requests no permission through it, so no request waits for
 * a result.
 */
package com.anthonycr.grant;

import android.util.Log;

public class PermissionsManager {
    private static final PermissionsManager instance = new PermissionsManager();

    public static PermissionsManager getInstance() {
        return instance;
    }

    public void notifyPermissionsChange(String[] permissions, int[] results) {
        Log.d("PermissionsManager", permissions.length + " permission results, no request waiting");
    }
}
