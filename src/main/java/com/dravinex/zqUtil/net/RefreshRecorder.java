/*
 * Counts refreshes in the preferences file "refresh", so the total survives restarts.
 */
package com.dravinex.zqUtil.net;

import android.content.SharedPreferences;

import com.dravinex.zqWeather.App;

// Counts the refreshes of the user, kept across starts
public final class RefreshRecorder
{
    private static final RefreshRecorder instance = new RefreshRecorder();

    public static RefreshRecorder getInstance()
    {
        return instance;
    }

    private SharedPreferences prefs()
    {
        return App.getContext().getSharedPreferences("refresh", 0);
    }

    /**
     * Synchronized so two concurrent calls cannot both read the same count and lose one increment.
     */
    public synchronized void onRefresh()
    {
        prefs().edit().putInt("count", getCount() + 1).apply();
    }

    public int getCount()
    {
        return prefs().getInt("count", 0);
    }
}
