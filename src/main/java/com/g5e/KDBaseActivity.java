/*
 * Base of the game's activities: holds the main-thread Handler that subclasses post to.
 */
package com.g5e;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class KDBaseActivity extends Activity {
    protected final Handler m_Handler = new Handler(Looper.getMainLooper());
}
