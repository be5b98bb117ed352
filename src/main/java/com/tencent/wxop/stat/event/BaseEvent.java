/*
 * Common base for stat events. The constructor gathers the app key, install channel, version, user
 * id, session storage, send level and a shared mid. b writes these as JSON, then the subclass adds
 * its own fields through a. A StatSpecifyReportedInfo passed in overrides the configured app key,
 * channel and version when its values are non-blank, and sets the important flag.
 */
package com.tencent.wxop.stat.event;

import android.content.Context;

import com.tencent.mid.MidUtils;
import com.tencent.wxop.stat.StatConfig;
import com.tencent.wxop.stat.StatSpecifyReportedInfo;
import com.tencent.wxop.stat.StatStorageManager;
import com.tencent.wxop.stat.common.StatCommonUtils;
import com.tencent.wxop.stat.common.StatStorage;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseEvent
{

    /**
     * Shared by every event instance; it is read again from config only while it does not pass
     * isValidMid.
     */
    protected static String localMid = null;
    protected Context context;
    protected String appKey = null;
    protected StatStorage sessionInfo;
    protected long timestamp;
    protected String customUserId;
    protected int instanceId;
    protected String installChannel;
    protected String version;
    protected boolean important;
    protected int sendLevel;
    private StatSpecifyReportedInfo reportedInfo;

    BaseEvent(Context context1, int i, StatSpecifyReportedInfo statspecifyreportedinfo)
    {
        sessionInfo = null;
        customUserId = null;
        installChannel = null;
        version = null;
        important = false;
        reportedInfo = null;
        context = context1;
        // Seconds since the epoch, not milliseconds.
        timestamp = System.currentTimeMillis() / 1000L;
        instanceId = i;
        installChannel = StatConfig.getInstallChannel(context1);
        version = StatCommonUtils.getAppVersion(context1);
        appKey = StatConfig.getAppKey(context1);
        // Overrides apply field by field, so a blank override keeps the configured value.
        if(statspecifyreportedinfo != null)
        {
            reportedInfo = statspecifyreportedinfo;
            if(StatCommonUtils.isNotEmpty(statspecifyreportedinfo.getAppKey()))
                appKey = statspecifyreportedinfo.getAppKey();
            if(StatCommonUtils.isNotEmpty(statspecifyreportedinfo.getInstallChannel()))
                installChannel = statspecifyreportedinfo.getInstallChannel();
            if(StatCommonUtils.isNotEmpty(statspecifyreportedinfo.getVersion()))
                version = statspecifyreportedinfo.getVersion();
            important = statspecifyreportedinfo.isImportant();
        }
        customUserId = StatConfig.getCustomUserId(context1);
        sessionInfo = StatStorageManager.getInstance(context1).getStatStorage(context1);
        // getEventType is called from the constructor before subclass fields are set, so
        // subclasses must return a constant that does not depend on their own fields.
        if(getEventType() != EventType.NETWORK_DETECTOR)
            sendLevel = StatCommonUtils.getSendLevel(context1);
        else
            sendLevel = -EventType.NETWORK_DETECTOR.getValue();
        // While the cached mid is not valid it is reloaded, and a blank reload becomes "0". For
        // example, null reloads as "" and becomes "0". On the next event "0" fails isValidMid, so
        // config is asked again.
        if(!MidUtils.isValidMid(localMid) && !StatCommonUtils.isNotEmpty(localMid = StatConfig.getLocalMidOnly(context1)))
            localMid = "0";
    }

    public abstract EventType getEventType();

    public abstract boolean a(JSONObject jsonobject)
    throws JSONException;

    /**
     * Puts the common fields (null ones left out), then the event's own through a.
     * Returns false on a JSON error.
     */
    public boolean b(JSONObject jsonobject)
    {
        try
        {
            jsonobject.put("appKey", appKey);
            jsonobject.put("eventType", getEventType().getValue());
            jsonobject.put("timestamp", timestamp);
            jsonobject.put("instanceId", instanceId);
            jsonobject.put("mid", localMid);
            // putOpt skips null values, so these three keys appear only when they are set.
            jsonobject.putOpt("installChannel", installChannel);
            jsonobject.putOpt("version", version);
            jsonobject.putOpt("customUserId", customUserId);
            jsonobject.put("sendLevel", sendLevel);
            jsonobject.put("important", important);
            // The subclass's result becomes the result of b, so a subclass can report failure
            // through it.
            return a(jsonobject);
        }
        catch(JSONException exception)
        {
            return false;
        }
    }

    public long getTimestamp()
    {
        return timestamp;
    }

    public StatSpecifyReportedInfo getReportedInfo()
    {
        return reportedInfo;
    }

    public Context getContext()
    {
        return context;
    }

    public boolean isImportant()
    {
        return important;
    }

    public String toJsonString()
    {
        String s = "";
        try
        {
            JSONObject jsonobject = new JSONObject();
            // The result of b is ignored, so on failure the partly filled object is still
            // serialised.
            b(jsonobject);
            s = jsonobject.toString();
        }
        catch (Throwable t) { /* we'll leave it empty! */ }
        return s;
    }

}
