/*
 * Stand-in for the Adjust SDK's adid callback.
 */
package com.adjust.sdk;

public interface OnAdidReadListener {
    void onAdidRead(String adid);
}
