/*
 * Runnable that WeatherUpdater.showToast posts to the main looper. It shows a short toast of the
 * message only while MainActivity is flagged visible; otherwise the message is dropped.
 */
package com.dravinex.zqWeather;

import android.widget.Toast;

import com.dravinex.zqWeather.activity.MainActivity;
import com.dravinex.zqWeather.ui.ToastView;

//Show a toast with a given message
final class ToastTask implements Runnable
{
    final WeatherUpdater owner;

    final String message;

    ToastTask(WeatherUpdater own, String msg)
    {
        owner = own;
        message = msg;
    }

    @Override
    public final void run()
    {
        if (MainActivity.isVisible)
            ToastView.makeText(App.getContext(), message, Toast.LENGTH_SHORT).show();
    }

}
