/*
 * Checks what one weather update leaves in shared preferences: temperature and weather-type
 * achievements, the refresh counter and its unlock, and the grow-up day count, which does not grow
 * again when a second update runs the same day.
 */
package com.dravinex.zqWeather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.format.DateUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

// What an update records
@RunWith(RobolectricTestRunner.class)
public class RecordTest
{
    @Test
    public void anUpdateRecordsAchievementsRefreshesAndTheDaysGrowUp() throws Exception
    {
        Context context = App.getContext();
        // Seeding the counter at 49 means the first update brings it to 50, where the refresh
        // achievement is expected to be unlocked; the second update brings it to 51.
        context.getSharedPreferences("refresh", 0).edit().putInt("count", 49).commit();
        Host.prepare("101,Beijing,Beijing");
        WeatherUpdater.getInstance().startUpdate();
        Host.run(2, 1, null);
        SharedPreferences a = context.getSharedPreferences("achievement", 0);
        assertEquals(36, a.getInt("highTemp", 0));
        assertEquals(38, a.getInt("maxTemp", 0));
        assertTrue(a.getStringSet("weatherTypes", null).contains("晴"));
        assertTrue(a.getBoolean("unlocked.refresh", false));
        SharedPreferences growUp = context.getSharedPreferences("growup", 0);
        assertEquals(1, growUp.getInt("days", 0));
        assertTrue(DateUtils.isToday(CityManager.getInstance().getLastGrowUpTime()));

        // a second update the same day adds no grow-up day
        CityManager.getInstance().getCity(101).updateDate = 0;
        // Emptying the collected results keeps the second run's assertions apart from the first.
        Host.results.clear();
        WeatherUpdater.getInstance().startUpdate();
        Host.run(2, 1, null);
        assertEquals(51, context.getSharedPreferences("refresh", 0).getInt("count", 0));
        assertEquals(1, growUp.getInt("days", 0));
    }
}
