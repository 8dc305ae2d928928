package com.dravinex.zqWeather;

import android.content.Context;

// The feel temperature tip of a city
public final class WeatherChargeWarn
{
    /** Tip notification ids, one per city position */
    public static int[] ids = { 21, 22, 23, 24, 25, 26, 27, 28, 29, 30 };

    public static void show(Context context, int id, String title, String text)
    {
        NM nm = new NM(context, android.R.drawable.ic_dialog_info, text, System.currentTimeMillis());
        nm.setContent(title, text, true);
        nm.show(id);
    }
}
