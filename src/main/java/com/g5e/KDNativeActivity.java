/*
 * Hosts native game code. onCreate loads the library named in meta-data, starts KDNativeContext
 * and calls onCreateNative. Each lifecycle callback goes to a native method, mostly before the
 * matching super call. Activity results, permission results, new intents, and configuration or
 * inset changes go to m_NativeContext. Teardown runs native destroy, then super, then stops the
 * context and exits the process. The static helpers attach an overlay view as its own window on a
 * NativeActivity and as a content view otherwise.
 */
package com.g5e;

import android.app.Activity;
import android.app.NativeActivity;
import android.app.backup.BackupManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.core.app.ActivityCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity that is used to host the Android native (game) activity.
 */
public class KDNativeActivity extends KDBaseActivity implements ActivityCompat.OnRequestPermissionsResultCallback {
    private final KDNativeContext m_NativeContext = new KDNativeContext(this);

    /**
     * dataChanged is called on every pause, so the backup system always learns of new data.
     */
    private final BackupManager m_BackupManager = new BackupManager(this);

    /**
     * Whether onCreate loaded the native library; without it onDestroy skips the native teardown.
     */
    private boolean m_LibraryLoaded;

    /**
     * Safely add a view to any activity. Mainly intended for the native activity.
     */
    public static void addContentView(Activity parent, View view) {
        if (parent instanceof NativeActivity) {
            // add the view as a separate window of the native activity
            WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN |
                    WindowManager.LayoutParams.FLAG_FULLSCREEN,
                PixelFormat.TRANSPARENT);

            // From API 28 the overlay window takes the parent window's cutout mode, so both lay
            // out around the cutout the same way.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                WindowManager.LayoutParams parentParams = parent.getWindow().getAttributes();
                DisplayCutoutHelper.applyCutoutMode(params, parentParams.layoutInDisplayCutoutMode);
            }

            // Gives the overlay the same system UI visibility flags as the activity's decor view.
            view.setSystemUiVisibility(parent.getWindow().getDecorView().getSystemUiVisibility());

            parent.getWindowManager().addView(view, params);
        } else {
            // just add the view to standard activity
            parent.addContentView(view, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT,
                Gravity.FILL));
        }
    }

    /**
     * Safely remove a view from any activity. Mainly intended for the native activity.
     */
    public static void removeContentView(Activity parent, View view) {
        // On a native activity, a null window token means the view was never added or was already
        // removed, so removeView is skipped.
        if (parent instanceof NativeActivity) {
            // remove the view's window from the native activity
            if (view.getWindowToken() != null)
                parent.getWindowManager().removeView(view);
        } else {
            // just remove the view from standard activity
            ViewGroup contentView = (ViewGroup) view.getParent();
            // A view without a parent is not attached, and nothing is removed.
            if (contentView != null) contentView.removeView(view);
        }
    }

    @Override
    protected void attachBaseContext(Context context) {
        // The context from applyLanguageOverride becomes the base context, so it is in place
        // before onCreate resolves any resources.
        super.attachBaseContext(KDNativeApplication.applyLanguageOverride(context));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results go only to the native context; the base handler is not called.
        m_NativeContext.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Propagate Android configuration changes to the native context.
     * @see KDNativeContext#onConfigurationChanged(Configuration)
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // The native context sees the change before the base class does.
        m_NativeContext.onConfigurationChanged(newConfig);
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Load the native library and initialize the Android native activity.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            // The android.app.lib_name meta-data picks the library; without it, main is loaded.
            final String libName = KDUtils.getMetaData(this, "android.app.lib_name");

            // Load the native library.
            System.loadLibrary(libName != null ? libName : "main");
            m_LibraryLoaded = true;

            // Started before onCreateNative, and stopped in onDestroy only after onDestroyNative.
            m_NativeContext.start();

            List<String> args = new ArrayList<>();
            args.add(getPackageName());

            // Native code receives a one-element array holding the package name.
            onCreateNative(args.toArray(new String[args.size()]));
        } catch (Throwable x) {
            // Any failure, including a missing library, is printed and the activity finishes.
            // super.onCreate below still runs, because Android requires it in every onCreate.
            x.printStackTrace();
            finish();
        }

        super.onCreate(savedInstanceState);

        // On API 28 and later, each insets pass reaches the native context as a configuration
        // change with a null Configuration, and the default insets handling then runs.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            getWindow().getDecorView().setOnApplyWindowInsetsListener((v, insets) -> {
                m_NativeContext.onConfigurationChanged(null);
                return v.onApplyWindowInsets(insets);
            });
        }
    }

    @Override
    protected void onDestroy() {
        // Order is native teardown, then the base class, then stopping the context; the native
        // steps are skipped when the library never loaded. System.exit then ends the whole
        // process, so this activity instance is never reused.
        if (m_LibraryLoaded) onDestroyNative();

        super.onDestroy();

        if (m_LibraryLoaded) m_NativeContext.stop();

        System.runFinalizersOnExit(true);
        System.exit(0);
    }

    /**
     * Handles the on new intent event.
     * @see KDNativeContext#onNewIntent
     */
    @Override
    protected void onNewIntent(Intent intent) {
        // The native context handles the intent before setIntent. getIntent, which
        // KDNativeNotification.queryLaunch reads, returns the new intent only after this point.
        m_NativeContext.onNewIntent(this, intent);

        setIntent(intent);
    }

    @Override
    protected void onPause() {
        onPauseNative();

        super.onPause();

        // When finishing, run onDestroy from the UI thread queue.
        if (isFinishing()) m_Handler.post(this::onDestroy);

        // Runs on every pause, whether or not the activity is finishing.
        m_BackupManager.dataChanged();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Forwarded only to the native context; the base handler is skipped.
        m_NativeContext.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onResume() {
        onResumeNative();

        super.onResume();
    }

    /**
     * Handle search requested event.
     */
    @Override
    public boolean onSearchRequested() {
        // Only Amazon devices get the default handling.
        if ("Amazon".equals(android.os.Build.MANUFACTURER)) {
            return super.onSearchRequested();
        }

        // Returning true marks the request as handled, so no search UI opens.
        return true;
    }

    /**
     * These methods live in the library loaded in onCreate and can only be called after that load
     * succeeds.
     */
    private native void onCreateNative(String[] args);

    private native void onDestroyNative();

    private native void onPauseNative();

    private native void onResumeNative();

    /**
     * Skipping super keeps the back key from finishing the activity.
     */
    @Override
    public void onBackPressed() {
        // do nothing.
    }
}
