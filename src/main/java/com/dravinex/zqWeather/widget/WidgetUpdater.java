/*
 * Fills one RemoteViews from the current city in CityManager and pushes it to every widget
 * instance of the provider, so all widgets show the same city, weather and progress state.
 */
package com.dravinex.zqWeather.widget;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.view.View;
import android.widget.RemoteViews;

import com.dravinex.zqWeather.App;
import com.dravinex.zqWeather.CityManager;
import com.dravinex.zqWeather.WeatherData;
import com.dravinex.zqWeather.WeatherUpdater;

import tv.app.weather.R;

// Updates the home-screen widgets of the app
public final class WidgetUpdater
{
    /** Show the current city, today's weather and whether an update is running */
    public static void updateAll()
    {
        Context context = App.getContext();
        CityManager cm = CityManager.getInstance();
        WeatherData w = cm.getCity(cm.getCurrentCityId());
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget);
        // An unknown current city leaves the widget blank instead of failing.
        views.setTextViewText(R.id.widget_city, w == null ? "" : w.getRelCity());
        String weather = "";
        // hasData gates getWeather, which reads the weather fields without a null check; type
        // "Sunny" and temperature 25 give "Sunny 25" followed by the Celsius unit string.
        if (w != null && w.hasData)
            weather = w.getWeather(1).getType() + " " + w.getCurTemp()
                    + context.getString(R.string.temp_unit_c);
        views.setTextViewText(R.id.widget_weather, weather);
        views.setViewVisibility(R.id.widget_progress,
                WeatherUpdater.getInstance().isRunning() ? View.VISIBLE : View.GONE);
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        manager.updateAppWidget(manager.getAppWidgetIds(new ComponentName(context,
                WeatherWidgetProvider.class)), views);
    }
}
