package com.dravinex.zqWeather;

// Post a notification with a given id
final class ShowNotificationTask implements Runnable
{
    final NM notification;

    final int id;

    ShowNotificationTask(NM nm, int notifyId)
    {
        notification = nm;
        id = notifyId;
    }

    @Override
    public final void run()
    {
        notification.show(id);
    }

}
