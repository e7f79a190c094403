package com.g5e.xpromo;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;
import android.provider.Settings;

import com.g5e.Engine;
import com.g5e.KDNativeActivity;
import com.g5e.KDNativeContext;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;

import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class XpromoTest {
    private ActivityController<KDNativeActivity> controller;
    private KDNativeActivity activity;

    @Before
    public void start() {
        // This URI is what the Adjust wrapper later reports as its first processDeeplink.
        Intent launch = new Intent(Intent.ACTION_VIEW, Uri.parse("game://launch"));
        // setup() drives the activity through create, start and resume.
        controller = Robolectric.buildActivity(KDNativeActivity.class, launch).setup();
        activity = controller.get();
        // Resetting after setup keeps the startup's own lines and logs out of each test's
        // assertions.
        Engine.reset();
        ShadowLog.clear();
    }

    /**
     * Returns only the message texts logged under the tag, in logging order.
     */
    private static List<String> logged(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(log -> log.msg).collect(Collectors.toList());
    }

    @Test
    public void adjustReportsLaunchDeeplinksPurchasesAndReports() throws Exception {
        KDNativeContext context = Engine.context(activity);
        // The true flag selects sandbox with VERBOSE logging (false gives production INFO below),
        // device-1 becomes the udid callback parameter, and "mapped" maps to event token tok.
        AdjustBloatware adjust = new AdjustBloatware("app", true, "device-1", "buy", Map.of("mapped", "tok"), context);
        // A purchase made before onInitialize is not in the expected log, so it is dropped.
        adjust.onPurchase(null, "gem", 499, "u1");
        adjust.onInitialize(activity);
        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("game://later")));
        adjust.onShutdown();
        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("game://gone")));
        // A null product id gives no event. For u3, 499 becomes revenue=4.99 USD, and the order id
        // also serves as the deduplication id.
        adjust.onPurchase(null, null, 100, "u2");
        adjust.onPurchase(null, "gem", 499, "u3");
        adjust.onReport("mapped", "e", new String[0]);
        // Only report names present in the map produce a trackEvent, with the mapped token.
        adjust.onReport("other", "e", new String[0]);
        adjust.onResume();
        adjust.onSuspend();

        // The push token passed to setPushToken is the Firebase messaging token.
        String token = com.google.firebase.messaging.FirebaseMessaging.getInstance().getToken().getResult();
        assertEquals(List.of("initSdk app sandbox VERBOSE", "addGlobalCallbackParameter udid=device-1",
                "processDeeplink game://launch", "setPushToken " + token, "processDeeplink game://later",
                "trackEvent buy revenue=4.99 USD order=u3 deduplication=u3", "trackEvent tok", "onResume", "onPause"),
                logged("Adjust"));

        adjust.getAdIDAsync();
        // The ad ID is returned as a setAdID line with 32 lowercase hex digits.
        assertTrue(Engine.lines().get(0).matches("AdjustBloatware.setAdID [0-9a-f]{32}"));
        new AdjustBloatware("app", false, "d", "buy", Map.of(), context).onInitialize(activity);
        assertTrue(logged("Adjust").contains("initSdk app production INFO"));
    }

    @Test
    public void firebaseLogsMappedEventsAndLevels() {
        FirebaseBloatware firebase = new FirebaseBloatware(Map.of("tut", "tutorial_complete", "shop", "open_shop"));
        firebase.onInitialize(activity);
        firebase.onReport("tut", "x", new String[0]);
        firebase.onReport("shop", "x", new String[0]);
        // An unmapped name with event inc_level logs level_up, taking the level from the second
        // argument, "7".
        firebase.onReport("none", "inc_level", new String[] {"x", "7"});
        assertEquals(List.of("tutorial_complete", "open_shop", "level_up level=7"), logged("FirebaseAnalytics"));
    }

    @Test
    public void platformIds() throws Exception {
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "a1");
        // The Amazon advertising ID is read from the secure setting advertising_id.
        Settings.Secure.putString(activity.getContentResolver(), "advertising_id", "amazon-ad");
        assertEquals("a1", Platform.getAndroidID(activity));
        assertEquals("amazon-ad", Platform.getAmazonAdvertisingID(activity));
        // Fails while no com.google.android.gms package is installed, then succeeds once it is,
        // giving an ID different from the Huawei one.
        assertThrows(GooglePlayServicesNotAvailableException.class, () -> Platform.getGoogleAdvertisingID(activity));
        PackageInfo services = new PackageInfo();
        services.packageName = "com.google.android.gms";
        shadowOf(activity.getPackageManager()).installPackage(services);
        assertNotEquals(Platform.getGoogleAdvertisingID(activity), Platform.getHuaweiAdvertisingID(activity));
        assertEquals("", Platform.getG5TrackerID(activity));
        assertEquals(TimeZone.getDefault().getID(), Platform.getTimezoneName());
    }

    @Test
    public void uninstallIsReportedAndTheBinderIsServed() throws Exception {
        // enqueueWork starts the service with the removal intent, which is fetched back to build
        // the service.
        IsolatedHelperService.enqueueWork(activity, new Intent(Intent.ACTION_PACKAGE_FULLY_REMOVED,
                Uri.parse("package:com.example.gone")));
        Intent work = shadowOf(activity.getApplication()).getNextStartedService();
        IsolatedHelperService service = Robolectric.buildService(IsolatedHelperService.class, work).create().get();
        // Creating the service starts the native context before the service's native create.
        assertTrue(Engine.lines().containsAll(List.of("KDNativeContext.start", "IsolatedHelperService.nativeCreate")));
        service.onStartCommand(work, 0, 1);
        // The intent with action "other" adds no report, so only one sendReport is expected.
        service.onStartCommand(new Intent("other"), 0, 2);
        // Waits up to about 5 s for three helper log lines, since the report is sent off the test
        // thread.
        for (int i = 0; i < 250 && logged("xpromo.helper").size() < 3; i++) Thread.sleep(20);
        List<String> reports = reports();
        assertEquals(1, reports.size());
        // The report is sent as the uninstall tracker, with a bracketed GMT timestamp and a call
        // naming the removed package, com.g5e and the engine id, ending in a newline.
        assertTrue(reports.get(0), reports.get(0).matches("(?s)IsolatedHelperService.Impl.sendReport com.g5e.uninstalltracker "
                + "\\[\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d GMT\\] uninstall_android\\('com.example.gone', 'com.g5e', 'engine'\\)\n"));

        // The binder is returned only for an intent whose action is the IHelperService name; any
        // other action gets null.
        IBinder binder = service.onBind(new Intent(IHelperService.class.getName()));
        assertTrue(binder.queryLocalInterface(IHelperService.class.getName()) instanceof IHelperService);
        assertNull(service.onBind(new Intent("other")));
    }

    @Test
    public void removalBroadcastsReachTheServiceInOrder() throws Exception {
        // Robolectric registers manifest receivers by their actions alone, and a filter without the
        // package scheme matches no removal: the system's delivery, by the declared filter, is done here.
        for (String name : List.of("com.example.one", "com.example.two", "com.example.new")) {
            // The .new package is sent as PACKAGE_ADDED, and only the two removals are expected to
            // yield reports.
            Intent broadcast = new Intent(name.endsWith("new") ? Intent.ACTION_PACKAGE_ADDED
                    : Intent.ACTION_PACKAGE_FULLY_REMOVED, Uri.parse("package:" + name));
            // Each matching manifest receiver is built through its public no-argument constructor
            // and called directly.
            for (ResolveInfo receiver : activity.getPackageManager().queryBroadcastReceivers(broadcast, 0))
                ((BroadcastReceiver) Class.forName(receiver.activityInfo.name).getConstructor().newInstance())
                        .onReceive(activity.getApplication(), broadcast);
        }
        IsolatedHelperService service = Robolectric.buildService(IsolatedHelperService.class).create().get();
        Intent work;
        // Drains the started services in order, giving start ids 1, 2, and so on, so report order
        // follows broadcast order.
        for (int id = 1; (work = shadowOf(activity.getApplication()).getNextStartedService()) != null; id++)
            service.onStartCommand(work, 0, id);
        for (int i = 0; i < 250 && reports().size() < 2; i++) Thread.sleep(20);
        List<String> reports = reports();
        assertEquals(2, reports.size());
        assertTrue(reports.get(0).contains("uninstall_android('com.example.one', 'com.g5e', 'engine')"));
        assertTrue(reports.get(1).contains("uninstall_android('com.example.two', 'com.g5e', 'engine')"));
    }

    /**
     * Keeps only the Engine lines that carry a sendReport call.
     */
    private static List<String> reports() {
        return Engine.lines().stream().filter(line -> line.contains("sendReport")).collect(Collectors.toList());
    }

    @Test
    public void aRemoteClientCallsTheServiceThroughTheBinder() throws Exception {
        IBinder bound = Robolectric.buildService(IsolatedHelperService.class).create().get()
                .onBind(new Intent(IHelperService.class.getName()));
        // A bare Binder has no local interface, so Stub.asInterface wraps it in a proxy, and each
        // call is marshalled through Parcels into the real binder.
        IBinder remote = new Binder() {
            @Override protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
                return bound.transact(code, data, reply, flags);
            }
        };
        IHelperService client = IHelperService.Stub.asInterface(remote);
        assertNotSame(bound, client);
        // The proxy returns the playground JSON with id engine, and sendReport returns true and
        // records its arguments.
        assertEquals("{\"id\":\"engine\"}", client.getPlaygroundJson());
        assertTrue(client.sendReport("tracker", "report"));
        assertTrue(Engine.got("IsolatedHelperService.Impl.sendReport tracker report"));
    }
}
