/*
 * Checks what an update puts in front of the user. Failures raise network and per-city toasts and
 * an error broadcast, but only while MainActivity is marked visible. A successful update posts a
 * warning, a feel-temperature tip and an ongoing notification, and fills the widget. A repeat
 * update does not repost them, and a warning for a city taken out of the list posts nothing.
 */
package com.dravinex.zqWeather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.dravinex.zqWeather.activity.MainActivity;
import com.dravinex.zqWeather.widget.WeatherWidgetProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowToast;

import tv.app.weather.R;

// What an update shows: toasts, warning, feel-temperature and status-bar notifications, widgets
@RunWith(RobolectricTestRunner.class)
public class ShowTest
{
    @Test
    public void failuresShowToastsOnlyWhileTheAppIsVisible() throws Exception
    {
        Context context = App.getContext();
        Host.prepare("102,Atlantis,Nowhere");
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo connected = cm.getActiveNetworkInfo();
        // With no active network the first run is expected to fail, giving both the no-network
        // toast and the service-error toast.
        shadowOf(cm).setActiveNetworkInfo(null);
        Robolectric.buildActivity(MainActivity.class).setup();
        Host.run(1, 1, null);
        assertEquals(1, Host.results.get(0).getIntExtra("relult", -1));
        assertTrue(ShadowToast.showedToast(context.getString(R.string.no_network)));
        assertTrue(ShadowToast.showedToast(context.getString(R.string.service_err_change)));
        // Broadcast 0 is the update start, so the service error is expected second.
        Intent err = shadowOf((Application) context).getBroadcastIntents().get(1);
        assertEquals("com.dravinex.zqWeather.updateServiceErr", err.getAction());

        // Restoring the saved NetworkInfo lets the request go out, and the unknown city Atlantis
        // then fails on its own, so the failure toast names it.
        shadowOf(cm).setActiveNetworkInfo(connected);
        Host.results.clear();
        WeatherUpdater.getInstance().startUpdate();
        Host.run(2, 1, null);
        assertTrue(ShadowToast.showedToast(String.format(context.getString(R.string.city_updated_fail), "Atlantis")));

        // Clearing the toast record and marking MainActivity hidden makes the same failure show
        // zero toasts.
        ShadowToast.reset();
        MainActivity.isVisible = false;
        Host.results.clear();
        WeatherUpdater.getInstance().startUpdate();
        Host.run(2, 1, null);
        assertEquals(0, ShadowToast.shownToastCount());
    }

    @Test
    public void anUpdateShowsNotificationsAndWidgets() throws Exception
    {
        Context context = App.getContext();
        Host.prepare("201,Harbin,Heilongjiang;101,Beijing,Beijing");
        AppWidgetManager widgets = AppWidgetManager.getInstance(context);
        int widget = shadowOf(widgets).createWidget(WeatherWidgetProvider.class, R.layout.widget);
        WeatherUpdater updater = WeatherUpdater.getInstance();
        // Java monitors are reentrant, so startUpdate still runs on this thread, while any other
        // thread that synchronizes on updateQueue waits; this lets the progress bar be seen before
        // the update finishes.
        synchronized (updater.updateQueue)
        {
            updater.startUpdate();
            assertEquals(View.VISIBLE, shadowOf(widgets).getViewFor(widget)
                    .findViewById(R.id.widget_progress).getVisibility());
        }
        Host.run(2, 2, null);
        NotificationManager manager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        ShadowNotificationManager nm = shadowOf(manager);
        // Each notification is looked up by the id it is posted under, so these checks rely on
        // NM.ids[1] and WeatherChargeWarn.ids[0].
        assertEquals("高温橙色预警", title(nm.getNotification(NM.ids[1])));
        Notification tip = nm.getNotification(WeatherChargeWarn.ids[0]);
        assertEquals(context.getString(R.string.warn_tips), title(tip));
        assertEquals(String.format(context.getString(R.string.feel_tips_low), "Harbin", "-5"),
                tip.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // Both the ongoing notification and the widget show Harbin, the first city in the prepared
        // list.
        Notification ongoing = nm.getNotification(NM.ONGOING_ID);
        assertEquals("Harbin", title(ongoing));
        assertEquals("2℃", ongoing.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        View view = shadowOf(widgets).getViewFor(widget);
        assertEquals("Harbin", ((TextView) view.findViewById(R.id.widget_city)).getText().toString());
        assertEquals("小雪 2℃", ((TextView) view.findViewById(R.id.widget_weather)).getText().toString());

        // the same warning and the day's feel tip are not shown again
        manager.cancelAll();
        for (Object city : CityManager.getInstance().cities)
            ((WeatherData) city).updateDate = 0;
        Host.results.clear();
        updater.startUpdate();
        Host.run(2, 2, null);
        // After cancelAll, these null lookups show that the repeat update posted neither the
        // warning nor the tip again.
        assertNull(nm.getNotification(NM.ids[1]));
        assertNull(nm.getNotification(WeatherChargeWarn.ids[0]));

        // a new warning of a city that was taken out of the list meanwhile posts nothing
        WeatherData beijing = CityManager.getInstance().getCity(101);
        // With Beijing removed from the list and its warningDateMs zeroed, its warning counts as
        // new, yet notifyWarning must post nothing.
        CityManager.getInstance().cities.remove(beijing);
        beijing.warningDateMs = 0;
        WeatherUpdater.notifyWarning(beijing);
        // Idling runs anything handed to the main looper before the count is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, nm.size());
    }

    /**
     * A notification without a title extra throws a NullPointerException here.
     */
    private static String title(Notification n)
    {
        return n.extras.getCharSequence(Notification.EXTRA_TITLE).toString();
    }
}
