/*
 * Static helpers that return device identifiers and the time zone. The Google and Huawei ad-id
 * lookups call their services and may throw; the other lookups read system settings or an app
 * asset.
 */
package com.g5e.xpromo;

import android.content.Context;
import android.provider.Settings;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.TimeZone;

class Platform {
    public static String getAndroidID(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getAmazonAdvertisingID(Context context) {
        // Reads the secure setting "advertising_id"; Settings.Secure.getString returns null when
        // the setting is absent.
        return Settings.Secure.getString(context.getContentResolver(), "advertising_id");
    }

    public static String getGoogleAdvertisingID(Context context)
            throws GooglePlayServicesNotAvailableException, IOException {
        // Blocks while querying Google Play services, so callers should not use it on the main
        // thread.
        return AdvertisingIdClient.getAdvertisingIdInfo(context).getId();
    }

    public static String getHuaweiAdvertisingID(Context context) throws IOException {
        return com.huawei.hms.ads.identifier.AdvertisingIdClient.getAdvertisingIdInfo(context).getId();
    }

    /**
     * Returns the first line of the asset g5tid.txt: "" when it is missing or unreadable, null
     * when the file is empty.
     */
    public static String getG5TrackerID(Context context) {
        String s = "";
        try {
            InputStream is = null;
            BufferedReader br = null;
            try {
                is = context.getAssets().open("g5tid.txt");
                br = new BufferedReader(new InputStreamReader(is));
                s = br.readLine();
            }
            finally {
                // A failure while closing also lands in the catch below, which turns the result
                // into "".
                if(br != null) br.close();
                if(is != null) is.close();
            }
        }
        catch(IOException ee) {
            s = "";
        }
        return s;
    }

    public static String getTimezoneName() {
        return TimeZone.getDefault().getID();
    }
}
