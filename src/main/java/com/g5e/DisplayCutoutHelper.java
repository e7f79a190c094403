/*
 * Sets a window's display cutout mode; kept apart so older APIs never load the field.
 */
package com.g5e;

import android.view.WindowManager;

public final class DisplayCutoutHelper {
    private DisplayCutoutHelper() {}

    public static void applyCutoutMode(WindowManager.LayoutParams params, int mode) {
        params.layoutInDisplayCutoutMode = mode;
    }
}
