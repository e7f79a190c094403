/*
 * A message's notification, whichever platform it came from. NotificationBuilder sets its values;
 * whoever gets it reads them from the fields.
 */
package com.g5e.xpromo.messaging;

import android.net.Uri;

/**
 * Holds the values of one notification in public final fields, filled once from a
 * NotificationBuilder. A caller creates a builder, chains the setters it needs, each of which
 * stores one value and returns the same builder, and ends with createNotification. The constructor
 * then copies every builder field into the new Notification. Values never set stay null for the
 * String, Uri and boxed number fields and false for the three booleans, so readers must treat null
 * as absent. The two String[] fields share their array with the builder and with whoever passed it
 * in.
 */
public class Notification {
    public final String title;
    public final String body;
    public final String icon;
    public final String sound;
    /**
     * Boxed, so an unset visibility is null and distinct from every int value.
     */
    public final Integer visibility;
    /**
     * Each loc key is stored beside its args array as a separate field; this class does not relate
     * them to title or body.
     */
    public final String titleLocKey;
    public final String[] titleLocArgs;
    public final String bodyLocKey;
    public final String[] bodyLocArgs;
    public final String tag;
    public final boolean sticky;
    public final Uri image;
    public final String color;
    public final String channelId;
    public final String clickAction;
    public final boolean defaultSound;
    /**
     * eventTime, notificationCount and notificationPriority are boxed as well, so each is null
     * when unset.
     */
    public final Long eventTime;
    public final Integer notificationCount;
    public final Integer notificationPriority;
    public final boolean localOnly;

    /**
     * Package-private, so code outside this package gets instances only through
     * NotificationBuilder. References are copied: a later setter call on the same builder leaves
     * this instance unchanged, but changes made inside an array passed in show in both.
     */
    Notification(NotificationBuilder builder) {
        title = builder.title;
        body = builder.body;
        icon = builder.icon;
        sound = builder.sound;
        visibility = builder.visibility;
        titleLocKey = builder.titleLocKey;
        titleLocArgs = builder.titleLocArgs;
        bodyLocKey = builder.bodyLocKey;
        bodyLocArgs = builder.bodyLocArgs;
        tag = builder.tag;
        sticky = builder.sticky;
        image = builder.image;
        color = builder.color;
        channelId = builder.channelId;
        clickAction = builder.clickAction;
        defaultSound = builder.defaultSound;
        eventTime = builder.eventTime;
        notificationCount = builder.notificationCount;
        notificationPriority = builder.notificationPriority;
        localOnly = builder.localOnly;
    }

    /**
     * Mutable and unsynchronized; one builder can create several Notifications, each a copy of the
     * values at that moment.
     */
    public static class NotificationBuilder {
        private String title;
        private String body;
        private String icon;
        private String sound;
        private Integer visibility;
        private String titleLocKey;
        private String[] titleLocArgs;
        private String bodyLocKey;
        private String[] bodyLocArgs;
        private String tag;
        private boolean sticky;
        private Uri image;
        private String color;
        private String channelId;
        private String clickAction;
        private boolean defaultSound;
        private Long eventTime;
        private Integer notificationCount;
        private Integer notificationPriority;
        private boolean localOnly;

        /**
         * Every setter overwrites without checks, so a null argument clears a value, and setting a
         * value twice keeps the last one.
         */
        public NotificationBuilder setTitle(String value) {
            title = value;
            return this;
        }

        public NotificationBuilder setBody(String value) {
            body = value;
            return this;
        }

        public NotificationBuilder setIcon(String value) {
            icon = value;
            return this;
        }

        public NotificationBuilder setSound(String value) {
            sound = value;
            return this;
        }

        /**
         * Takes a boxed Integer; passing null resets visibility to unset.
         */
        public NotificationBuilder setVisibility(Integer value) {
            visibility = value;
            return this;
        }

        public NotificationBuilder setTitleLocKey(String value) {
            titleLocKey = value;
            return this;
        }

        /**
         * Stores the array itself, not a copy.
         */
        public NotificationBuilder setTitleLocArgs(String[] value) {
            titleLocArgs = value;
            return this;
        }

        public NotificationBuilder setBodyLocKey(String value) {
            bodyLocKey = value;
            return this;
        }

        public NotificationBuilder setBodyLocArgs(String[] value) {
            bodyLocArgs = value;
            return this;
        }

        public NotificationBuilder setTag(String value) {
            tag = value;
            return this;
        }

        public NotificationBuilder setSticky(boolean value) {
            sticky = value;
            return this;
        }

        public NotificationBuilder setImage(Uri value) {
            image = value;
            return this;
        }

        public NotificationBuilder setColor(String value) {
            color = value;
            return this;
        }

        public NotificationBuilder setChannelId(String value) {
            channelId = value;
            return this;
        }

        public NotificationBuilder setClickAction(String value) {
            clickAction = value;
            return this;
        }

        public NotificationBuilder setDefaultSound(boolean value) {
            defaultSound = value;
            return this;
        }

        public NotificationBuilder setEventTime(Long value) {
            eventTime = value;
            return this;
        }

        public NotificationBuilder setNotificationCount(Integer value) {
            notificationCount = value;
            return this;
        }

        public NotificationBuilder setNotificationPriority(Integer value) {
            notificationPriority = value;
            return this;
        }

        public NotificationBuilder setLocalOnly(boolean value) {
            localOnly = value;
            return this;
        }

        /**
         * Can be called again after more setters; Notifications made earlier keep their old
         * values.
         */
        public Notification createNotification() {
            return new Notification(this);
        }
    }
}
