/*
 * Stand-in for Play services' AdvertisingIdClient. The ad id service is not rebuilt: the id is
 * made from the device's Android id, and g_2 is thrown when Play services are not installed.
 */
package com.google.android.gms.ads.identifier;

import android.content.Context;
import android.provider.Settings;

import com.google.android.gms.common.f_2;
import com.google.android.gms.common.g_2;

import java.io.IOException;
import java.util.UUID;

public class AdvertisingIdClient {
    public static class Info {
        private final String id;

        Info(String id) {
            this.id = id;
        }

        public String getId() {
            return id;
        }
    }

    public static Info getAdvertisingIdInfo(Context context) throws g_2, IOException {
        int status = f_2.h().i(context);
        if (status != 0) throw new g_2(status);
        String device = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return new Info(UUID.nameUUIDFromBytes(("google" + device).getBytes()).toString());
    }
}
