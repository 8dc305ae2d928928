/*
 * Lazily created singleton holding the user's cities as WeatherData, loaded once from CityStore,
 * with a single city of id 1 when none are saved; its settings are read from the "settings"
 * preferences file on every call, not cached.
 */
package com.dravinex.zqWeather;

import android.content.SharedPreferences;

import com.dravinex.zqUtil.storage.CityStore;

import java.util.ArrayList;

// The cities of the user and the settings of the weather updates
public final class CityManager
{
    /**
     * Package-visible and not final, so the city list can be rebuilt by setting it to null, as the
     * test host does before an update run.
     */
    static CityManager instance;
    /** WeatherData of the saved cities, the auto-locate city (id 1) when none is saved */
    public ArrayList cities = new ArrayList();

    public static synchronized CityManager getInstance()
    {
        if (instance == null)
            instance = new CityManager();
        return instance;
    }

    private CityManager()
    {
        for (String[] city : CityStore.getCities(App.getContext()))
        {
            WeatherData w = new WeatherData();
            w.cityId = Integer.parseInt(city[0]);
            // An empty or missing name gives a null name, so "101,,Beijing" yields relCity null
            // and prov "Beijing".
            w.relCity = city.length > 1 && city[1].length() > 0 ? city[1] : null;
            w.prov = city.length > 2 ? city[2] : null;
            cities.add(w);
        }
        // Keeps the list from ever being empty, which getCurrentCityId relies on when it reads
        // element 0.
        if (cities.isEmpty())
        {
            WeatherData w = new WeatherData();
            w.cityId = 1;
            cities.add(w);
        }
    }

    private SharedPreferences settings()
    {
        return App.getContext().getSharedPreferences("settings", 0);
    }

    public WeatherData getCity(int cityId)
    {
        for (int i = 0; i < cities.size(); i++)
        {
            WeatherData w = (WeatherData) cities.get(i);
            if (w.cityId == cityId)
                return w;
        }
        return null;
    }

    public int getCurrentCityId()
    {
        // Without a stored choice the first city is current: with cities 101 and 10001 saved, this
        // returns 101.
        return settings().getInt("currentCity", ((WeatherData) cities.get(0)).cityId);
    }

    public boolean isWarningEnabled()
    {
        return settings().getBoolean("warning", true);
    }

    public boolean isFeelTipsEnabled()
    {
        return settings().getBoolean("feelTips", true);
    }

    public String getFeelTipsDate()
    {
        return settings().getString("feelTipsDate", "");
    }

    public void setFeelTipsDate(String date)
    {
        settings().edit().putString("feelTipsDate", date).apply();
    }

    public long getLastGrowUpTime()
    {
        return settings().getLong("growUpTime", 0);
    }

    public void setLastGrowUpTime(long time)
    {
        settings().edit().putLong("growUpTime", time).apply();
    }

    /** 0 for the domestic weather source, 1 for the international one */
    public int getWeatherSource()
    {
        return settings().getInt("weatherSource", 0);
    }
}
