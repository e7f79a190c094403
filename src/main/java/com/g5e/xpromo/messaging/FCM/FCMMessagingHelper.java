/*
 * Adapts Firebase Cloud Messaging data for the rest of the library. It copies a Firebase
 * notification into the library's own Notification, checks whether Google Play services can be
 * used, and wraps a received RemoteMessage in an Intent tagged with its platform.
 */
package com.g5e.xpromo.messaging.FCM;

import android.content.Context;
import android.content.Intent;

import com.g5e.xpromo.messaging.Notification;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.firebase.messaging.RemoteMessage;

public class FCMMessagingHelper {
    public static Notification transformFCMNotificationToA3LNotification(RemoteMessage.Notification nData) {

        // A null notification maps to null; otherwise every field is passed to the builder, with
        // no defaults filled in here.
        return nData == null ? null : new Notification.NotificationBuilder()
                .setTitle(nData.getTitle())
                .setBody(nData.getBody())
                .setIcon(nData.getIcon())
                .setSound(nData.getSound())
                .setVisibility(nData.getVisibility())
                .setTitleLocKey(nData.getTitleLocalizationKey())
                .setTitleLocArgs(nData.getTitleLocalizationArgs())
                .setBodyLocKey(nData.getBodyLocalizationKey())
                .setBodyLocArgs(nData.getBodyLocalizationArgs())
                .setTag(nData.getTag())
                .setSticky(nData.getSticky())
                .setImage(nData.getImageUrl())
                .setColor(nData.getColor())
                .setChannelId(nData.getChannelId())
                .setClickAction(nData.getClickAction())
                .setDefaultSound(nData.getDefaultSound())
                .setEventTime(nData.getEventTime())
                .setNotificationCount(nData.getNotificationCount())
                .setNotificationPriority(nData.getNotificationPriority())
                .setLocalOnly(nData.getLocalOnly()).createNotification();
    }

    public boolean isFCMAvailable(Context context) {
        // Any failure of the availability check counts as FCM being unavailable; 0 means available
        boolean flag = false;
        try {
            // Catching Throwable rather than Exception also covers errors, such as a Play services
            // class that cannot be loaded.
            flag = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) == 0;
        } catch (Throwable ignored) {
        }
        return flag;
    }

    public Intent transformFCMMessageIntoIntent(RemoteMessage remoteMessage) {
        Intent messageIntent = new Intent();

        // The platform marker lets a reader of the Intent see which platform the message came
        // from; the RemoteMessage itself travels as a Parcelable extra.
        messageIntent.putExtra("MESSAGE_PLATFORM_TYPE", "FCM_REMOTE_MESSAGE");
        messageIntent.putExtra("ORIGINAL_FCM_REMOTE_MESSAGE", remoteMessage);

        return messageIntent;
    }
}
