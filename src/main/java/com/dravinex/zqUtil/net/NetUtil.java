package com.dravinex.zqUtil.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.dravinex.zqWeather.App;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;

public final class NetUtil
{
    /** Whether the active network is connected */
    public static boolean isConnected()
    {
        ConnectivityManager cm = (ConnectivityManager) App.getContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** Open a connection, through the proxy of the system settings (http.proxyHost/http.proxyPort) */
    public static URLConnection openConnection(URL url) throws IOException
    {
        return url.openConnection();
    }
}
