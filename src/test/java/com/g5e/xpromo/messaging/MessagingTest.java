/*
 * Robolectric tests for the messaging layer. DeviceRegistrar is checked for token fetch and
 * registration per platform name, the ADM and FCM subscribers for topic changes, and
 * FCMMessagingHelper for message conversion and availability. Asynchronous results are awaited by
 * idling the main looper and sleeping, through until and await. The registrar is shared within a
 * test. The device manufacturer is switched mid-test to move ADM from failing to working.
 */
package com.g5e.xpromo.messaging;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Looper;

import com.g5e.xpromo.messaging.ADM.topicsubscription.ADMTopicSubscriber;
import com.g5e.xpromo.messaging.FCM.FCMMessagingHelper;
import com.g5e.xpromo.messaging.FCM.topicsubscription.FCMTopicSubscriber;
import com.g5e.xpromo.messaging.exception.PlatformNotSupportedException;
import com.g5e.xpromo.messaging.exception.TopicSubscriptionException;
import com.g5e.xpromo.messaging.exception.TopicUnsubscriptionException;
import com.g5e.xpromo.messaging.registration.DeviceRegistrar;
import com.g5e.xpromo.messaging.registration.InitCallbackResponse;
import com.g5e.xpromo.messaging.util.A3LMessagingServiceHelper;
import com.g5e.xpromo.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.RemoteMessage;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

@RunWith(RobolectricTestRunner.class)
public class MessagingTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final DeviceRegistrar registrar = new DeviceRegistrar();

    /**
     * Gives up silently after 250 rounds of 20 ms, about 5 s, so the assertion that follows
     * reports the failure. Each round idles the main looper so work posted there can run.
     */
    private static void until(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /**
     * Returns the same task so callers can read its result or exception once it is complete.
     */
    private static <T> Task<T> await(Task<T> task) throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        task.addOnCompleteListener(t -> done.countDown());
        until(() -> done.getCount() == 0);
        return task;
    }

    private InitCallbackResponse register(String platform) throws InterruptedException {
        // The one-element array lets the callback lambda store the response; the method returns
        // null if none arrives in time.
        InitCallbackResponse[] response = new InitCallbackResponse[1];
        registrar.startDeviceRegistration(context, r -> response[0] = r, platform);
        until(() -> response[0] != null);
        return response[0];
    }

    @Test
    public void tokensForEachPlatform() throws Exception {
        String fcm = FirebaseMessaging.getInstance().getToken().getResult();
        assertEquals(fcm, await(registrar.getToken(context, "FCM_PLATFORM")).getResult());
        assertEquals(fcm, register("FCM_PLATFORM").registrationId);
        for (String platform : new String[] {"APNS", null}) {
            // APNS and a null platform fail at once, so the exception is read without waiting.
            assertTrue(registrar.getToken(context, platform).getException() instanceof PlatformNotSupportedException);
        }

        // Before the manufacturer is Amazon, ADM registration ends in stage FAIL with
        // SERVICE_NOT_AVAILABLE.
        InitCallbackResponse failed = register("ADM_PLATFORM");
        assertEquals("FAIL", failed.stage);
        assertEquals("SERVICE_NOT_AVAILABLE", failed.errorMessage);

        ShadowBuild.setManufacturer("Amazon");
        String adm = await(registrar.getToken(context, "ADM_PLATFORM")).getResult();
        assertTrue(adm.startsWith("amzn1.adm-registration."));
        // A second request returns the same amzn1.adm-registration token, so the token is stable
        // across calls.
        assertEquals(adm, await(registrar.getToken(context, "ADM_PLATFORM")).getResult());
        InitCallbackResponse ok = register("ADM_PLATFORM");
        assertEquals("SUCCESS", ok.stage);
        assertEquals(adm, ok.registrationId);

        String[] broadcast = new String[1];
        context.registerReceiver(new BroadcastReceiver() {
            @Override public void onReceive(Context c, Intent intent) {
                broadcast[0] = intent.getStringExtra(A3LMessagingServiceHelper.EXTRA_REGISTRATION_ID);
            }
        }, new IntentFilter(A3LMessagingServiceHelper.ACTION_DEVICE_ID), Context.RECEIVER_NOT_EXPORTED);
        // With a null callback, the registration ID arrives instead as an ACTION_DEVICE_ID
        // broadcast carrying EXTRA_REGISTRATION_ID.
        registrar.startDeviceRegistration(context, null, "ADM_PLATFORM");
        until(() -> broadcast[0] != null);
        assertEquals(adm, broadcast[0]);
    }

    @Test
    public void topicsOnBothPlatforms() throws Exception {
        // The ADM subscriber needs a Context and the FCM one does not.
        ADMTopicSubscriber adm = new ADMTopicSubscriber();
        FCMTopicSubscriber fcm = new FCMTopicSubscriber();
        assertTrue(await(adm.subscribeToTopic(context, "news")).isSuccessful());
        assertTrue(await(adm.unsubscribeFromTopic(context, "news")).isSuccessful());
        assertTrue(await(fcm.subscribeToTopic("news")).isSuccessful());
        assertTrue(await(fcm.unsubscribeFromTopic("news")).isSuccessful());
        // A topic with a space fails: ADM reports its own subscription and unsubscription
        // exceptions after completing, while FCM fails immediately with IllegalArgumentException.
        assertTrue(await(adm.subscribeToTopic(context, "bad topic")).getException() instanceof TopicSubscriptionException);
        assertTrue(await(adm.unsubscribeFromTopic(context, "bad topic")).getException() instanceof TopicUnsubscriptionException);
        assertTrue(fcm.subscribeToTopic("bad topic").getException() instanceof IllegalArgumentException);
        assertTrue(fcm.unsubscribeFromTopic("bad topic").getException() instanceof IllegalArgumentException);
    }

    @Test
    public void fcmHelperTransformsAndReportsAvailability() {
        Bundle data = new Bundle();
        String[][] values = {{"title", "T"}, {"body", "B"}, {"icon", "ic"}, {"sound", "s"}, {"visibility", "1"},
            {"title_loc_key", "tk"}, {"title_loc_args", "[\"a\"]"}, {"body_loc_key", "bk"}, {"body_loc_args", "[\"b\",\"c\"]"},
            {"tag", "tg"}, {"sticky", "true"}, {"image", "http://i/x.png"}, {"color", "#fff"}, {"android_channel_id", "ch"},
            {"click_action", "open"}, {"default_sound", "1"}, {"event_time", "42"}, {"notification_count", "3"},
            {"notification_priority", "2"}, {"local_only", "true"}};
        // Each field is stored under a gcm.n.-prefixed key, which is where RemoteMessage reads
        // notification fields from.
        for (String[] value : values) data.putString("gcm.n." + value[0], value[1]);
        Notification n = FCMMessagingHelper.transformFCMNotificationToA3LNotification(new RemoteMessage(data).getNotification());
        // Strings are parsed into typed fields: "1" becomes visibility 1 and default_sound true,
        // "42" becomes 42L, and the loc args JSON arrays yield "a" and "c".
        assertArrayEquals(new Object[] {"T", "B", "ic", "s", 1, "tk", "a", "bk", "c", "tg", true, "http://i/x.png", "#fff",
            "ch", "open", true, 42L, 3, 2, true}, new Object[] {n.title, n.body, n.icon, n.sound, n.visibility, n.titleLocKey,
            n.titleLocArgs[0], n.bodyLocKey, n.bodyLocArgs[1], n.tag, n.sticky, n.image.toString(), n.color, n.channelId,
            n.clickAction, n.defaultSound, n.eventTime, n.notificationCount, n.notificationPriority, n.localOnly});
        // A null notification converts to null.
        assertNull(FCMMessagingHelper.transformFCMNotificationToA3LNotification(null));

        RemoteMessage message = new RemoteMessage(data);
        Intent intent = new FCMMessagingHelper().transformFCMMessageIntoIntent(message);
        // The intent is tagged FCM_REMOTE_MESSAGE and carries the original message under
        // ORIGINAL_FCM_REMOTE_MESSAGE.
        assertEquals("FCM_REMOTE_MESSAGE", intent.getStringExtra("MESSAGE_PLATFORM_TYPE"));
        assertSame(message, intent.getParcelableExtra("ORIGINAL_FCM_REMOTE_MESSAGE"));

        // Availability turns true only after a package named com.google.android.gms is installed
        // in the shadow package manager.
        assertFalse(new FCMMessagingHelper().isFCMAvailable(context));
        PackageInfo services = new PackageInfo();
        services.packageName = "com.google.android.gms";
        shadowOf(context.getPackageManager()).installPackage(services);
        assertTrue(new FCMMessagingHelper().isFCMAvailable(context));
    }
}
