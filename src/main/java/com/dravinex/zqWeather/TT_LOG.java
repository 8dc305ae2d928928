package com.dravinex.zqWeather;

import android.content.Context;
import android.content.SharedPreferences;

// Log of the failed weather fetches: their count and the time of the last one
public final class TT_LOG
{
    public static synchronized void record(Context context)
    {
        SharedPreferences log = context.getSharedPreferences("tt_log", 0);
        log.edit().putInt("count", log.getInt("count", 0) + 1)
                .putLong("last", System.currentTimeMillis()).apply();
    }
}
