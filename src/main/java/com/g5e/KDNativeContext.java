/*
 * The native engine's view of the Activity or Service it serves. It is built in a field
 * initializer, before the base context is attached, so the constructor only keeps the reference.
 * start and stop, permission results and configuration changes go to the engine; activity results
 * and new intents go to the registered Java listeners in turn.
 */
package com.g5e;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class KDNativeContext {
    public interface OnResultListener {
        void onActivityResult(int requestCode, int resultCode, Intent data);
    }

    public interface OnNewIntentListener {
        void onNewIntent(Activity activity, Intent intent);
    }

    /**
     * Copy-on-write, so a listener may remove itself while the list is walked.
     */
    public final List<OnResultListener> onResultListeners = new CopyOnWriteArrayList<>();
    public final List<OnNewIntentListener> onNewIntentListeners = new CopyOnWriteArrayList<>();

    private final Context m_Context;

    public KDNativeContext(Context context) {
        m_Context = context;
    }

    /**
     * The hosting Activity, or null when this context serves a Service.
     */
    public Activity getActivity() {
        return m_Context instanceof Activity ? (Activity) m_Context : null;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        for (OnResultListener listener : onResultListeners) {
            listener.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void onNewIntent(Activity activity, Intent intent) {
        for (OnNewIntentListener listener : onNewIntentListeners) {
            listener.onNewIntent(activity, intent);
        }
    }

    public native void start();

    public native void stop();

    public native void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    /**
     * A null configuration means only the window insets changed.
     */
    public native void onConfigurationChanged(Configuration newConfig);
}
