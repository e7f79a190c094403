/*
 * Stand-in for Play services' GoogleApiAvailability under the shrunk names the code was built
 * against (h = getInstance, i = isGooglePlayServicesAvailable): 0 when the Play services package
 * is installed, else 1 (service missing).
 */
package com.google.android.gms.common;

import android.content.Context;
import android.content.pm.PackageManager;

public class f_2 {
    private static final f_2 INSTANCE = new f_2();

    public static f_2 h() {
        return INSTANCE;
    }

    public int i(Context context) {
        try {
            context.getPackageManager().getPackageInfo("com.google.android.gms", 0);
            return 0;
        } catch (PackageManager.NameNotFoundException e) {
            return 1;
        }
    }
}
