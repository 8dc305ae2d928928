/*
 * Background worker that drains WeatherUpdater's living-info queue. It peeks the head city id,
 * fetches that city's living info over the network, and stores it with the city's WeatherData. It
 * then reports the outcome as type 2 through onUpdateResult, which is the call that removes the
 * head. When the queue is empty, it waits on the queue's monitor until WeatherUpdateThread adds an
 * id and calls notify.
 */
package com.dravinex.zqWeather;

import com.dravinex.zqUtil.net.NetUtil;
import com.dravinex.zqUtil.storage.WeatherStore;
import com.umeng.analytics.MobclickAgent;

// Thread that updates the living info of the queued cities
final class LivingUpdateThread extends Thread
{
    /**
     * The owner's livingQueue is both the work list and the monitor this thread waits on.
     */
    final WeatherUpdater owner;// 引用上层类实例

    LivingUpdateThread(WeatherUpdater own)
    {
        owner = own;
    }

    @Override
    public final void run()
    {
        while (true)
        {
            // The head is only peeked here and removal happens in onUpdateResult. Each path below
            // reports a result, otherwise the same id would be picked again.
            Integer i = null;
            synchronized (owner.livingQueue)
            {
                if (owner.livingQueue.size() > 0)
                    i = ((Integer) owner.livingQueue.get(0));
            }
            if (i == null)
            {
                try
                {
                    synchronized (owner.livingQueue)
                    {
                        // The size is checked again under the lock so that an add and notify made
                        // between the two synchronized blocks is not missed before waiting.
                        if (owner.livingQueue.size() == 0)
                            owner.livingQueue.wait();
                    }
                }
                catch (InterruptedException e)
                {
                }
                continue;
            }
            WeatherData weather = CityManager.getInstance().getCity(i.intValue());
            if (weather != null)
            {
                final int cityId = weather.cityId;
                String city = weather.relCity;
                String prov = weather.prov;
                if (NetUtil.isConnected() && city != null)
                {
                    WeatherData.LivingXml living = WeatherUpdater.fetchLiving(
                            city, prov);
                    if (living == null)
                    {
                        owner.onUpdateResult(2, i, 1);
                        MobclickAgent.onEvent(App.getContext(), "zq00032");
                        continue;
                    }
                    weather.living = living;
                    weather.hasLiving = true;
                    WeatherStore.saveLiving(App.getContext(), cityId, weather);
                    owner.onUpdateResult(2, i, 0);
                    continue;
                }
                owner.onUpdateResult(2, i, 1);
                continue;
            }
            owner.onUpdateResult(2, i, 1);
        }
    }

}
