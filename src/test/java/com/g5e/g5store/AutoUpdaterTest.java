/*
 * Runs AutoUpdater against a loopback HTTP server whose every reply is the answer field, and
 * follows its state in three places: the version stored in its shared preferences, the requests
 * handed to the download manager shadow, and the dialogs it shows. check restarts the updater with
 * a locale, the server URL and a file-provider authority, then waits while idling the main looper.
 * Tests cover a newer version through download, permission and install, the same version, closing
 * mid-check, and bad or missing replies.
 */
package com.g5e.g5store;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.g5e.KDNativeActivity;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class AutoUpdaterTest {
    private Activity activity;
    private HttpServer server;
    /**
     * Volatile because the server's handler thread reads it while the test thread sets it.
     */
    private volatile String answer;
    private int version;

    @Before
    public void start() throws Exception {
        activity = Robolectric.buildActivity(KDNativeActivity.class).setup().get();
        version = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode;
        // Port 0 lets the system pick a free port; getAddress().getPort() returns it later.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = answer.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
    }

    @After
    public void stop() {
        server.stop(0);
        // Closing here keeps the updater's static state from reaching the next test.
        AutoUpdater.close();
    }

    private void check(String url, BooleanSupplier done) throws InterruptedException {
        // Closing first makes every call start a fresh updater, even the second and third check
        // within one test.
        AutoUpdater.close();
        AutoUpdater.SetLocale("de_DE");
        AutoUpdater.SetServerApkURL(url);
        AutoUpdater.init(activity, activity, "com.g5e.fileprovider");
        // Polls at most 250 times 20 ms, about five seconds; idling the main looper each round
        // runs whatever the updater posted there, such as dialogs.
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private ShadowDownloadManager downloads() {
        return shadowOf((DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE));
    }

    private int storedVersion() {
        return activity.getSharedPreferences("com.g5e.g5store.AutoUpdater.download", Context.MODE_PRIVATE)
                .getInt("VersionCode", -1);
    }

    private AlertDialog dialog() {
        return (AlertDialog) ShadowAlertDialog.getLatestDialog();
    }

    private boolean showing(String title) {
        return dialog() != null && title.equals(shadowOf(dialog()).getTitle().toString());
    }

    @Test
    public void newerVersionIsDownloadedThenOfferedForInstall() throws Exception {
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        // One above the installed versionCode, so it counts as newer; the download URL is expected
        // to be the server URL plus ApplicationName.
        answer = "<Application VersionCode=\"" + (version + 1) + "\" ApplicationName=\"new.apk\"/>";
        check(url, () -> downloads().getRequestCount() > 0);
        assertEquals(version + 1, storedVersion());
        DownloadManager.Request request = downloads().getRequest(0);
        assertEquals(url + "new.apk", shadowOf(request).getUri().toString());

        // Marks the download finished and writes two bytes where it was saved; with install
        // requests disallowed, the next check must show the permission dialog and move the file
        // into g5store_update/update.apk.
        shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        Files.write(new File(shadowOf(request).getDestination().getPath()).toPath(), new byte[] {1, 2});
        shadowOf(activity.getPackageManager()).setCanRequestPackageInstalls(false);
        check(url, () -> showing("Permission needed"));
        assertTrue(showing("Permission needed"));
        File apk = new File(activity.getExternalFilesDir(null), "g5store_update/update.apk");
        assertTrue(apk.exists());
        dialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();

        shadowOf(activity.getPackageManager()).setCanRequestPackageInstalls(true);
        check(url, () -> showing("Update ready"));
        assertTrue(showing("Update ready"));
        assertEquals("Install", dialog().getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        // Install should start ACTION_INSTALL_PACKAGE with a content URI under the given
        // authority, served by the FileProvider, that reads back the same two bytes.
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_INSTALL_PACKAGE, install.getAction());
        assertEquals("content://com.g5e.fileprovider" + apk.getAbsolutePath(), install.getData().toString());
        assertEquals("androidx.core.content.FileProvider",
                activity.getPackageManager().resolveContentProvider(install.getData().getAuthority(), 0).name);
        try (java.io.InputStream in = activity.getContentResolver().openInputStream(install.getData())) {
            assertArrayEquals(new byte[] {1, 2}, in.readAllBytes());
        }
    }

    @Test
    public void sameVersionDownloadsNothingAndRemovesAnOldApk() throws Exception {
        File apk = new File(activity.getExternalFilesDir(null), "g5store_update/update.apk");
        apk.getParentFile().mkdirs();
        Files.write(apk.toPath(), new byte[] {1});
        // Same versionCode as installed: the check stores it, removes the leftover apk and
        // requests nothing.
        answer = "<Application VersionCode=\"" + version + "\" ApplicationName=\"same.apk\"/>";
        check("http://127.0.0.1:" + server.getAddress().getPort() + "/", () -> storedVersion() == version);
        assertEquals(version, storedVersion());
        assertFalse(apk.exists());
        assertEquals(0, downloads().getRequestCount());
    }

    @Test
    public void closingDuringTheCheckKeepsNothing() throws Exception {
        // Each background task runs right after the updater is closed, so the check finishes
        // against a closed updater and must store nothing.
        ShadowPausedAsyncTask.overrideExecutor(task -> { AutoUpdater.close(); task.run(); });
        answer = "<Application VersionCode=\"" + (version + 1) + "\" ApplicationName=\"new.apk\"/>";
        // The condition is already true, so check returns before any idling; the next line idles
        // once to run what was posted.
        check("http://127.0.0.1:" + server.getAddress().getPort() + "/", () -> true);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(-1, storedVersion());
    }

    @Test
    public void garbageOrNoServerDownloadsNothing() throws Exception {
        // A truncated reply, then a stopped server: each check waits its full five seconds, and
        // neither may store a version or start a download.
        answer = "<Application";
        check("http://127.0.0.1:" + server.getAddress().getPort() + "/", () -> false);
        server.stop(0);
        check("http://127.0.0.1:" + server.getAddress().getPort() + "/", () -> false);
        assertEquals(-1, storedVersion());
        assertEquals(0, downloads().getRequestCount());
    }
}
