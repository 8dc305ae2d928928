/*
 * Singleton coordinator for weather refreshes. startUpdate fills updateQueue with the current city
 * first, then every other saved city, and wakes WeatherUpdateThread; that thread fetches forecasts
 * with fetchWeather and feeds ids to livingQueue for LivingUpdateThread, which uses fetchLiving.
 * Both workers report through onUpdateResult, which pops the matching queue head and broadcasts
 * the outcome. At the end of a weather round it may send an error broadcast or trigger the daily
 * grow-up report. Both fetchers send an HTTP query, parse the XML reply with DOM and copy elements
 * onto same-named public fields by reflection.
 */
package com.dravinex.zqWeather;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.format.DateUtils;

import com.dravinex.zqUtil.log.Logger;
import com.dravinex.zqUtil.net.NetUtil;
import com.dravinex.zqUtil.net.RefreshMonitor;
import com.dravinex.zqUtil.net.RefreshRecorder;
import com.dravinex.zqWeather.achievement.AchievementManager;
import com.dravinex.zqWeather.activity.MainActivity;
import com.dravinex.zqWeather.growUp.GrowUpReporter;
import com.dravinex.zqWeather.widget.WidgetUpdater;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;

import tv.app.weather.R;

public final class WeatherUpdater
{
    /** Checked before reporting the grow-up progress */
    public boolean pending = false;
    /** For update indication */
    boolean running = false;
    /** Whether any city was updated successfully in the current round */
    boolean succeeded = false;
    /** Error status notified or not */
    boolean errorNotified = false;
    /** The city queue waiting for living update */
    LinkedList livingQueue;
    /** The city queue waiting for update */
    LinkedList updateQueue = new LinkedList();
    /** City List */
    ArrayList cityList;
    /** The main update thread */
    private WeatherUpdateThread updateThread = new WeatherUpdateThread(this);
    /** The living info update thread */
    private LivingUpdateThread livingThread;
    /**
     * Created eagerly at class load. The constructor starts both worker threads, so the first use
     * of the class launches them.
     */
    private static WeatherUpdater instance = new WeatherUpdater();

    public static WeatherUpdater getInstance()
    {
        return instance;
    }

    /**
     * Both workers loop with no exit and sleep on their queue monitors until ids are queued.
     */
    private WeatherUpdater()
    {
        updateThread.start();
        livingQueue = new LinkedList();
        livingThread = new LivingUpdateThread(this);
        livingThread.start();
    }

    /** Notify the warning message */
    public static void notifyWarning(WeatherData weather)
    {
        // The city's position in CityManager's list picks the notification id from NM.ids, so each
        // saved city has its own slot. A city not found in the list gets no notification.
        ArrayList warningList = CityManager.getInstance().cities;
        if (warningList != null && warningList.size() > 0)
        {
            int index = -1;
            for (int i = 0; i < warningList.size(); i++)
            {
                WeatherData w = (WeatherData) warningList.get(i);
                if (w.cityId == weather.cityId)
                {
                    index = i;
                    break;
                }
            }
            long curWarning = weather.getWarningDate();
            // Notifies only when warnings are enabled, the forecast has a non-zero warning date,
            // and that date differs from the recorded one. The date is stored before the
            // visibility check, so a warning that arrives while MainActivity is visible is not
            // notified later.
            if (index >= 0 && CityManager.getInstance().isWarningEnabled() && curWarning != 0
                    && weather.warningDateMs != curWarning)
            {
                weather.warningDateMs = curWarning;
                if (!MainActivity.isVisible)
                {
                    NM notification = new NM(
                            App.getContext(), weather.getWarningIcon(),
                            weather.getWarningContext(),
                            System.currentTimeMillis());
                    notification.setContent(weather.getWarningText(),
                            weather.getWarningContext(), true);
                    int notifyId = NM.ids[index];
                    Logger.info("NM", "----5--------- ");
                    // The shown callers run this on WeatherUpdateThread, so the notification is
                    // shown through the main looper.
                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.post(new ShowNotificationTask(notification, notifyId));
                }
            }
        }
    }

    /**
     * Handle the result of an update step
     * 
     * @param type
     *            0 for locating, 1 for weather, 2 for living info
     * @param cityId
     *            Id of the handled city
     * @param result
     *            0 on success, 1 on failure
     */
    void onUpdateResult(int type, int cityId, int result)
    {
        // The head is removed only when it matches cityId. A result for an id already dropped by
        // removeFromQueue or a new startUpdate leaves the queue untouched.
        if (1 == type)
        {
            synchronized (updateQueue)
            {
                if (updateQueue.size() > 0
                        && cityId == ((Integer) updateQueue.get(0)).intValue())
                    updateQueue.remove(0);
            }
            // Widgets refresh after each current-city weather result, whether it succeeded or
            // failed.
            if (cityId == CityManager.getInstance().getCurrentCityId())
                WidgetUpdater.updateAll();
            // succeeded records whether any city in the round worked and is reset once the queue
            // empties.
            if (result == 0)
                succeeded = true;
            // At the end of a round with no success, the error broadcast and toast fire only if
            // errorNotified is false, and the flag then flips. Consecutive all-failed rounds
            // therefore alternate between notifying and staying silent, while a round with a
            // success leaves the flag unchanged.
            if (updateQueue.size() <= 0)
            {
                if (!succeeded)
                {
                    if (!errorNotified)
                    {
                        Intent intent = new Intent();
                        intent.setAction("com.dravinex.zqWeather.updateServiceErr");
                        App.getContext().sendBroadcast(intent);
                        showToast(App.getContext().getString(
                                R.string.service_err_change));
                        errorNotified = true;
                    }
                    else
                        errorNotified = false;
                }
                succeeded = false;
            }
        }
        else if (2 == type)
        {
            synchronized (livingQueue)
            {
                if (livingQueue.size() > 0
                        && cityId == ((Integer) livingQueue.get(0)).intValue())
                    livingQueue.remove(0);
            }
        }
        // Every result type, including locate (0), is broadcast with type, cityId and result
        // extras. Receivers must read the result under the exact key written here.
        Intent intent = new Intent();
        intent.setAction("com.dravinex.zqWeather.updateResult");
        intent.putExtra("type", type);
        intent.putExtra("cityId", cityId);
        intent.putExtra("relult", result);
        App.getContext().sendBroadcast(intent);
        // The grow-up report runs only after a successful weather result that empties the queue,
        // while pending is false and the last report was not today.
        if (type == 1 && result == 0 && updateQueue.size() == 0 && !pending
                && !DateUtils.isToday(CityManager.getInstance()
                        .getLastGrowUpTime()))
        {
            GrowUpReporter.report();
        }
    }

    /** Record the achievement data and the feel temperature tips of the fetched weather */
    void recordHistory(WeatherData weather)
    {
        // Achievement counts run for every fetched city, but the high-temperature and freezing
        // records apply only to the current city.
        AchievementManager achievements = AchievementManager.getInstance();
        if (weather.cityId == CityManager.getInstance().getCurrentCityId())
        {// 表示为当前城市

            // Example: a current temperature of 36 records a high temperature, 0 or below marks
            // freezing, and 9999 is skipped by both checks.
            if ((weather.getCurTemp() >= 35) && (weather.getCurTemp() != 9999))
            {
                achievements.recordHighTemp(weather.getCurTemp());
            }

            if ((weather.getCurTemp() <= 0) && (weather.getCurTemp() != 9999))
            {
                achievements.recordFreezing();// 标记温度为0度的状态
            }
            // 由于温度变化需要更新通知栏的信息
            NM.refresh(App.getContext());
        }

        // 自动定位记录
        if (weather.isAutoLocate())
        {
            achievements.recordLocatedCity(weather.relCity);
        }

        // 气温
        achievements.recordTemperature(weather.getWeather(1).getMaxTemperature());
        // 明天气温
        achievements.recordTemperature(weather.getWeather(2).getMaxTemperature());

        achievements.recordMaxTemperature(weather.getWeather(1).getMaxTemperature());

        // 天气类型历史
        achievements.recordWeatherType(weather.getWeather(1).getType());

        // recordHistory is reached only after a successful fetch, so these checks run once per
        // updated city.
        achievements.checkAutoLocateCount();
        achievements.checkManualAddCount();
        achievements.checkDialClickCount();
        achievements.checkRefreshCount();
        achievements.checkNotificationClickCount();
        achievements.checkUnitSwitchCount();

        // Overwrites the shared cityList field with CityManager's list on each call; the tips loop
        // below reads it.
        cityList = CityManager.getInstance().cities;
        if (cityList != null && cityList.size() > 0)
        {
            // 根据体感温度发出相关提醒
            Calendar c = Calendar.getInstance();
            int nowYear = c.get(Calendar.YEAR);
            int nowMonth = (c.get(Calendar.MONTH) + 1);
            int nowDay = c.get(Calendar.DAY_OF_MONTH);
            // Year-month-day built with the one-based month and no zero padding, compared as a
            // plain string with the stored date.
            String today = nowYear + "-" + nowMonth + "-" + nowDay;
            if (CityManager.getInstance().isFeelTipsEnabled())
            {
                String lastDate = CityManager.getInstance().getFeelTipsDate();
                // The stored date is updated before any tip is shown, so the tips pass over all
                // cities runs at most once a day, on whichever fetch reaches it first.
                if (!lastDate.equals(today))
                {// 每天只提醒一次，先更新提醒的日期
                    CityManager.getInstance().setFeelTipsDate(today);
                    for (int i = 0; i < cityList.size(); i++)
                    {
                        WeatherData winfo = (WeatherData) cityList.get(i);
                        // 当没有体感温度数据时，表示此处已经是国际天气的数据
                        if (winfo.getFeelTemp() != null
                                && Float.valueOf(winfo.getFeelTemp()).intValue() < 26)
                        {
                            String cityName = winfo.relCity;
                            if (Float.valueOf(winfo.getFeelTemp()) + 5.0F <= winfo
                                    .getCurTemp())
                            {
                                String tips = String.format(
                                        App.getContext().getString(
                                                R.string.feel_tips_low), cityName,
                                        winfo.getFeelTemp());
                                // The city's list index picks the notice id, so each city keeps
                                // its own slot.
                                WeatherChargeWarn.show(App.getContext(),
                                        WeatherChargeWarn.ids[i],
                                        App.getContext().getString(
                                                R.string.warn_tips), tips);
                            }
                            else if (Float.valueOf(winfo.getFeelTemp()) - 5.0F >= winfo
                                    .getCurTemp())
                            {
                                String tips = String.format(
                                        App.getContext().getString(
                                                R.string.feel_tips_high), cityName,
                                        winfo.getFeelTemp());
                                WeatherChargeWarn.show(App.getContext(),
                                        WeatherChargeWarn.ids[i],
                                        App.getContext().getString(
                                                R.string.warn_tips), tips);
                            }
                        }
                    }
                }
            }
        }
    }

    void showToast(String msg)
    {
        // Safe to call from any thread: the toast is shown on the main looper through ToastTask.
        Handler handler = new Handler(App.getContext().getMainLooper());
        handler.post(new ToastTask(this, msg));
    }

    /**
     * Fetch the living info of a city
     * 
     * @param city
     *            City name
     * @param prov
     *            Province name
     * @return The parsed living info, or null on error
     */
    static WeatherData.LivingXml fetchLiving(String city, String prov)
    {
        Logger.info("UpdateHandler", "getDravinexLiving city:" + city + " prov:" + prov);
        // Created first so fields can be filled by reflection; it is replaced with null if any
        // exception escapes the parse.
        WeatherData.LivingXml living = new WeatherData.LivingXml();
        try
        {
            String scity, sprov;
            // URLEncoder.encode cannot take null, so a missing name is sent as an empty parameter.
            if (city == null)
                scity = "";
            else
                scity = city;
            if (prov == null)
                sprov = "";
            else
                sprov = prov;
            scity = URLEncoder.encode(scity, "utf-8");
            sprov = URLEncoder.encode(sprov, "utf-8");
            URL u = new URL("http://weather.host.example/android/WeatherSuggest.aspx?city=" + scity + "&prov=" + sprov);
            Logger.info("UpdateHandler", "getDravinexLiving url:" + u.toString());

            URLConnection uc = NetUtil.openConnection(u);
            // 30 s connect and read timeouts; a timeout surfaces as an IOException and the method
            // returns null.
            uc.setConnectTimeout(30000);
            uc.setReadTimeout(30000);
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            DocumentBuilder db = dbf.newDocumentBuilder();
            Document doc = db.parse(uc.getInputStream());
            Element e = doc.getDocumentElement();
            // Reads the children of the root's second child node, counting text nodes. If the root
            // has fewer than two children, the resulting NullPointerException falls into the
            // generic catch and null is returned.
            NodeList children = e.getChildNodes().item(1).getChildNodes();
            Class c = living.getClass();
            for (int i = 0, length = children.getLength(); i < length; ++i)
            {
                Node child = children.item(i);
                if (child.getNodeType() == Node.ELEMENT_NODE)
                {
                    try
                    {
                        String nodeName = child.getNodeName();
                        if (nodeName != null)
                        {
                            // Element names must match a public LivingXml field exactly. Unknown
                            // names are logged and skipped, and only a text first child is copied,
                            // so an empty element leaves its field unset. A matching field that
                            // cannot hold a String throws and nulls the whole result.
                            Field f = c.getField(nodeName);
                            Node valueNode = child.getFirstChild();
                            if (valueNode != null && valueNode instanceof Text)
                            {
                                String value = valueNode.getNodeValue();
                                f.set(living, value);
                            }
                            else
                                Logger.info("UpdateHandler", "value not set: "
                                        + valueNode);
                        }
                    }
                    catch (NoSuchFieldException ex)
                    {
                        Logger.info("UpdateHandler", "ignore unknown node: "
                                + child.getNodeName());
                    }
                }
            }
        }
        catch (IOException e)
        {
            Logger.error("UpdateHandler", "getDravinexLiving network error!", e);
            living = null;
        }
        catch (Exception e)
        {
            Logger.error("UpdateHandler", "getDravinexLiving parse error!", e);
            living = null;
        }
        return living;
    }

    /**
     * Fetch the weather info of a city
     * 
     * @param city
     *            City name
     * @param prov
     *            Province name
     * @param isInter
     *            Whether the international weather source is used
     * @return The parsed weather info, or null if no weather was parsed
     */
    static WeatherData.WeatherXml fetchWeather(String city, String prov,
            boolean isInter)
    {
        Logger.info("UpdateHandler", "getDravinexWeather city:" + city + " prov:" + prov
                + " weather source:" + CityManager.getInstance().getWeatherSource());
        // Unlike fetchLiving, exceptions do not null the result. Success is judged afterwards by
        // whether weather1 was filled, so a partial parse that set weather1 is still returned.
        WeatherData.WeatherXml weathers = new WeatherData.WeatherXml();
        try
        {
            String weatherSourceUrl;
            // isInter or a source setting of 1 selects the first endpoint; every other case uses
            // the second.
            if (isInter || CityManager.getInstance().getWeatherSource() == 1)
            {
                weatherSourceUrl = "http://accuweather.host.example/AccuWeatherInfo.aspx";
            }
            else
            {
                weatherSourceUrl = "http://sixweather.host.example/SixWeather.aspx";
            }
            String scity, sprov, schannel, smodel, sdevice;
            if (city == null)
                scity = "";
            else
                scity = city;
            if (prov == null)
                sprov = "";
            else
                sprov = prov;
            scity = URLEncoder.encode(scity, "utf-8");
            sprov = URLEncoder.encode(sprov, "utf-8");
            // Channel, model and device id are sent with every request, each URL-encoded.
            schannel = URLEncoder.encode(App.getContext().getString(R.string.channel_id), "utf-8");
            smodel = URLEncoder.encode(App.getContext().getString(R.string.model_id), "utf-8");
            sdevice = URLEncoder.encode(App.deviceId, "utf-8");
            URL u = new URL(weatherSourceUrl + "?city=" + scity + "&prov="
                    + sprov + "&channelid=" + schannel + "&modelid=" + smodel
                    + "&deviceid=" + sdevice);
            Logger.info("UpdateHandler", "getDravinexWeather url:" + u.toString());
            URLConnection uc = NetUtil.openConnection(u);
            uc.setConnectTimeout(30000);
            uc.setReadTimeout(30000);
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            DocumentBuilder db = dbf.newDocumentBuilder();
            Document doc = db.parse(uc.getInputStream());
            Element e = doc.getDocumentElement();
            // Every root child whose name contains Table is read, so several tables can
            // contribute, and a later table overwrites a field set by an earlier one.
            NodeList children = e.getChildNodes();

            for (int i = 0, length = children.getLength(); i < length; ++i)
            {
                Node child = children.item(i);
                String tableName = child.getNodeName();
                if (tableName != null && tableName.contains("Table"))
                {
                    Logger.debug("UpdateHandler", "table name: " + tableName);

                    for (Node param = child.getFirstChild(); param != null; param = param
                            .getNextSibling())
                    {
                        if (param.getNodeType() == Node.ELEMENT_NODE)
                        {
                            String paramName = param.getNodeName();
                            Logger.debug("UpdateHandler", "node name: " + paramName);
                            Node valueNode = param.getFirstChild();
                            // 如果能够拿到值，设置成员变量
                            if (paramName != null && valueNode != null)
                            {
                                try
                                {
                                    // Same reflection rule as fetchLiving: unknown element names
                                    // are logged and skipped, and non-text values are not set.
                                    Field f = weathers.getClass().getField(paramName);
                                    if (valueNode instanceof Text)
                                    {
                                        // For names containing weather, only the text before the
                                        // first cn_comma string is kept. For example, A followed
                                        // by that comma and then B keeps A, and a value that
                                        // starts with it becomes empty.
                                        if (paramName.contains("weather"))
                                        {
                                            String tmpValue = valueNode
                                                    .getNodeValue();
                                            if (tmpValue != null)// 空指针判断
                                            {
                                                if (tmpValue
                                                        .contains(App.getContext()
                                                                .getString(R.string.cn_comma)))
                                                {
                                                    tmpValue = tmpValue.split(App.getContext()
                                                            .getString(R.string.cn_comma))[0];
                                                    f.set(weathers, tmpValue);
                                                }
                                                else
                                                {
                                                    f.set(weathers, tmpValue);
                                                }
                                            }
                                        }
                                        else
                                        {
                                            f.set(weathers, valueNode.getNodeValue());
                                        }
                                    }
                                    else
                                        Logger.info("UpdateHandler",
                                                "value not set: " + valueNode);
                                }
                                catch (NoSuchFieldException ex)
                                {
                                    Logger.info("UpdateHandler",
                                            "ignore unknown node: "
                                                    + paramName);
                                }
                            }
                        }
                    }
                }
            }
        }
        catch (IOException e)
        {
            Logger.error("UpdateHandler", "getDravinexWeather network error!", e);
            // The failure is recorded but weathers is kept, so fields set before the error still
            // reach the weather1 check below.
            TT_LOG.record(App.getContext());

        }
        catch (Exception e)
        {
            Logger.error("UpdateHandler", "getDravinexWeather parse error!", e);
            TT_LOG.record(App.getContext());
        }

        Logger.info("UpdateHandler", "getDravinexWeather today:" + weathers.weather1);
        // 考虑到解析错误导致的空指针，目前判断是否解析正确通过weather1这个键值对
        if (weathers.weather1 != null)
        {
            if (weathers.alarmtext != null)
            {
                weathers.alarmtext = weathers.alarmtext.replaceAll("\\|", "\n");
            }
            String intime = weathers.intime;
            // Keeps characters 0-3, 5-6, 8-9, 11-12, 14-15 and 17-18 and joins them with dashes,
            // so whatever sits at positions 4, 7, 10, 13 and 16 becomes a dash. A string shorter
            // than 19 characters makes substring throw out of this method.
            if (intime != null)
                weathers.intime = String.format("%s-%s-%s-%s-%s-%s",
                        intime.substring(0, 4), intime.substring(5, 7),
                        intime.substring(8, 10), intime.substring(11, 13),
                        intime.substring(14, 16), intime.substring(17, 19));

            if (weathers.tdtime != null)
            {
                String[] dateUnit = App.getContext().getResources()
                        .getStringArray(R.array.weather_date_unit);
                String date = weathers.tdtime;
                // The first two entries of weather_date_unit become dashes and the third is
                // removed, giving a dash-separated date.
                date = date.replace(dateUnit[0], "-")
                        .replace(dateUnit[1], "-");
                date = date.replace(dateUnit[2], "");
                weathers.tdtime = date;
            }
            if (weathers.todaySun != null)
            {
                // Spaces are stripped from both sun strings.
                weathers.todaySun = weathers.todaySun.replaceAll(" ", "");
            }

            if (weathers.tomorrowSun != null)
            {
                weathers.tomorrowSun = weathers.tomorrowSun.replaceAll(" ", "");
            }
            // Only a feel temperature in Celsius is kept
            if (weathers.feelTemp != null
                    && !weathers.feelTemp
                            .contains(App.getContext().getString(R.string.temp_unit_c)))
            {
                weathers.feelTemp = null;
            }
            // save umeng update status
            String weatherSource;
            if (!isInter && CityManager.getInstance().getWeatherSource() == 0)
            {
                // 国内天气
                weatherSource = "China";
            }
            else
            {
                // 国际天气
                weatherSource = "Accu";
            }

            MobclickAgent.onEvent(App.getContext(), "zq00020", weatherSource);
        }
        else
        {
            // An empty weather1 means failure: TT_LOG records it and null is returned, which
            // WeatherUpdateThread turns into a failure toast.
            TT_LOG.record(App.getContext());
            weathers = null;
        }
        return weathers;
    }

    /**
     * Is the CityInfo with given cityId is queued
     * 
     * @param cityId
     *            Given city id
     * @return Return whether the CityInfo with given cityId is queued
     */
    public final boolean isCityQueued(int cityId)
    {
        // Scans under the queue lock so the answer matches the queue as the worker and
        // onUpdateResult change it.
        synchronized (updateQueue)
        {
            for (int i = 0; i < updateQueue.size(); ++i)
            {
                int c = ((Integer) updateQueue.get(i)).intValue();
                if (c == cityId)
                    return true;
            }
            return false;
        }
    }

    /** Start an update process */
    public final void startUpdate()
    {
        // Both refresh monitors are notified on every call, before the queue is rebuilt.
        RefreshMonitor.getInstance().onRefresh();
        RefreshRecorder.getInstance().onRefresh();
        synchronized (updateQueue)
        {
            // Clearing discards any round in progress. The worker then peeks the new head, and
            // onUpdateResult pops only a head matching its result id.
            updateQueue.clear();
            int currentCityId = CityManager.getInstance().getCurrentCityId();
            // The current city goes first so it is refreshed before the rest. It is added even if
            // absent from the cities list, and other entries are skipped when their id equals it.
            updateQueue.add(Integer.valueOf(currentCityId));
            ArrayList cities = CityManager.getInstance().cities;
            // Requires CityManager.cities to be non-null; each entry is cast to WeatherData.
            for (WeatherData city : (ArrayList<WeatherData>) cities)
            {
                if (city.cityId != currentCityId)
                    updateQueue.add(Integer.valueOf(city.cityId));
            }
            // Always true after the add above, so every call sets running, refreshes widgets,
            // broadcasts the start and notifies.
            if (updateQueue.size() > 0)
            {
                running = true;
                WidgetUpdater.updateAll();
                Intent intent = new Intent();
                intent.setAction("com.dravinex.zqWeather.updateStart");
                App.getContext().sendBroadcast(intent);
                // notify is called while holding the lock, as wait/notify requires, and wakes
                // WeatherUpdateThread if it is waiting.
                updateQueue.notify();
            }
        }
    }

    /**
     * Remove a queued city with a given id
     * 
     * @param cityId
     *            Id of the city to be removed
     */
    public final void removeFromQueue(int cityId)
    {
        // Removes only the first match. Removing index 0 while the worker handles that city means
        // its later result no longer matches the head, so the queue is left as is.
        synchronized (updateQueue)
        {
            for (int i = 0; i < updateQueue.size(); ++i)
            {
                int c = ((Integer) updateQueue.get(i)).intValue();
                if (c == cityId)
                {
                    updateQueue.remove(i);
                    break;
                }
            }
        }
    }

    /**
     * Is current city been queued
     * 
     * @return Return whether current city been queued
     */
    public final boolean isCurrentCityQueued()
    {
        synchronized (updateQueue)
        {
            // The current city id is looked up again for each queued element.
            for (int i = 0; i < updateQueue.size(); ++i)
            {
                int c = ((Integer) updateQueue.get(i)).intValue();
                if (c == CityManager.getInstance().getCurrentCityId())
                    return true;
            }
            return false;
        }
    }

    /**
     * Has pending update tasks
     * 
     * @return Return whether has pending update tasks
     */
    public final boolean hasQueuedUpdates()
    {
        synchronized (updateQueue)
        {
            return updateQueue.size() > 0;
        }
    }

    // Return running status
    public final boolean isRunning()
    {
        // Set by startUpdate and cleared by WeatherUpdateThread after a locate attempt, or when
        // offline with id 1.
        return running;
    }

}
