/*
 * Stores the application context in a static field when the process starts, so getContext returns
 * null before onCreate runs, and registers FontAwesome icons with Iconify.
 */
package com.pritatia.mperdiem;

import android.app.Application;
import android.content.Context;

import com.joanzapata.iconify.Iconify;
import com.joanzapata.iconify.fonts.FontAwesomeModule;

public class MperdiemApplication extends Application {
    private static Context context;

    public static Context getContext() {
        return context;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        Iconify.with(new FontAwesomeModule());
    }
}
