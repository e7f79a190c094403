/*
 * Helpers shared by the com.g5e classes: manifest meta-data, the app's strings by name, and
 * Parcelables turned to bytes and back.
 */
package com.g5e;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public final class KDUtils {
    /**
     * The application context, set by KDNativeApplication.
     */
    static Context s_Context;

    private KDUtils() {}

    /**
     * The application meta-data value as a string, or null when it is absent.
     */
    public static String getMetaData(Context context, String name) {
        try {
            Bundle metaData = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            Object value = metaData == null ? null : metaData.get(name);
            return value == null ? null : value.toString();
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * The app's string resource of that name, or null when there is none.
     */
    public static String getLocalized(String key) {
        int id = s_Context.getResources().getIdentifier(key, "string", s_Context.getPackageName());
        return id == 0 ? null : s_Context.getString(id);
    }

    public static byte[] marshall(Parcelable value) {
        Parcel parcel = Parcel.obtain();
        try {
            value.writeToParcel(parcel, 0);
            return parcel.marshall();
        } finally {
            parcel.recycle();
        }
    }

    public static Parcelable unmarshall(byte[] bytes, Parcelable.Creator<?> creator) {
        Parcel parcel = Parcel.obtain();
        try {
            parcel.unmarshall(bytes, 0, bytes.length);
            parcel.setDataPosition(0);
            return (Parcelable) creator.createFromParcel(parcel);
        } finally {
            parcel.recycle();
        }
    }
}
