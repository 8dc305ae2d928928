package com.dravinex.zqUtil.net;

// Remembers the time of the last refresh
public final class RefreshMonitor
{
    private static final RefreshMonitor instance = new RefreshMonitor();

    /** Time of the last refresh, in ms */
    public long lastRefreshTime;

    public static RefreshMonitor getInstance()
    {
        return instance;
    }

    public void onRefresh()
    {
        lastRefreshTime = System.currentTimeMillis();
    }
}
