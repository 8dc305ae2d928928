/*
 * Checks the refresh of saved cities. Opening MainActivity fetches weather and living info for
 * each city and broadcasts an update start. fetchWeather parses one city, and its result depends
 * on its boolean argument and the weatherSource setting. The update queue puts the current city
 * first and can drop a queued city.
 */
package com.dravinex.zqWeather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.dravinex.zqWeather.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

// The refresh of the saved cities, their living info, the queue queries
@RunWith(RobolectricTestRunner.class)
public class UpdateTest
{
    @Test
    public void openingTheAppRefreshesEveryCityAndItsLivingInfo() throws Exception
    {
        // Tokyo has an empty province, and its stored weather comes back as Sunny while Beijing's
        // is 晴.
        Host.prepare("101,Beijing,Beijing;10001,Tokyo,");
        Robolectric.buildActivity(MainActivity.class).setup();
        Host.run(2, 2, null);
        assertEquals("晴", Host.stored("101.weather1"));
        assertEquals("Sunny", Host.stored("10001.weather1"));
        assertEquals("短袖", Host.stored("101.living.dress"));
        assertEquals("外套", Host.stored("10001.living.dress"));
        Intent start = shadowOf((Application) App.getContext()).getBroadcastIntents().get(0);
        assertEquals("com.dravinex.zqWeather.updateStart", start.getAction());
        assertEquals(2, Host.count(1));
    }

    @Test
    public void fetchWeatherRules() throws Exception
    {
        Host.prepare("");
        WeatherData.WeatherXml yw = WeatherUpdater.fetchWeather("Beijing", "Beijing", false);
        assertEquals("晴", yw.weather1);
        assertEquals("2026-12-16-08-30-00", yw.intime);
        // As the expected values show, tdtime is the date part of intime.
        assertEquals("2026-12-16", yw.tdtime);
        assertEquals("07:31|16:53", yw.todaySun);
        assertEquals("最高气温将达38℃\n注意防暑", yw.alarmtext);
        assertEquals("40℃", yw.feelTemp);
        // the international source; its feel temperature is not in Celsius
        assertNull(WeatherUpdater.fetchWeather("Tokyo", "", true).feelTemp);
        // no weather1: null, and the failure is logged
        assertNull(WeatherUpdater.fetchWeather("Tokyo", "", false));
        // The failed Tokyo lookup just above leaves the tt_log counter at one.
        assertEquals(1, App.getContext().getSharedPreferences("tt_log", 0).getInt("count", 0));
        // Setting weatherSource to 1 turns the same call that returned null into one that answers
        // Sunny.
        App.getContext().getSharedPreferences("settings", 0).edit().putInt("weatherSource", 1).commit();
        assertEquals("Sunny", WeatherUpdater.fetchWeather("Tokyo", "", false).weather1);
    }

    @Test
    public void queueQueries() throws Exception
    {
        Host.prepare("10001,Tokyo,;101,Beijing,Beijing");
        App.getContext().getSharedPreferences("settings", 0).edit().putInt("currentCity", 101).commit();
        WeatherUpdater u = WeatherUpdater.getInstance();
        // Holding updateQueue's monitor keeps any thread that synchronizes on it from draining the
        // queue between these assertions.
        synchronized (u.updateQueue)
        {
            u.startUpdate();
            assertTrue(u.isRunning());
            // 101 heads the queue even though it is listed second, since it is set as currentCity.
            assertEquals(101, ((Integer) u.updateQueue.get(0)).intValue());
            assertTrue(u.hasQueuedUpdates());
            assertTrue(u.isCurrentCityQueued());
            assertTrue(u.isCityQueued(10001));
            u.removeFromQueue(10001);
            assertFalse(u.isCityQueued(10001));
        }
        Host.run(2, 1, null);
        assertFalse(u.hasQueuedUpdates());
        // Because 10001 was removed before the run, only one city is updated and Tokyo gets no
        // stored weather.
        assertNull(Host.stored("10001.weather1"));
    }
}
