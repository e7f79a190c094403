/*
 * Drives KDNativeActivity through Robolectric and checks what it passes to the engine, read back
 * as the lines Engine records from printing. Each test clears those lines, creates and resumes a
 * fresh activity, and then either inspects the log or registers listeners on the activity's native
 * context, which Engine.context pulls out by reflection. Lifecycle, results, new intents,
 * permissions, configuration and inset changes, overlay views, destruction order and the language
 * override are covered.
 */
package com.g5e;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.View;
import android.view.WindowInsets;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class KDNativeActivityTest {
    private ActivityController<KDNativeActivity> controller;
    private KDNativeActivity activity;

    @Before
    public void start() {
        // Cleared before the build, so the first lines in the log are the ones the launch printed.
        Engine.reset();
        controller = Robolectric.buildActivity(KDNativeActivity.class).setup();
        activity = controller.get();
    }

    @Test
    public void startsTheEngineWithThePackageName() {
        assertEquals(List.of("KDNativeContext.start", "KDNativeActivity.onCreateNative [com.g5e]",
                "KDNativeActivity.onResumeNative"), Engine.lines().subList(0, 3));
        assertFalse(activity.isFinishing());

        controller.pause();
        assertTrue(Engine.got("KDNativeActivity.onPauseNative"));
    }

    @Test
    public void forwardsEventsToTheNativeContext() {
        List<String> seen = new ArrayList<>();
        KDNativeContext context = Engine.context(activity);
        context.onResultListeners.add((request, result, data) -> seen.add("result " + request + " " + result));
        // Records whether the activity already holds the new intent at the moment the listener
        // runs.
        context.onNewIntentListeners.add((a, intent) -> seen.add("intent " + intent.getAction()
                + " set " + (a.getIntent() == intent)));

        Intent pick = new Intent("pick");
        activity.startActivityForResult(pick, 5);
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, null);
        Intent next = new Intent("next");
        controller.newIntent(next);
        activity.onRequestPermissionsResult(7, new String[] {"p"}, new int[] {0});
        activity.onConfigurationChanged(new Configuration(activity.getResources().getConfiguration()));
        // The insets change is expected to reach the engine as a configuration change with null.
        activity.getWindow().getDecorView().dispatchApplyWindowInsets(new WindowInsets.Builder().build());

        assertEquals("result 5 " + Activity.RESULT_OK, seen.get(0));
        // "set false" means listeners receive the new intent before the activity stores it, while
        // the next assert shows it is stored afterwards.
        assertEquals("intent next set false", seen.get(1));
        assertSame(next, activity.getIntent());
        assertTrue(Engine.got("KDNativeContext.onRequestPermissionsResult 7 [p] [0]"));
        assertTrue(Engine.got("KDNativeContext.onConfigurationChanged android.content.res.Configuration"));
        assertTrue(Engine.got("KDNativeContext.onConfigurationChanged null"));
    }

    @Test
    public void rotationKeepsTheActivity() {
        // Cleared so that only lines from the rotation count.
        Engine.reset();
        RuntimeEnvironment.setQualifiers("+land");
        controller.configurationChange();
        // The same instance and no onDestroyNative line mean the activity takes the rotation in
        // place rather than being recreated.
        assertSame(activity, controller.get());
        assertEquals(Configuration.ORIENTATION_LANDSCAPE, activity.getResources().getConfiguration().orientation);
        assertTrue(Engine.got("KDNativeContext.onConfigurationChanged android.content.res.Configuration"));
        assertFalse(Engine.got("KDNativeActivity.onDestroyNative"));
    }

    @Test
    public void backAndSearchDoNothingOffAmazon() {
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        assertTrue(activity.onSearchRequested());
    }

    @Test
    public void overlayViewsAreAddedAndRemoved() {
        View view = new View(activity);
        KDNativeActivity.addContentView(activity, view);
        assertTrue(view.getParent() instanceof FrameLayout);
        KDNativeActivity.removeContentView(activity, view);
        assertNull(view.getParent());
        // Removing a view that is already detached is expected to pass without throwing.
        KDNativeActivity.removeContentView(activity, view);
    }

    @Test
    public void destroyEndsTheEngineBeforeTheProcess() {
        Engine.reset();
        // The test expects NoSuchMethodError to escape the destroy step, and checks only that
        // onDestroyNative was printed before the context's stop line.
        assertThrows(NoSuchMethodError.class, () -> controller.pause().stop().destroy());
        List<String> lines = Engine.lines();
        assertTrue(lines.indexOf("KDNativeActivity.onDestroyNative") < lines.indexOf("KDNativeContext.stop"));
    }

    @Test
    public void languageOverrideAndStrings() {
        Context app = RuntimeEnvironment.getApplication();
        // With no override stored the same context comes back unchanged; commit writes
        // synchronously, so the next call already sees "de".
        assertSame(app, KDNativeApplication.applyLanguageOverride(app));
        app.getSharedPreferences(KDNativeApplication.PREFERENCES, Context.MODE_PRIVATE).edit()
                .putString(KDNativeApplication.LANGUAGE_OVERRIDE, "de").commit();
        Locale locale = KDNativeApplication.applyLanguageOverride(app).getResources().getConfiguration().getLocales().get(0);
        assertEquals("de", locale.getLanguage());

        assertEquals("Game", KDUtils.getLocalized("app_name"));
        assertNull(KDUtils.getLocalized("no_such_string"));
        // Reads manifest meta-data by key; an absent key gives null, as an unknown string name
        // does above.
        assertEquals("main", KDUtils.getMetaData(app, "android.app.lib_name"));
        assertNull(KDUtils.getMetaData(app, "absent"));
    }

}
