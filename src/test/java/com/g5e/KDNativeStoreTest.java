/*
 * Builds KDNativeStore over UnpaidStore, a provider whose purchase and restore requests end up
 * failed, and checks what reaches the engine, that closing drops the handle and provider, and that
 * the store config is read from manifest meta-data only when it parses as JSON.
 */
package com.g5e;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.g5e.store.UnpaidStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class KDNativeStoreTest {
    private Activity activity;

    @Before
    public void start() {
        Engine.reset();
        activity = Robolectric.buildActivity(KDNativeActivity.class).setup().get();
    }

    private KDNativeStore store() throws Exception {
        // A new store on each call, so it reads the manifest meta-data as it stands at that
        // moment.
        return new KDNativeStore(new KDNativeContext(activity), 1, UnpaidStore.class);
    }

    @Test
    public void forwardsToTheProviderAndReportsToTheEngine() throws Exception {
        KDNativeStore store = store();
        assertNull(store.m_Config);
        assertEquals("p1", store.GetProduct("p1").GetID());
        KDNativeStore.Request request = store.BeginPurchase(store.GetProduct("p1"));
        assertEquals(KDNativeStore.Request.KD_STORE_FAILED, request.GetState());
        assertEquals(KDNativeStore.Request.KD_STORE_FAILED, store.RestorePurchases().GetState());
        store.FinishPurchaseAsync(request, true, 99);

        // The line names the request's class, here a nested class of UnpaidStore.
        assertTrue(Engine.got("KDNativeStore.OnRequestStateChanged com.g5e.store.UnpaidStore$Unpaid"));
        assertTrue(Engine.got("KDNativeStore.OnFinishCallback 99 1"));

        store.Close();
        assertEquals(0, store.m_NativeHandle);
        // After Close, calls that go through the provider fail with a NullPointerException.
        assertThrows(NullPointerException.class, store::GetTitle);
    }

    @Test
    public void readsTheStoreConfigWhenTheManifestHasOne() throws Exception {
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo("com.g5e").applicationInfo.metaData
                .putString("com.g5e.STORE_CONFIG", "{\"app_link\":\"market://details?id=com.g5e\"}");
        KDNativeStore store = store();
        assertEquals("market://details?id=com.g5e", store.GetAppLink());

        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo("com.g5e").applicationInfo.metaData
                .putString("com.g5e.STORE_CONFIG", "not json");
        // Unparseable config leaves m_Config null rather than throwing.
        assertNull(store().m_Config);
    }
}
