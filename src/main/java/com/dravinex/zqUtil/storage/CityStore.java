package com.dravinex.zqUtil.storage;

import android.content.Context;

import java.util.ArrayList;

/**
 * The saved cities of the user, in the preferences file "cities": the key "cities" holds
 * "id,name,province" entries separated by ";", in the order the user added them.
 */
public final class CityStore
{
    /** The saved cities, each as { id, name, province } */
    public static ArrayList<String[]> getCities(Context context)
    {
        ArrayList<String[]> cities = new ArrayList<String[]>();
        String saved = context.getSharedPreferences("cities", 0).getString("cities", "");
        for (String entry : saved.split(";"))
        {
            if (entry.trim().length() > 0)
                cities.add(entry.trim().split(",", -1));
        }
        return cities;
    }

    /** Name of the saved city with the given id, or null */
    public static String getCityName(Context context, int cityId)
    {
        for (String[] city : getCities(context))
        {
            if (Integer.parseInt(city[0]) == cityId)
                return city[1];
        }
        return null;
    }
}
