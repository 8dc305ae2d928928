/*
 * Thin static wrappers that pass a tag, a message and optionally a throwable straight to Android's
 * Log at debug, info or error level, adding nothing of their own.
 */
package com.dravinex.zqUtil.log;

import android.util.Log;

// Log output of the app
public final class Logger
{
    public static void debug(String tag, String msg)
    {
        Log.d(tag, msg);
    }

    public static void debug(String tag, String msg, Throwable tr)
    {
        Log.d(tag, msg, tr);
    }

    public static void info(String tag, String msg)
    {
        Log.i(tag, msg);
    }

    public static void error(String tag, String msg)
    {
        Log.e(tag, msg);
    }

    public static void error(String tag, String msg, Throwable tr)
    {
        Log.e(tag, msg, tr);
    }
}
