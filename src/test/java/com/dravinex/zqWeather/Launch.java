/*
 * Runs the app under Robolectric like a user launch: prepares the test weather server, saved
 * cities and a simulated location from system properties, launches the package's launcher
 * activity, waits for living results for every city, then prints the stored weather, toasts and
 * notifications.
 */
package com.dravinex.zqWeather;

import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.location.Location;

import java.util.Map;
import java.util.TreeMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Starts the app as a user would, with the stand-in weather server: mvn test -Dtest=Launch
 * [-Dcities="id,name,province;..."] [-Dfix=lat,lng] [-Daddress="city,province"]
 */
@RunWith(RobolectricTestRunner.class)
public class Launch
{
    @Test
    public void start() throws Exception
    {
        Host.prepare(System.getProperty("cities", "101,Beijing,Beijing;10001,Tokyo,"));
        String[] fix = System.getProperty("fix", "39.9,116.4").split(",");
        // The -1 limit keeps an empty trailing part, so "Beijing," still splits into two parts and
        // address[1] is "" instead of an index error.
        String[] address = System.getProperty("address", "Beijing,Beijing").split(",", -1);
        Location location = Host.device(Double.parseDouble(fix[0]), Double.parseDouble(fix[1]),
                address[0], address[1]);
        Context context = App.getContext();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // Launches whichever activity the manifest names as launcher, not a fixed class.
        Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName())
                .asSubclass(android.app.Activity.class), launch).setup();
        // Waits for one living result (type 2) per city; Host.run gives up after 1500 rounds, so
        // the output is printed even if some results never arrive.
        Host.run(2, CityManager.getInstance().cities.size(), location);
        System.out.println("== stored weather");
        for (Map.Entry<String, ?> e : new TreeMap<String, Object>(context
                .getSharedPreferences("weather", 0).getAll()).entrySet())
            System.out.println(e.getKey() + " = " + e.getValue());
        if (ShadowToast.shownToastCount() > 0)
            System.out.println("== toasts: " + ShadowToast.shownToastCount() + ", the last: "
                    + ShadowToast.getTextOfLatestToast());
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        for (Notification n : shadowOf(nm).getAllNotifications())
            System.out.println("== notification: " + n.extras.getCharSequence(Notification.EXTRA_TITLE)
                    + ": " + n.extras.getCharSequence(Notification.EXTRA_TEXT));
    }
}
