package com.dravinex.zqWeather;

import java.text.ParseException;
import java.text.SimpleDateFormat;

import tv.app.weather.R;

// A city with its fetched weather and living info
public final class WeatherData
{
    public int cityId;
    public String relCity;
    public String prov;
    /** Time of the last successful update, in ms */
    public long updateDate;
    public boolean hasData;
    public WeatherXml weathers;
    public boolean hasLiving;
    public LivingXml living;
    /** Time of the last notified warning, in ms */
    public long warningDateMs;

    /** The weather fields, named as the nodes of the server's XML */
    public static class WeatherXml
    {
        public String weather1;
        public String weather2;
        public String temp1;
        public String temp2;
        public String curTemp;
        public String feelTemp;
        public String alarmtitle;
        public String alarmtext;
        public String intime;
        public String tdtime;
        public String todaySun;
        public String tomorrowSun;
    }

    /** The living fields, named as the nodes of the server's XML */
    public static class LivingXml
    {
        public String dress;
        public String uv;
    }

    /** The weather of one day */
    public static final class DayWeather
    {
        private final int maxTemperature;
        private final String type;

        DayWeather(int maxTemperature, String type)
        {
            this.maxTemperature = maxTemperature;
            this.type = type;
        }

        public int getMaxTemperature()
        {
            return maxTemperature;
        }

        public String getType()
        {
            return type;
        }
    }

    public boolean isAutoLocate()
    {
        return cityId == 1;
    }

    public String getRelCity()
    {
        return relCity;
    }

    /** The current temperature, 9999 when unknown */
    public int getCurTemp()
    {
        return weathers == null ? 9999 : toInt(weathers.curTemp);
    }

    /** The feel temperature without its unit, null when absent */
    public String getFeelTemp()
    {
        if (weathers == null || weathers.feelTemp == null)
            return null;
        return weathers.feelTemp.replace(App.getContext().getString(R.string.temp_unit_c), "");
    }

    /** The weather of a day, 1 for today */
    public DayWeather getWeather(int day)
    {
        if (day == 1)
            return new DayWeather(toInt(weathers.temp1), weathers.weather1);
        return new DayWeather(toInt(weathers.temp2), weathers.weather2);
    }

    /** Time of the current warning in ms, 0 when there is none */
    public long getWarningDate()
    {
        if (weathers == null || weathers.intime == null)
            return 0;
        try
        {
            return new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss").parse(weathers.intime).getTime();
        }
        catch (ParseException e)
        {
            return 0;
        }
    }

    public String getWarningText()
    {
        return weathers.alarmtitle;
    }

    public String getWarningContext()
    {
        return weathers.alarmtext;
    }

    public int getWarningIcon()
    {
        return android.R.drawable.stat_sys_warning;
    }

    private static int toInt(String value)
    {
        try
        {
            return Integer.parseInt(value.trim());
        }
        catch (RuntimeException e)
        {
            return 9999;
        }
    }
}
