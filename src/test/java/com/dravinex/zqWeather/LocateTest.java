/*
 * Checks the first-start locate in MainActivity. With no saved cities, a device fix that names a
 * city leads to that city being stored under id 1 with its province and weather. A fix with no
 * city instead yields a failed locate result and a toast asking the user to choose a city.
 */
package com.dravinex.zqWeather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.dravinex.zqWeather.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

// The auto-locate city
@RunWith(RobolectricTestRunner.class)
public class LocateTest
{
    @Test
    public void firstStartLocatesTheDeviceAndFetchesItsCity() throws Exception
    {
        Host.prepare("");
        Robolectric.buildActivity(MainActivity.class).setup();
        Host.run(2, 1, Host.device(45.8, 126.5, "Harbin", "Heilongjiang"));
        assertEquals("Harbin", Host.stored("1.city"));
        assertEquals("Heilongjiang", Host.stored("1.prov"));
        assertEquals("小雪", Host.stored("1.weather1"));
    }

    @Test
    public void aFixWithNoCityFailsTheLocate() throws Exception
    {
        Host.prepare("");
        Robolectric.buildActivity(MainActivity.class).setup();
        // Latitude and longitude of 0 with a null city and province make a fix that names no
        // place.
        Host.run(2, 1, Host.device(0, 0, null, null));
        Intent locate = Host.results.get(0);
        assertEquals(0, locate.getIntExtra("type", -1));
        assertEquals(1, locate.getIntExtra("relult", -1));
        assertTrue(ShadowToast.showedToast(App.getContext().getString(tv.app.weather.R.string.main_locate_choose)));
    }
}
