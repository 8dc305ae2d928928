/*
 * Main screen: starts a weather update on creation and keeps a static flag of whether it is in the
 * foreground.
 */
package com.dravinex.zqWeather.activity;

import android.app.Activity;
import android.os.Bundle;

import com.dravinex.zqWeather.WeatherUpdater;

public class MainActivity extends Activity
{
    /** Whether the main screen is shown */
    public static boolean isVisible = false;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        WeatherUpdater.getInstance().startUpdate();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        isVisible = true;
    }

    @Override
    protected void onPause()
    {
        // Cleared before super.onPause, so the flag is already false during pause handling.
        isVisible = false;
        super.onPause();
    }
}
