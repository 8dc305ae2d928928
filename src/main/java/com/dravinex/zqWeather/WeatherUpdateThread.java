/*
 * Background worker that drains WeatherUpdater.updateQueue one city at a time. For each head id it
 * skips cities refreshed within the last five minutes and relocates auto-located cities first. It
 * then fetches and stores the forecast and reports each step through onUpdateResult (type 0 for
 * locating, 1 for weather), which pops the head. After each connected attempt it hands the id to
 * the living queue and wakes LivingUpdateThread. Without a connection it reports failure at once
 * and toasts when the current city is affected.
 */
package com.dravinex.zqWeather;

import android.os.Handler;
import android.os.Looper;

import com.dravinex.zqUtil.log.Logger;
import com.dravinex.zqUtil.net.NetUtil;
import com.dravinex.zqUtil.storage.CityStore;
import com.dravinex.zqUtil.storage.WeatherStore;
import com.umeng.analytics.MobclickAgent;

import tv.app.weather.R;

final class WeatherUpdateThread extends Thread
{
    final WeatherUpdater owner;// 引用上级的实例

    WeatherUpdateThread(WeatherUpdater own)
    {
        owner = own;
    }

    /**
     * Synchronized because wait needs this object's monitor. It posts StartLocateTask to the main
     * looper and waits up to 30 s. Whether woken early or not, the result is then read from
     * Locate's shared location and is null unless it is a LocationEx. The locate client is stopped
     * in every case, including interruption.
     */
    private synchronized Locate.LocationEx requestLocation()
    {
        Locate locator = Locate.getInstance();
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new StartLocateTask(locator, this));
        Locate.LocationEx response;
        try
        {
            wait(30000);

            if (Locate.getInstance().location instanceof Locate.LocationEx)
                response = (Locate.LocationEx) Locate.getInstance().location;
            else
                response = null;
        }
        catch (InterruptedException e)
        {
            Logger.debug("UpdateHandler", "Interrupted.", e);
            response = null;
        }
        Locate.getInstance().client.stop();
        return response;
    }

    @Override
    public final void run()
    {
        while (true)
        {
            // Peek only: onUpdateResult(1, ...) pops the head, and each branch below ends in such
            // a call.
            Integer i = null;
            synchronized (owner.updateQueue)
            {
                if (owner.updateQueue.size() > 0)
                    i = ((Integer) owner.updateQueue.get(0));
            }
            if (i == null)
            {
                try
                {
                    synchronized (owner.updateQueue)
                    {
                        if (owner.updateQueue.size() == 0)
                            owner.updateQueue.wait();
                    }
                }
                catch (InterruptedException e)
                {
                }
                continue;
            }
            final int cityId = i.intValue();
            if (NetUtil.isConnected())
            {
                WeatherData weather = CityManager.getInstance().getCity(cityId);
                if (weather != null)
                {
                    long systemTime = System.currentTimeMillis();
                    long updateTimeSpace = systemTime - weather.updateDate;
                    // Math.abs also catches a stored date in the future. For example, updateDate
                    // 120000 ms ago gives 120000 < 300000, so the fetch is skipped and reported as
                    // a success after a 2 s pause.
                    if (Math.abs(updateTimeSpace) < 300000)
                    {
                        try
                        {
                            Thread.sleep(2000);
                        }
                        catch (InterruptedException e)
                        {
                            e.printStackTrace();
                        }
                        owner.onUpdateResult(1, cityId, 0);
                    }
                    else
                    {
                        // 如果当前已存储城市为自动定位时,
                        // 更新天气之前需要先去定位,
                        // 定位的城市为当前天气需要更新的城市
                        if (weather.isAutoLocate())
                        {
                            Locate.LocationEx location = requestLocation();
                            // Clears the owner's running flag once locating finishes, whether or
                            // not a location came back.
                            owner.running = false;
                            if (location != null && location.getCity() != null)
                            {
                                // 更新定位的城市以及所属省份
                                weather.relCity = location.getCity();
                                weather.prov = location.getProvince();
                                // 定位成功
                                owner.onUpdateResult(0, cityId, 0);
                                Logger.info("UpdateHandler", "after locate, city:"
                                        + weather.relCity + " prov:" + weather.prov);
                            }
                            else
                            {
                                // 定位失败
                                Logger.error("UpdateHandler",
                                        "after locate, city is null");
                                owner.onUpdateResult(0, cityId, 1);
                                MobclickAgent.onEvent(App.getContext(), "zq00005");
                            }
                        }
                        // Also runs when locating failed, using the previously stored relCity and
                        // prov. Ids above 10000 are passed as isInter, which selects the first
                        // endpoint in fetchWeather.
                        WeatherData.WeatherXml weathers = WeatherUpdater.fetchWeather(
                                weather.relCity, weather.prov, (cityId > 10000));
                        if (weathers == null)
                        {
                            // If relCity matches the stored name for this id, the failure toast
                            // names the city; otherwise the user is asked to choose a location.
                            if (weather.relCity != null
                                    && weather.relCity.equals(CityStore.getCityName(
                                            App.getContext(), cityId)))
                            {
                                String msg = String.format(App.getContext()
                                        .getString(R.string.city_updated_fail),
                                        weather.getRelCity());
                                owner.showToast(msg);
                            }
                            else
                            {
                                owner.showToast(App.getContext().getString(
                                        R.string.main_locate_choose));
                            }
                            owner.onUpdateResult(1, cityId, 1);
                        }
                        else
                        {
                            // This timestamp is what the five-minute check above compares against
                            // on the next round.
                            weather.updateDate = System.currentTimeMillis();
                            weather.weathers = weathers;
                            weather.hasData = true;
                            // The warning and history run before the save so they use the new
                            // forecast, and success is reported only after the data is stored.
                            WeatherUpdater.notifyWarning(weather);
                            // 当前天气信息已获取,记录相关天气的历史记录参数
                            owner.recordHistory(weather);
                            WeatherStore.saveWeather(App.getContext(), weather.cityId, weather);
                            owner.onUpdateResult(1, cityId, 0);
                        }
                    }
                }
                else
                {
                    owner.onUpdateResult(1, cityId, 1);
                }

                // Every connected attempt queues a living-info update, including skipped, failed
                // or missing cities, and wakes LivingUpdateThread.
                synchronized (owner.livingQueue)
                {
                    owner.livingQueue.add(Integer.valueOf(cityId));
                    owner.livingQueue.notify();
                }
                continue;
            }
            // Offline path: id 1 additionally gets a failed locate result and clears running.
            if (cityId == 1)
            {
                owner.running = false;
                owner.onUpdateResult(0, 1, 1);
            }
            if (cityId == CityManager.getInstance().getCurrentCityId())// 当前城市出现问题
            {
                owner.showToast(App.getContext().getString(R.string.no_network));
            }
            owner.onUpdateResult(1, i, 1);
        }

    }

}
