/*
 * Returns Toast.makeText's toast unshown; the caller must call show().
 */
package com.dravinex.zqWeather.ui;

import android.content.Context;
import android.widget.Toast;

// The toasts of this app
public final class ToastView
{
    public static Toast makeText(Context context, String text, int duration)
    {
        return Toast.makeText(context, text, duration);
    }
}
