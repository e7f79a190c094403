/*
 * Service that hosts a native library and reaches it two ways: binding with the IHelperService
 * action returns a binder whose methods are native, and queued work runs on the job thread.
 * onCreate loads the library, starts a KDNativeContext and then calls nativeCreate; onDestroy
 * undoes these in reverse order and ends the process. The only job acted on is a package being
 * fully removed, which becomes an uninstall report line sent through the same binder.
 */
package com.g5e.xpromo;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

import androidx.core.app.JobIntentService;

import com.g5e.KDNativeContext;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import org.json.JSONObject;

public class IsolatedHelperService extends JobIntentService {
    /**
     * Job id passed with every enqueueWork call for this service.
     */
    final static public int JOB_ID = 1000;

    /**
     * One binder for the service's lifetime; onHandleUninstall also calls it directly in-process.
     */
    private final IHelperService.Stub m_Binder = new Impl();
    private KDNativeContext m_NativeContext;

    public static void enqueueWork(Context context, Intent work) {
        enqueueWork(context, IsolatedHelperService.class, JOB_ID, work);
    }

    private class Impl extends IHelperService.Stub {

        @Override public native boolean sendReport(String tracker, String report);
        @Override public native String getPlaygroundJson();
    }

    private native void nativeCreate();
    private native void nativeDestroy();

    @Override
    public IBinder onBind(Intent intent) {
        String action = intent.getAction();
        // Only an intent whose action is the exact interface name gets the native binder; others
        // fall back to JobIntentService's binding.
        if(IHelperService.class.getName().equals(action))
            return m_Binder;

        return super.onBind(intent);
    }

    @Override
    public void onCreate() {
        // Library fallback order: "xpromo", "xpromo_unity", the manifest's android.app.lib_name
        // meta-data, then "main"; if the last fails the error propagates out of onCreate.
        try {
            System.loadLibrary("xpromo");
        }
        catch(Throwable ee) {
            try {
                System.loadLibrary("xpromo_unity");
            }
            catch(Throwable ee2) {
                try {
                    ApplicationInfo applicationInfo = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
                    Bundle metaData = applicationInfo.metaData;
                    System.loadLibrary(metaData.get("android.app.lib_name").toString());
                }
                catch(Throwable ee3) {
                    System.loadLibrary("main");
                }
            }
        }

        // The native context must be running before nativeCreate, and it is stopped only after
        // nativeDestroy.
        m_NativeContext = new KDNativeContext(this);
        m_NativeContext.start();

        nativeCreate();

        super.onCreate();
    }

    @Override
    public void onDestroy() {
        nativeDestroy();

        m_NativeContext.stop();
        m_NativeContext = null;

        super.onDestroy();
        System.runFinalizersOnExit(true);
        // Teardown ends the process, so nothing loaded here carries over to the next start.
        System.exit(0);
    }

    private void onHandleUninstall(Intent work) {
        // Stays empty when the playground JSON cannot be fetched or parsed or lacks "id"; the
        // report is still sent.
        String playgroundId = "";
        try {
            String JSON = m_Binder.getPlaygroundJson();
            JSONObject object = new JSONObject(JSON);
            playgroundId = object.getString("id");
        }
        catch(Throwable ee) {
            ee.printStackTrace();
        }
        try {
            // The data URI has the form "package:com.example.app"; dropping the prefix leaves the
            // removed package name.
            String packageName = work.getData().toString().substring("package:".length());

            DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            // Timestamps use GMT, matching the "GMT" label written into the report.
            format.setTimeZone(TimeZone.getTimeZone("GMT"));
            String timestamp = format.format(new Date());

            // Produces one line: [timestamp GMT] uninstall_android('removed package', 'this
            // package', 'playground id') followed by a newline.
            String report = "[" + timestamp + " GMT] uninstall_android(" +
                    "\'" + packageName + "\', " +
                    "\'" + getPackageName() + "\', " +
                    "\'" + playgroundId + "\'" +
                    ")\n";

            Log.d("xpromo.helper", report);

            m_Binder.sendReport("com.g5e.uninstalltracker", report);
        }
        catch(Throwable ee) {
            ee.printStackTrace();
        }
    }

    @Override
    protected void onHandleWork(Intent work) {
        Log.d("xpromo.helper", work.toString());

        // Work with any other action is only logged.
        if(Intent.ACTION_PACKAGE_FULLY_REMOVED.equals(work.getAction())) {
            onHandleUninstall(work);
        }
    }
}
