/*
 * On each update request it redraws all of the app's widgets through WidgetUpdater, ignoring the
 * given ids.
 */
package com.dravinex.zqWeather.widget;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;

// The home-screen weather widget
public class WeatherWidgetProvider extends AppWidgetProvider
{
    @Override
    public void onUpdate(Context context, AppWidgetManager manager, int[] ids)
    {
        WidgetUpdater.updateAll();
    }
}
