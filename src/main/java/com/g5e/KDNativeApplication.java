/*
 * The manifest's Application. It hands KDUtils the application context, and applyLanguageOverride
 * gives activities a context in the language the player chose, when one is saved.
 */
package com.g5e;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import java.util.Locale;

public class KDNativeApplication extends Application {
    static final String PREFERENCES = "language";
    static final String LANGUAGE_OVERRIDE = "language_override";

    @Override
    public void onCreate() {
        super.onCreate();
        KDUtils.s_Context = getApplicationContext();
    }

    /**
     * Returns a context whose configuration uses the saved language override, a language tag
     * such as "de" or "pt-BR", or the given context when none is saved.
     */
    public static Context applyLanguageOverride(Context context) {
        String language = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)
                .getString(LANGUAGE_OVERRIDE, null);
        if (language == null || language.isEmpty()) return context;

        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(Locale.forLanguageTag(language));
        return context.createConfigurationContext(configuration);
    }
}
