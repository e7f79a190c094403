/*
 * Robolectric tests for PushNotification.handleIntent and PushNotificationInit. Each push is an
 * Intent whose g5_msg extra holds a JSON payload. When that payload names a large_icon,
 * handleIntent posts a notification and returns true, and its images are fetched from a local
 * HttpServer. When the payload is missing or empty, or the app process is in the foreground, it
 * returns false. The tests share one NotificationManager and poll it for posts, and the server
 * started by serveIcon is stopped after each test.
 */
package com.g5e.xpromo;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.Process;

import com.g5e.KDNativeActivity;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

import messaging.MessagingFallback;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class PushTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Broadcasts with this action reach both the app's manifest receiver and the receiver a test
     * registers in place of the SDK's.
     */
    private static final String RECEIVE = "com.google.android.c2dm.intent.RECEIVE";
    private final NotificationManager manager = context.getSystemService(NotificationManager.class);
    /**
     * Set only by serveIcon, so it stays null in tests that never call it; stopServer checks for
     * that.
     */
    private HttpServer server;

    /**
     * A null message or image is stored as a null extra, which is how the tests model a push
     * without payload or picture.
     */
    private Intent push(String message, String image) {
        return new Intent().putExtra("g5_msg", message).putExtra("a3l.notification.title", "Hi")
                .putExtra("a3l.notification.body", "There").putExtra("gcm.n.image", image);
    }

    /**
     * Polls up to 250 times 20 ms, about 5 s, so a post made after handleIntent returns is still
     * seen; if nothing appears, the [0] index throws and fails the test.
     */
    private Notification posted() throws InterruptedException {
        for (int i = 0; i < 250 && manager.getActiveNotifications().length == 0; i++) Thread.sleep(20);
        return manager.getActiveNotifications()[0].getNotification();
    }

    /** Serves a PNG at /icon.png on 127.0.0.1 and returns the server's URL. */
    private String serveIcon() throws IOException {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // Encodes a 4x4 bitmap to PNG bytes once; the handler below writes the same bytes on every
        // hit.
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        // Port 0 lets the OS pick a free port, read back below to build the URL.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            boolean found = exchange.getRequestURI().getPath().equals("/icon.png");
            // Only /icon.png answers 200 with the PNG length; any other path gets 404 with length
            // -1, which HttpServer sends as no body.
            exchange.sendResponseHeaders(found ? 200 : 404, found ? png.size() : -1);
            if (found) exchange.getResponseBody().write(png.toByteArray());
            exchange.close();
        });
        server.start();
        // Puts the keyguard in restricted input mode as a side effect, so every test that serves
        // the icon runs in that state.
        shadowOf(context.getSystemService(KeyguardManager.class)).setinRestrictedInputMode(true);
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    @After
    public void stopServer() {
        // A delay of 0 closes the server without waiting for open exchanges.
        if (server != null) server.stop(0);
    }

    @Test
    public void backgroundPushIsShownWithDownloadedImages() throws Exception {
        String url = serveIcon();
        // The same URL serves both the large icon and the big picture, so both bitmaps must be
        // downloaded and attached.
        assertTrue(PushNotification.handleIntent(context, push("{\"large_icon\":\"" + url + "icon.png\"}", url + "icon.png")));
        Notification shown = posted();
        assertEquals("Hi", shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("There", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertNotNull(shown.getLargeIcon());
        assertNotNull(shown.extras.getParcelable(Notification.EXTRA_PICTURE));

        // Clears the first notification so posted() waits for the new one rather than returning
        // the old.
        manager.cancelAll();
        // The picture URL now gets a 404: the large icon is still set but EXTRA_PICTURE is absent,
        // so a failed picture download drops only the picture.
        assertTrue(PushNotification.handleIntent(context, push("{\"large_icon\":\"" + url + "icon.png\"}", url + "missing.png")));
        shown = posted();
        assertNotNull(shown.getLargeIcon());
        assertNull(shown.extras.getParcelable(Notification.EXTRA_PICTURE));
    }

    @Test
    public void pushBroadcastIsShownInsteadOfBySdk() throws Exception {
        String icon = "{\"large_icon\":\"" + serveIcon() + "icon.png\"}";
        List<Intent> sdk = new ArrayList<>();
        // The receiver stays empty only if the app's receiver consumes the ordered broadcast
        // before it.
        context.registerReceiver(new BroadcastReceiver() {
            @Override public void onReceive(Context c, Intent intent) { sdk.add(intent); }
        }, new IntentFilter(RECEIVE), Context.RECEIVER_EXPORTED);
        // Two tags give two active notifications, so a second push with another tag adds a
        // notification instead of replacing the first.
        for (String tag : List.of("one", "two")) {
            context.sendOrderedBroadcast(push(icon, null).setAction(RECEIVE).putExtra("a3l.notification.tag", tag), null);
            // Idling the main looper delivers the ordered broadcast to its receivers.
            shadowOf(Looper.getMainLooper()).idle();
        }
        for (int i = 0; i < 250 && manager.getActiveNotifications().length < 2; i++) Thread.sleep(20);
        assertEquals(2, manager.getActiveNotifications().length);
        Notification shown = posted();
        assertEquals("Hi", shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("There", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertNotNull(shown.getLargeIcon());
        assertTrue(sdk.isEmpty());
        // The first receiver resolved for RECEIVE has a priority above 0, so in ordered delivery
        // it runs ahead of receivers at the default priority.
        assertTrue(context.getPackageManager().queryBroadcastReceivers(new Intent(RECEIVE), 0).get(0).priority > 0);
        // Firing the notification's content intent must start KDNativeActivity.
        shown.contentIntent.send();
        assertEquals(KDNativeActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());

        manager.cancelAll();
        // An empty payload has no large_icon, so the app passes the broadcast on: the test
        // receiver gets it and nothing is posted.
        context.sendOrderedBroadcast(push("{}", null).setAction(RECEIVE), null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, sdk.size());
        assertEquals(0, manager.getActiveNotifications().length);
    }

    @Test
    public void foregroundOrIncompletePushesAreLeftAlone() {
        KeyguardManager keyguard = context.getSystemService(KeyguardManager.class);
        shadowOf(keyguard).setinRestrictedInputMode(true);
        // A missing intent payload, a null message and an empty JSON object are all refused even
        // in restricted input mode.
        assertFalse(PushNotification.handleIntent(context, new Intent()));
        assertFalse(PushNotification.handleIntent(context, push(null, null)));
        assertFalse(PushNotification.handleIntent(context, push("{}", null)));
        shadowOf(keyguard).setinRestrictedInputMode(false);
        // Registers this pid as a foreground process so the app sees itself in front; a complete
        // payload is then refused as well.
        ActivityManager.RunningAppProcessInfo self = new ActivityManager.RunningAppProcessInfo("com.g5e", Process.myPid(), null);
        self.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
        shadowOf(context.getSystemService(ActivityManager.class)).setProcesses(List.of(self));
        assertFalse(PushNotification.handleIntent(context, push("{\"large_icon\":\"http://x/i.png\"}", null)));
        // Runs any queued main-thread work so a post it made would show up in the count below.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, manager.getActiveNotifications().length);
    }

    @Test
    public void initCreatesThePassiveChannelAndDisablesTheFallbackOffAmazon() {
        ShadowBuild.setManufacturer("Amazon");
        // Set to true first, so that the next assertion shows init left the flag alone on an
        // Amazon device.
        MessagingFallback.enabled = true;
        // Creating the content provider runs its onCreate, as at app start.
        Robolectric.buildContentProvider(PushNotificationInit.class).create();
        assertTrue(MessagingFallback.enabled);

        ShadowBuild.setManufacturer("Google");
        // With another manufacturer, init turns the fallback off, creates g5_passive at low
        // importance and logs lazyInitPushwoosh with the package name.
        Robolectric.buildContentProvider(PushNotificationInit.class).create();
        assertFalse(MessagingFallback.enabled);
        assertEquals(NotificationManager.IMPORTANCE_LOW, manager.getNotificationChannel("g5_passive").getImportance());
        assertTrue(ShadowLog.getLogsForTag("Pushwoosh").stream().anyMatch(log -> log.msg.equals("lazyInitPushwoosh com.g5e")));
    }
}
