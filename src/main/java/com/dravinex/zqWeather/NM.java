/*
 * Builds and posts notifications: the constructor creates the channel named after the package and
 * starts a builder with icon, ticker and time, setContent fills title and text, and show posts it
 * under an id, so a later post with the same id replaces it. The static refresh puts the current
 * city's temperature into the ongoing notification.
 */
package com.dravinex.zqWeather;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;

import tv.app.weather.R;

// A notification of this app
public final class NM
{
    /** Warning notification ids, one per city position */
    public static int[] ids = { 11, 12, 13, 14, 15, 16, 17, 18, 19, 20 };
    /** Id of the ongoing status-bar notification */
    static final int ONGOING_ID = 1;

    private final NotificationManager manager;

    final Notification.Builder builder;

    public NM(Context context, int icon, String ticker, long when)
    {
        manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        String channel = context.getPackageName();
        manager.createNotificationChannel(new NotificationChannel(channel, channel,
                NotificationManager.IMPORTANCE_DEFAULT));
        builder = new Notification.Builder(context, channel).setSmallIcon(icon)
                .setTicker(ticker).setWhen(when);
    }

    public void setContent(String title, String text, boolean autoCancel)
    {
        builder.setContentTitle(title).setContentText(text).setAutoCancel(autoCancel);
    }

    void show(int id)
    {
        manager.notify(id, builder.build());
    }

    /** Show the current city and its temperature in the ongoing status-bar notification */
    public static void refresh(Context context)
    {
        CityManager cm = CityManager.getInstance();
        WeatherData w = cm.getCity(cm.getCurrentCityId());
        // Skips the ongoing notification when the city is missing or its temperature is unknown,
        // so the 9999 placeholder is never shown.
        if (w == null || w.getCurTemp() == 9999)
            return;
        String temp = w.getCurTemp() + context.getString(R.string.temp_unit_c);
        NM nm = new NM(context, android.R.drawable.ic_menu_today, temp, System.currentTimeMillis());
        nm.setContent(w.getRelCity(), temp, false);
        nm.builder.setOngoing(true);
        // The fixed ONGOING_ID makes each refresh replace the previous ongoing notification rather
        // than add another.
        nm.show(ONGOING_ID);
    }
}
