/*
 * Keeps the chosen language and country in static fields and applies them as both the JVM default
 * locale and the application's resource configuration.
 */
package com.tormevel.christian.calendar.model;

import android.content.res.Configuration;

import com.tormevel.christian.calendar.TPApplication;

import java.util.Locale;

public class MyLocale {

    public static String language = "en";
    public static String country = "OT";


    public static void setLocale() {
        // custom local setting
        Locale locale = new Locale(language, "OT".equals(country) ? "US" : country);
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        TPApplication.instance
                .getApplicationContext()
                .getResources()
                .updateConfiguration(config, null);
    }

    public static String getLocale() {
        return language + "_" + country.toUpperCase();
    }
}
