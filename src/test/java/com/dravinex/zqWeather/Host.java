package com.dravinex.zqWeather;

import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;

import com.dravinex.zqWeather.activity.MainActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import stub.weather.WeatherServer;

// The device's part of an update run: the stand-in weather server, the saved cities, the location
final class Host
{
    /** The ...updateResult broadcasts received since prepare */
    static final List<Intent> results = Collections.synchronizedList(new ArrayList<Intent>());

    /** Start the stand-in server and save the cities ("id,name,province;...") as the city screen does */
    static void prepare(String cities) throws IOException
    {
        WeatherServer.start();
        // the device's clock: the host's starts at 1970
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
        Context context = App.getContext();
        context.getSharedPreferences("cities", 0).edit().putString("cities", cities).commit();
        CityManager.instance = null;
        WeatherUpdater.getInstance().errorNotified = false;
        MainActivity.isVisible = false;
        results.clear();
        context.registerReceiver(new BroadcastReceiver()
        {
            @Override
            public void onReceive(Context c, Intent intent)
            {
                results.add(intent);
            }
        }, new IntentFilter("com.dravinex.zqWeather.updateResult"), Context.RECEIVER_EXPORTED);
    }

    /** The device's fix, for which its geocoder gives this city and province (none when city is null) */
    static Location device(double lat, double lng, String city, String prov)
    {
        Address address = new Address(Locale.ROOT);
        address.setLocality(city);
        address.setAdminArea(prov);
        shadowOf(Locate.getInstance().geocoder).setFromLocation(
                city == null ? new ArrayList<Address>() : Collections.singletonList(address));
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lng);
        return fix;
    }

    /** Run the main looper, feeding the fix, until count results of the type (1 weather, 2 living) came */
    static void run(int type, int count, Location fix) throws InterruptedException
    {
        LocationManager lm = (LocationManager) App.getContext().getSystemService(Context.LOCATION_SERVICE);
        for (int i = 0; i < 1500 && count(type) < count; i++)
        {
            if (fix != null)
                shadowOf(lm).simulateLocation(fix);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    static int count(int type)
    {
        int n = 0;
        synchronized (results)
        {
            for (Intent intent : results)
            {
                if (intent.getIntExtra("type", -1) == type)
                    n++;
            }
        }
        return n;
    }

    static String stored(String key)
    {
        return App.getContext().getSharedPreferences("weather", 0).getString(key, null);
    }
}
