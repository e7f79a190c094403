/*
 * Schedules KDNativeNotification objects from a real activity and checks three views of them: the
 * list the class keeps, the system notifications that appear once the main looper is advanced past
 * their times, and the launch intent that carries the tag back. post sets every field, due a given
 * delay from now, before posting. A cancelled entry and a malformed stored record must both vanish
 * from the list.
 */
package com.g5e;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class KDNativeNotificationTest {
    private Activity activity;
    private NotificationManager manager;

    @Before
    public void start() {
        activity = Robolectric.buildActivity(KDNativeActivity.class).setup().get();
        manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    private KDNativeNotification post(long delay, String text, String tag) {
        KDNativeNotification notification = new KDNativeNotification(activity, 0);
        notification.setTime(System.currentTimeMillis() + delay);
        notification.setTitle("Title " + tag);
        notification.setText(text);
        notification.setTag(tag);
        notification.post();
        return notification;
    }

    @Test
    public void postedNotificationsAreListedShownAndLaunchWithTheirTag() {
        post(60_000, "first", "a");
        post(120_000, "second", "b");
        // listed[1] is the second one posted, due at 120 seconds.
        Object[] listed = KDNativeNotification.queryScheduledNotifications(activity);
        assertEquals(2, listed.length);
        KDNativeNotification second = (KDNativeNotification) listed[1];
        assertEquals("second", second.getText());
        assertEquals("b", second.getTag());
        assertEquals("Title b", second.getTitle());

        // After 61 seconds only the 60-second notification is due; 60 more, 121 in all, bring in
        // the second.
        ShadowLooper.idleMainLooper(61, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals(1, manager.getActiveNotifications().length);
        ShadowLooper.idleMainLooper(60, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals(2, manager.getActiveNotifications().length);

        Notification shown = shadowOf(manager).getAllNotifications().stream()
                .filter(n -> "Title b".equals(n.extras.getString(Notification.EXTRA_TITLE))).findFirst().get();
        assertEquals("default", shown.getChannelId());
        assertEquals("second", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        Intent launch = shadowOf(shown.contentIntent).getSavedIntent();
        // Starting the activity with the saved content intent lets queryLaunch read the tag that
        // notification carried.
        Activity launched = Robolectric.buildActivity(KDNativeActivity.class, launch).setup().get();
        assertEquals("b", KDNativeNotification.queryLaunch(launched));
    }

    @Test
    public void cancelledNotificationIsNeitherShownNorListed() {
        // Cancelled before its one-second time, so idling two seconds must show nothing.
        post(1_000, "gone", "c").cancel();
        ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals(0, manager.getActiveNotifications().length);
        assertEquals(0, KDNativeNotification.queryScheduledNotifications(activity).length);
    }

    @Test
    public void malformedRecordIsDropped() {
        post(1_000, "kept", "d");
        android.content.SharedPreferences store = activity.getSharedPreferences("notifications", Context.MODE_PRIVATE);
        // Appends an entry shaped like the colon-terminated ones in the list but whose id is not a
        // UUID; the query must skip it and write the list back without it.
        store.edit().putString("list", store.getString("list", "") + "not-a-uuid:").commit();
        assertEquals(1, KDNativeNotification.queryScheduledNotifications(activity).length);
        assertFalse(store.getString("list", "").contains("not-a-uuid"));
    }
}
