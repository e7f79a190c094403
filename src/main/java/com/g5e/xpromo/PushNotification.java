/*
 * Shows a push notification itself when the app is not in the foreground and the message's
 * "g5_msg" JSON has a "large_icon". handleIntent filters the intent, copies "a3l.notification."
 * extras to the "gcm.n." keys that Firebase's NotificationParams reads, and calls
 * showNotification. That method builds the notification with CommonNotificationBuilder, downloads
 * the large icon and the big image in parallel, and posts the notification once the download tasks
 * finish. A false result leaves the intent to other handling.
 */
package com.g5e.xpromo;

import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.g5e.xpromo.messaging.util.ImageDownload;
import com.g5e.xpromo.tasks.Task;
import com.g5e.xpromo.tasks.Tasks;
import com.google.firebase.messaging.CommonNotificationBuilder;
import com.google.firebase.messaging.NotificationParams;

import java.util.ArrayList;
import java.util.Collection;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

final class PushNotification {
    /**
     * Returns true only when this class took over display; foreground state, missing extras,
     * missing "g5_msg" or "large_icon", or any exception give false.
     */
    public static boolean handleIntent(Context context, Intent intent) {
        if(isAppForeground(context)) {
            return false;
        }

        Bundle extras = intent.getExtras();
        if(extras == null) {
            return false;
        }

        String messageJSON = extras.getString("g5_msg");
        if(messageJSON == null) {
            return false;
        }

        try {
            JSONObject message = new JSONObject(messageJSON);
            if(!message.has("large_icon")) {
                return false;
            }

            // Loops over an array copy because the body adds keys to the same bundle. E.g.
            // "a3l.notification.title" is copied to "gcm.n.title", "a3l.notification.channel_id"
            // to "gcm.n.android_channel_id"; original keys stay.
            for(String key : extras.keySet().toArray(new String[0])) {
                if(key.startsWith("a3l.notification.")) {
                    String name = key.substring("a3l.notification.".length());
                    if (name.equals("channel_id")) {
                        name = "android_channel_id";
                    }
                    extras.putString("gcm.n." + name, extras.getString(key));
                }
            }

            NotificationParams data = new NotificationParams(extras);
            // The returned task is not awaited; true means display has started, not that the
            // notification is posted.
            showNotification(context, data, message);

            return true;
        }
        catch(Throwable ee) {
            ee.printStackTrace();
            return false;
        }
    }

    static boolean isAppForeground(Context context) {
        KeyguardManager myKM = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        // A locked screen counts as background, so messages are shown here even when the process
        // is in the foreground.
        if(myKM.inKeyguardRestrictedInputMode()) {
            return false;
        }

        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo();
        ActivityManager.getMyMemoryState(info);
        if(info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
            return true;
        }

        return false;
    }

    static Task<?> showNotification(Context context, final NotificationParams messageData, final JSONObject message) throws PackageManager.NameNotFoundException {
        // Manifest meta-data supplies the channel and notification defaults; an empty Bundle is
        // used when the app declares none.
        Bundle config = Bundle.EMPTY;
        PackageManager manager = context.getPackageManager();
        ApplicationInfo applicationInfo = manager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
        Bundle metaData = applicationInfo.metaData;
        if(metaData != null) {
            config = metaData;
        }

        final String channel = CommonNotificationBuilder.getOrCreateChannel(context, messageData.getNotificationChannelId(), config);
        final CommonNotificationBuilder.DisplayNotificationInfo created =
                CommonNotificationBuilder.createNotificationInfo(context, context, messageData, channel, config);
        final NotificationCompat.BigPictureStyle style = new NotificationCompat.BigPictureStyle();
        // Gathers the downloads so the final notify waits for all of them.
        Collection<Task<?>> downloadTasks = new ArrayList<>();

        String largeIconURL = message.optString("large_icon");
        ImageDownload largeIcon = ImageDownload.create(largeIconURL);
        // A null download is skipped and the notification posts without that picture.
        if(largeIcon != null) {
            largeIcon.start((ExecutorService) AsyncTask.THREAD_POOL_EXECUTOR);
            downloadTasks.add(
                    Tasks.withTimeout(largeIcon.getTask(), 60, TimeUnit.SECONDS)
                            .addOnCompleteListener(task -> {
                                largeIcon.close();
                                if(task.isSuccessful()) {
                                    Log.i("FirebaseMessaging", "Successfully downloaded: " + largeIconURL);
                                    // The icon is used both in the collapsed view and in the
                                    // expanded big-picture style.
                                    style.bigLargeIcon(task.getResult());
                                    created.notificationBuilder.setLargeIcon(task.getResult());
                                }
                                else {
                                    Log.e("FirebaseMessaging", "Failed to download: " + largeIconURL, task.getException());
                                }
                            })
            );
        }

        String imageURL = messageData.getString("gcm.n.image");
        ImageDownload image = ImageDownload.create(imageURL);
        if (image != null) {
            image.start((ExecutorService) AsyncTask.THREAD_POOL_EXECUTOR);
            downloadTasks.add(
                    Tasks.withTimeout(image.getTask(), 60, TimeUnit.SECONDS)
                            .addOnCompleteListener(task -> {
                                image.close();
                                if(task.isSuccessful()) {
                                    Log.i("FirebaseMessaging", "Successfully downloaded: " + imageURL);
                                    style.bigPicture(task.getResult());
                                    // The style is attached only when the big image arrives, so a
                                    // message with only a large icon keeps the builder's default
                                    // style.
                                    created.notificationBuilder.setStyle(style);
                                }
                                else {
                                    Log.e("FirebaseMessaging", "Failed to download: " + imageURL, task.getException());
                                }
                            })
            );
        }

        // notify runs in the completion listener once all collected tasks have finished, whether
        // they succeeded or not.
        return Tasks.whenAllComplete(downloadTasks)
                .addOnCompleteListener(task -> {
                    NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                    notificationManager.notify(created.tag, created.id, created.notificationBuilder.build());
                });
    }
}
