/*
 * Stand-in for Firebase Messaging's RemoteMessage: the message's data, and b_2, its notification,
 * whose getters (shrunk names) read the "gcm.n.*" values.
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

    public b_2 getNotification() {
        return new b_2(new M_2(data));
    }

    @Override public int describeContents() {
        return 0;
    }

    @Override public void writeToParcel(Parcel dest, int flags) {
        dest.writeBundle(data);
    }

    public static class b_2 {
        private final M_2 params;

        b_2(M_2 params) {
            this.params = params;
        }

        private String text(String name) {
            return params.p("gcm.n." + name);
        }

        private Integer number(String name) {
            String value = text(name);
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

        /** getTitle */
        public String r() { return text("title"); }
        /** getBody */
        public String a() { return text("body"); }
        /** getIcon */
        public String i() { return text("icon"); }
        /** getSound */
        public String o() { return text("sound"); }
        /** getVisibility */
        public Integer u() { return number("visibility"); }
        /** getTitleLocalizationKey */
        public String t() { return text("title_loc_key"); }
        /** getTitleLocalizationArgs */
        public String[] s() { return list("title_loc_args"); }
        /** getBodyLocalizationKey */
        public String c() { return text("body_loc_key"); }
        /** getBodyLocalizationArgs */
        public String[] b() { return list("body_loc_args"); }
        /** getTag */
        public String q() { return text("tag"); }
        /** getSticky */
        public boolean p() { return flag("sticky"); }
        /** getImageUrl */
        public Uri j() { return text("image") == null ? null : Uri.parse(text("image")); }
        /** getColor */
        public String f() { return text("color"); }
        /** getChannelId */
        public String d() { return params.k(); }
        /** getClickAction */
        public String e() { return text("click_action"); }
        /** getDefaultSound */
        public boolean g() { return flag("default_sound"); }
        /** getEventTime */
        public Long h() { return text("event_time") == null ? null : Long.valueOf(text("event_time")); }
        /** getNotificationCount */
        public Integer m() { return number("notification_count"); }
        /** getNotificationPriority */
        public Integer n() { return number("notification_priority"); }
        /** getLocalOnly */
        public boolean k() { return flag("local_only"); }
    }
}
