package com.dravinex.zqWeather;

// Start locating the device, for a thread waiting on itself
final class StartLocateTask implements Runnable
{
    final Locate locator;

    final WeatherUpdateThread thread;

    StartLocateTask(Locate loc, WeatherUpdateThread waiting)
    {
        locator = loc;
        thread = waiting;
    }

    @Override
    public final void run()
    {
        locator.client.start(thread);
    }

}
