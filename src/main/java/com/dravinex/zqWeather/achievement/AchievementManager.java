package com.dravinex.zqWeather.achievement;

import android.content.SharedPreferences;

import com.dravinex.zqUtil.net.RefreshRecorder;
import com.dravinex.zqUtil.storage.CityStore;
import com.dravinex.zqWeather.App;

import java.util.HashSet;
import java.util.Set;

/**
 * The weather records of the user and the achievements they unlock, in the preferences file
 * "achievement"; an unlocked achievement is stored as "unlocked.name".
 */
public final class AchievementManager
{
    private static final AchievementManager instance = new AchievementManager();

    public static AchievementManager getInstance()
    {
        return instance;
    }

    private SharedPreferences prefs()
    {
        return App.getContext().getSharedPreferences("achievement", 0);
    }

    /** Add a value to a stored set of values */
    private synchronized void addTo(String key, String value)
    {
        Set<String> values = new HashSet<String>(prefs().getStringSet(key, new HashSet<String>()));
        values.add(value);
        prefs().edit().putStringSet(key, values).apply();
    }

    /** Keep the highest of the stored and the given value */
    private synchronized void keepMax(String key, int value)
    {
        if (value > prefs().getInt(key, Integer.MIN_VALUE))
            prefs().edit().putInt(key, value).apply();
    }

    /** Unlock an achievement once its count reaches the threshold */
    private void check(String name, int count, int threshold)
    {
        if (count >= threshold)
            prefs().edit().putBoolean("unlocked." + name, true).apply();
    }

    /** A current temperature of 35 or more */
    public void recordHighTemp(int temp)
    {
        keepMax("highTemp", temp);
    }

    /** A current temperature of 0 or less */
    public void recordFreezing()
    {
        prefs().edit().putBoolean("freezing", true).apply();
    }

    public void recordLocatedCity(String city)
    {
        if (city != null)
            addTo("locatedCities", city);
    }

    public void recordTemperature(int temp)
    {
        addTo("temperatures", String.valueOf(temp));
    }

    public void recordMaxTemperature(int temp)
    {
        keepMax("maxTemp", temp);
    }

    public void recordWeatherType(String type)
    {
        if (type != null)
            addTo("weatherTypes", type);
    }

    public void checkAutoLocateCount()
    {
        check("autoLocate", prefs().getStringSet("locatedCities", new HashSet<String>()).size(), 3);
    }

    public void checkManualAddCount()
    {
        check("manualAdd", CityStore.getCities(App.getContext()).size(), 5);
    }

    /** Dial clicks are counted by the main screen */
    public void checkDialClickCount()
    {
        check("dialClick", prefs().getInt("dialClicks", 0), 10);
    }

    public void checkRefreshCount()
    {
        check("refresh", RefreshRecorder.getInstance().getCount(), 50);
    }

    /** Notification clicks are counted by the notification screen */
    public void checkNotificationClickCount()
    {
        check("notificationClick", prefs().getInt("notificationClicks", 0), 10);
    }

    /** Unit switches are counted by the settings screen */
    public void checkUnitSwitchCount()
    {
        check("unitSwitch", prefs().getInt("unitSwitches", 0), 10);
    }
}
