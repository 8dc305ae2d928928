/*
 * Adds one day to the count in the preferences file "growup" and stores the report time in the
 * settings, with the updater's pending flag raised meanwhile.
 */
package com.dravinex.zqWeather.growUp;

import android.content.SharedPreferences;

import com.dravinex.zqWeather.App;
import com.dravinex.zqWeather.CityManager;
import com.dravinex.zqWeather.WeatherUpdater;

// Reports the daily grow-up progress: the count of days with a successful update
public final class GrowUpReporter
{
    public static void report()
    {
        WeatherUpdater updater = WeatherUpdater.getInstance();
        // Set first so code checking the updater sees the report in progress.
        updater.pending = true;
        SharedPreferences growUp = App.getContext().getSharedPreferences("growup", 0);
        growUp.edit().putInt("days", growUp.getInt("days", 0) + 1).apply();
        CityManager.getInstance().setLastGrowUpTime(System.currentTimeMillis());
        updater.pending = false;
    }
}
