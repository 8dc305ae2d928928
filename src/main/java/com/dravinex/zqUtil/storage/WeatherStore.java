/*
 * Stores a city's fetched weather in the preferences file "weather" by reflection: each public
 * field of the weather or living object becomes a string under a key prefixed with the city id.
 */
package com.dravinex.zqUtil.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.dravinex.zqWeather.WeatherData;

import java.lang.reflect.Field;

/**
 * The fetched weather of the cities, in the preferences file "weather": each field under
 * "cityId.field", the living fields under "cityId.living.field".
 */
public final class WeatherStore
{
    public static void saveWeather(Context context, int cityId, WeatherData data)
    {
        // One editor carries the fields plus city, province and update time, so a single apply()
        // stores them together; for city 101, temp1 lands under "101.temp1".
        save(context, cityId + ".", data.weathers).putString(cityId + ".city", data.relCity)
                .putString(cityId + ".prov", data.prov)
                .putLong(cityId + ".updateDate", data.updateDate).apply();
    }

    public static void saveLiving(Context context, int cityId, WeatherData data)
    {
        save(context, cityId + ".living.", data.living).apply();
    }

    private static SharedPreferences.Editor save(Context context, String prefix, Object xml)
    {
        SharedPreferences.Editor editor = context.getSharedPreferences("weather", 0).edit();
        for (Field f : xml.getClass().getFields())
        {
            try
            {
                editor.putString(prefix + f.getName(), (String) f.get(xml));
            }
            catch (IllegalAccessException e)
            {
            }
        }
        return editor;
    }
}
