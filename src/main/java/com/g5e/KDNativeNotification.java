/*
 * Schedules local notifications through androidx.work and keeps their data in a SharedPreferences
 * store. post creates the notification channel once per process and builds a delayed request for
 * Sender that carries the marshalled launch intent. It keeps the request id as m_ID, writes a
 * record under that id, and enqueues the request with WorkManager. When Sender runs, it rebuilds
 * the notification from the record and shows it only if the id is still listed. cancel,
 * queryScheduledNotifications and queryLaunch all work from the same store and the LaunchTag
 * extra.
 */
package com.g5e;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.media.AudioAttributes;
import android.net.Uri;

import androidx.core.app.NotificationChannelCompat;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;
import androidx.work.Data;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import androidx.work.WorkRequest;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import java.io.InputStream;
import java.util.StringTokenizer;
import java.util.UUID;
import java.util.Vector;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public class KDNativeNotification {
    /**
     * One id serves both the channel created in post and the builder in sendNotification, so both
     * must stay equal.
     */
    protected static final String CHANNEL_ID = "default";

    protected static final String DATABASE_KEY = "notifications";

    /**
     * The list value holds each id followed by this separator; for ids a and b it reads "a:b:".
     */
    protected static final String DATABASE_TOKEN_SEPARATOR = ":";

    protected static final String DATABASE_TOKEN_LIST = "list";
    /**
     * Each per-record key is a prefix joined to the id: for id abc the time is stored under
     * timeabc.
     */
    protected static final String DATABASE_TOKEN_TIME = "time";
    protected static final String DATABASE_TOKEN_TEXT = "text";
    protected static final String DATABASE_TOKEN_TITLE = "title";
    protected static final String DATABASE_TOKEN_IMAGE = "image";
    protected static final String DATABASE_TOKEN_TAG = "tag";

    /**
     * Shared by all instances, so the channel is built at most once per process; the compareAndSet
     * lets only one caller do it.
     */
    protected static final AtomicBoolean isInitialized = new AtomicBoolean();

    /**
     * Worker that delivers a scheduled notification.
     *
     * Nothing is shown if the notification's record was deleted in the meantime.
     */
    public static final class Sender extends Worker {
        public Sender(Context context, WorkerParameters workerParameters) {
            super(context, workerParameters);
        }

        @Override
        public Result doWork() {
            SharedPreferences database = getPreferences(getApplicationContext());
            // The record is checked first, so a notification cancelled after scheduling is never
            // shown.
            if (hasDatabaseRecord(database, getId().toString())) {
                // A fresh instance takes its fields from the record; the constructor's time and
                // title act only as defaults for missing keys.
                KDNativeNotification task = new KDNativeNotification(getApplicationContext(), 0);
                task.m_ID = this.getId();
                task.readDatabaseRecord(database);
                // The launch intent comes from the work input that post stored under the key
                // intent.
                task.sendNotification((Intent) KDUtils.unmarshall(this.getInputData().getByteArray("intent"), Intent.CREATOR));

                // The record stays in the store after showing; only cancel, or a failed read in
                // queryScheduledNotifications, removes it.
                return Result.success();
            } else {
                return Result.failure();
            }
        }
    }

    protected Context m_Context;

    protected UUID m_ID;
    protected long m_Time;
    protected String m_Text;
    protected String m_Title;
    protected String m_Image;
    protected String m_Tag;

    /**
     * Prepare notification's infrastructure.
     *
     * The notification starts with the current time, an empty text
     * and the application's label as title.
     *
     * @param context The application context.
     * @param id Not used.
     * @see #destroy()
     */
    public KDNativeNotification(Context context, long id) {
        m_Context = context;

        m_Time = System.currentTimeMillis();
        m_Text = "";
        // The title defaults to the application label, so a notification posted without setTitle
        // still has one.
        m_Title = m_Context.getApplicationInfo().loadLabel(m_Context.getPackageManager()).toString();
    }

    /**
     * Cancel scheduled or opened notification and destroy its internal structs.
     */
    public void cancel() {
        // A null m_ID means post never ran, so there is nothing to cancel or delete.
        if (m_ID == null) return;

        WorkManager.getInstance(m_Context).cancelWorkById(m_ID);

        // without its record the Sender does not show the notification.
        SharedPreferences database = getDatabase(m_Context);
        deleteDatabaseRecord(database, m_ID.toString());
    }

    /**
     * Get the notification's image asset name.
     * @return The notification's image asset name.
     */
    public String getImage() {
        return m_Image;
    }

    /**
     * Get the notification's tag.
     * @return The notification's tag.
     */
    public String getTag() {
        return m_Tag;
    }

    /**
     * Get the notification's body text.
     * @return The notification's body text.
     */
    public String getText() {
        return m_Text;
    }

    /**
     * Get the notification's trigger time.
     * @return The notification's trigger time.
     */
    public long getTime() {
        return m_Time;
    }

    /**
     * Get the notification's title.
     * @return The notification's title.
     */
    public String getTitle() {
        return m_Title;
    }

    /**
     * Post scheduled notification.
     */
    public void post() {
        // Requires m_Context to be an Activity; any other Context throws ClassCastException here.
        Activity parent = ((Activity) m_Context);

        if (isInitialized.compareAndSet(false, true)) {
            NotificationChannelCompat.Builder builder =
                new NotificationChannelCompat.Builder(CHANNEL_ID, NotificationManager.IMPORTANCE_DEFAULT);
            builder.setName(parent.getApplicationInfo().loadLabel(parent.getPackageManager()));

            // Set the channel sound if the raw resource exists.
            Uri sound= getSoundUri(parent);
            if (sound != null) {
                AudioAttributes audioAttributes = new AudioAttributes.Builder()
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                    .build();

                builder.setSound(sound, audioAttributes);
            }

            // The channel is created only on the first post of the process.
            NotificationManagerCompat.from(parent).createNotificationChannel(builder.build());
        }

        Intent intent = Intent.makeMainActivity(parent.getComponentName());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // queryLaunch later reads this tag back from the launching activity's intent.
        intent.putExtra("LaunchTag", m_Tag);

        // The delay is the trigger time minus now; a trigger 60000 ms ahead gives 60000 ms.
        WorkRequest request = new OneTimeWorkRequest.Builder(Sender.class)
                .setInputData(new Data.Builder()
                        .putByteArray("intent", KDUtils.marshall(intent))
                        .build())
                .setInitialDelay(m_Time - System.currentTimeMillis(), TimeUnit.MILLISECONDS)
                .build();

        // m_ID must be set before insertDatabaseRecord, since every key it writes includes the id.
        m_ID = request.getId();

        // commit writes synchronously, and this runs before the request is passed on, so even a
        // Sender with no delay finds the record.
        insertDatabaseRecord(getDatabase(m_Context));

        WorkManager.getInstance(m_Context).enqueue(request);
    }

    private static Uri getSoundUri(Context context) {
        // getIdentifier returns 0 when raw/sound_notification is missing, so there is no sound and
        // no channel audio.
        int id = context.getResources().getIdentifier("raw/sound_notification", null, context.getPackageName());

        if (id == 0) {
            return null;
        } else {
            // Builds an android.resource URI from the resource's package, type and entry names.
            return new Uri.Builder()
                .scheme(ContentResolver.SCHEME_ANDROID_RESOURCE)
                .authority(context.getResources().getResourcePackageName(id))
                .appendPath(context.getResources().getResourceTypeName(id))
                .appendPath(context.getResources().getResourceEntryName(id))
                .build();
        }
    }

    /**
     * Set the notification's image asset name.
     * @param value The notification's image asset name.
     */
    public void setImage(String value) {
        m_Image = value;
    }

    /**
     * Set the notification's tag.
     * @param value The notification's tag.
     */
    public void setTag(String value) {
        m_Tag = value;
    }

    /**
     * Set the notification's body text.
     * @param value The notification's body text.
     */
    public void setText(String value) {
        m_Text = value;
    }

    /**
     * Set the notification's trigger time.
     * @param value The notification's trigger time.
     */
    public void setTime(long value) {
        m_Time = value;
    }

    /**
     * Set the notification's title.
     * @param value The notification's title.
     */
    public void setTitle(String value) {
        m_Title = value;
    }

    /**
     * Destroy the notification's infrastructure.
     *
     * @see #KDNativeNotification(Context, long)
     */
    public void destroy() {
    }

    /**
     * Package-level access to the private store, used by Sender.
     */
    static SharedPreferences getPreferences(Context context) {
        return getDatabase(context);
    }

    // ============================================================== //
    //                          DATABASE CODE                         //
    // ============================================================== //

    static void deleteDatabaseRecord(SharedPreferences database, String id) {
        SharedPreferences.Editor editor = database.edit();

        // An empty default makes a missing list act as having no records.
        String list = database.getString(DATABASE_TOKEN_LIST, "");

        String token = id + DATABASE_TOKEN_SEPARATOR;

        int i;
        // Removes every occurrence of id plus separator: deleting a from "a:b:" leaves "b:".
        while ((i = list.indexOf(token)) >= 0) {
            list = list.substring(0, i) + list.substring(i + token.length());
        }

        editor.putString(DATABASE_TOKEN_LIST, list);

        // The per-record keys are removed in the same edit, so the list and the fields are written
        // together by one commit.
        editor.remove(DATABASE_TOKEN_TIME + id);
        editor.remove(DATABASE_TOKEN_TEXT + id);
        editor.remove(DATABASE_TOKEN_TITLE + id);
        editor.remove(DATABASE_TOKEN_IMAGE + id);
        editor.remove(DATABASE_TOKEN_TAG + id);

        editor.commit();
    }

    private static SharedPreferences getDatabase(Context context) {
        return context.getSharedPreferences(DATABASE_KEY, Context.MODE_PRIVATE);
    }

    static boolean hasDatabaseRecord(SharedPreferences database, String id) {
        String list = database.getString(DATABASE_TOKEN_LIST, "");

        // Compares whole tokens, so an id that is only part of another listed id does not match;
        // an empty list returns false.
        StringTokenizer tokenizer = new StringTokenizer(list, DATABASE_TOKEN_SEPARATOR);
        while (tokenizer.hasMoreTokens()) {
            if (tokenizer.nextToken().equals(id)) return true;
        }

        return false;
    }

    public static String queryLaunch(Context context) {
        return ((Activity) context).getIntent().getStringExtra("LaunchTag");
    }

    // ============================================================== //
    //                           STATIC CODE                          //
    // ============================================================== //

    /**
     * Query information of notifications
     */
    public static Object[] queryScheduledNotifications(Context context) {
        Vector<KDNativeNotification> result = new Vector<>();
        SharedPreferences database = getDatabase(context);
        // The tokenizer walks this string read before the loop, so the deletions in the catch do
        // not change the iteration.
        String list = database.getString(DATABASE_TOKEN_LIST, "");
        StringTokenizer tokenizer = new StringTokenizer(list, DATABASE_TOKEN_SEPARATOR);
        while (tokenizer.hasMoreTokens()) {
            String id = tokenizer.nextToken();
            try {
                KDNativeNotification task = new KDNativeNotification(context, 0);
                // A malformed id makes fromString throw, and a wrongly typed stored value makes
                // the read throw; either way that record is deleted and skipped.
                task.m_ID = UUID.fromString(id);
                task.readDatabaseRecord(database);
                result.add(task);
            } catch (Throwable e) {
                deleteDatabaseRecord(database, id);
            }
        }
        // The array holds KDNativeNotification objects in list order.
        return result.toArray();
    }

    // ============================================================== //
    //                           INTERNAL CODE                        //
    // ============================================================== //

    void insertDatabaseRecord(SharedPreferences database) {
        SharedPreferences.Editor editor = database.edit();

        String list = database.getString(DATABASE_TOKEN_LIST, "");
        // Appends without a duplicate check, so posting the same id twice lists it twice.
        list += m_ID + DATABASE_TOKEN_SEPARATOR;

        editor.putString(DATABASE_TOKEN_LIST, list);

        editor.putLong(DATABASE_TOKEN_TIME + m_ID, m_Time);
        editor.putString(DATABASE_TOKEN_TEXT + m_ID, m_Text);
        editor.putString(DATABASE_TOKEN_TITLE + m_ID, m_Title);
        editor.putString(DATABASE_TOKEN_IMAGE + m_ID, m_Image);
        editor.putString(DATABASE_TOKEN_TAG + m_ID, m_Tag);

        editor.commit();
    }

    void readDatabaseRecord(SharedPreferences database) {
        // Each field keeps its current value when its key is missing.
        m_Time = database.getLong(DATABASE_TOKEN_TIME + m_ID, m_Time);
        m_Text = database.getString(DATABASE_TOKEN_TEXT + m_ID, m_Text);
        m_Title = database.getString(DATABASE_TOKEN_TITLE + m_ID, m_Title);
        m_Image = database.getString(DATABASE_TOKEN_IMAGE + m_ID, m_Image);
        m_Tag = database.getString(DATABASE_TOKEN_TAG + m_ID, m_Tag);
    }

    void sendNotification(Intent intent) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(m_Context, CHANNEL_ID);

        builder.setPriority(Notification.PRIORITY_LOW);
        builder.setAutoCancel(true);
        builder.setSmallIcon(m_Context.getApplicationInfo().icon);

        // The notification shows the scheduled trigger time rather than the delivery time.
        builder.setWhen(m_Time);
        builder.setTicker(m_Text);
        builder.setContentText(m_Text);
        builder.setStyle(new NotificationCompat.BigTextStyle().bigText(m_Text));
        builder.setContentTitle(m_Title);

        // The request code and, below, the notification id both come from m_ID.hashCode(). Each
        // scheduled notification therefore gets its own PendingIntent, and FLAG_CANCEL_CURRENT
        // replaces an older one with the same code.
        builder.setContentIntent(PendingIntent.getActivity(m_Context, m_ID.hashCode(),
                intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_CANCEL_CURRENT));

        builder.setCategory(Notification.CATEGORY_RECOMMENDATION);
        builder.setVisibility(Notification.VISIBILITY_PUBLIC);

        // When drawable/icon_notification exists, it replaces the application icon as the small
        // icon.
        int icon = m_Context.getResources().getIdentifier(
            "drawable/icon_notification", null, m_Context.getPackageName());
        if (icon != 0)
            builder.setSmallIcon(icon);

        if (m_Image != null) {
            // try-with-resources closes the asset stream. Any failure is printed, and the
            // notification is still sent without a picture.
            try (InputStream stream = m_Context.getAssets().open(m_Image)) {
                builder.setLargeIcon(BitmapFactory.decodeStream(stream));
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        // The accent color is set only when color/app_accent exists.
        int color = m_Context.getResources().getIdentifier(
            "color/app_accent", null, m_Context.getPackageName());
        if (color != 0)
            builder.setColor(ContextCompat.getColor(m_Context, color));

        Uri sound = getSoundUri(m_Context);
        if (sound != null) {
            // When a sound resource exists, the priority is raised to PRIORITY_DEFAULT, so the
            // sound is heard where no channel sets the importance.
            builder.setPriority(Notification.PRIORITY_DEFAULT);
            builder.setSound(sound);
        }

        NotificationManagerCompat.from(m_Context).notify(m_ID.hashCode(), builder.build());
    }
}
