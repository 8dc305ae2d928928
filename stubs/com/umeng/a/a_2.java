// Stand-in for the outside analytics service: it logs each event, and sends nothing.
package com.umeng.a;

import android.content.Context;
import android.util.Log;

public class a_2
{
    public static void a(Context context, String event)
    {
        Log.i("Analytics", event);
    }

    public static void a(Context context, String event, String value)
    {
        Log.i("Analytics", event + " " + value);
    }
}
