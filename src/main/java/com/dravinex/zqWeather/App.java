/*
 * Application that keeps itself as the process-wide context for static helpers and reads the
 * device's Android id on creation.
 */
package com.dravinex.zqWeather;

import android.app.Application;
import android.content.Context;
import android.provider.Settings;

public final class App extends Application
{
    private static Context context;
    /** Id of the device, sent with each weather request */
    public static String deviceId;

    public static Context getContext()
    {
        return context;
    }

    @Override
    public void onCreate()
    {
        super.onCreate();
        context = this;
        deviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        // A null id is replaced by an empty string, so readers never see null after onCreate.
        if (deviceId == null)
            deviceId = "";
    }
}
