/*
 * Stand-in for Firebase Messaging's RemoteMessage: the message's data, and its Notification,
 * whose getters read the "gcm.n.*" values.
 */
package com.google.firebase.messaging;

import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONArray;
import org.json.JSONException;

public class RemoteMessage implements Parcelable {
    public static final Creator<RemoteMessage> CREATOR = new Creator<RemoteMessage>() {
        @Override public RemoteMessage createFromParcel(Parcel source) {
            return new RemoteMessage(source.readBundle(RemoteMessage.class.getClassLoader()));
        }

        @Override public RemoteMessage[] newArray(int size) {
            return new RemoteMessage[size];
        }
    };

    private final Bundle data;

    public RemoteMessage(Bundle data) {
        this.data = data;
    }

    /**
     * Always gives a new Notification, even for a message with no gcm.n keys, unlike Firebase,
     * which gives null for a message without a notification payload.
     */
    public Notification getNotification() {
        return new Notification(new NotificationParams(data));
    }

    @Override public int describeContents() {
        return 0;
    }

    @Override public void writeToParcel(Parcel dest, int flags) {
        dest.writeBundle(data);
    }

    public static class Notification {
        private final NotificationParams params;

        Notification(NotificationParams params) {
            this.params = params;
        }

        private String text(String name) {
            return params.getString("gcm.n." + name);
        }

        private Integer number(String name) {
            String value = text(name);
            // A value that is not an integer throws NumberFormatException in this stub, unlike
            // Firebase, which logs it and gives null.
            return value == null ? null : Integer.valueOf(value);
        }

        private boolean flag(String name) {
            return "1".equals(text(name)) || Boolean.parseBoolean(text(name));
        }

        private String[] list(String name) {
            String value = text(name);
            if (value == null) return null;
            try {
                JSONArray array = new JSONArray(value);
                String[] items = new String[array.length()];
                for (int i = 0; i < items.length; i++) items[i] = array.optString(i);
                return items;
            } catch (JSONException e) {
                return null;
            }
        }

        public String getTitle() { return text("title"); }
        public String getBody() { return text("body"); }
        public String getIcon() { return text("icon"); }
        public String getSound() { return text("sound"); }
        public Integer getVisibility() { return number("visibility"); }
        public String getTitleLocalizationKey() { return text("title_loc_key"); }
        public String[] getTitleLocalizationArgs() { return list("title_loc_args"); }
        public String getBodyLocalizationKey() { return text("body_loc_key"); }
        public String[] getBodyLocalizationArgs() { return list("body_loc_args"); }
        public String getTag() { return text("tag"); }
        public boolean getSticky() { return flag("sticky"); }
        public Uri getImageUrl() { return text("image") == null ? null : Uri.parse(text("image")); }
        public String getColor() { return text("color"); }
        public String getChannelId() { return params.getNotificationChannelId(); }
        public String getClickAction() { return text("click_action"); }
        public boolean getDefaultSound() { return flag("default_sound"); }
        /**
         * Likewise, an event_time that is not a number throws here instead of giving null.
         */
        public Long getEventTime() { return text("event_time") == null ? null : Long.valueOf(text("event_time")); }
        public Integer getNotificationCount() { return number("notification_count"); }
        public Integer getNotificationPriority() { return number("notification_priority"); }
        public boolean getLocalOnly() { return flag("local_only"); }
    }
}
