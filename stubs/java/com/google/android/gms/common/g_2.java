/*
 * Stand-in for Play services' GooglePlayServicesNotAvailableException under the shrunk name the
 * code was built against.
 */
package com.google.android.gms.common;

public class g_2 extends Exception {
    public final int errorCode;

    public g_2(int errorCode) {
        super("Google Play services not available: " + errorCode);
        this.errorCode = errorCode;
    }
}
