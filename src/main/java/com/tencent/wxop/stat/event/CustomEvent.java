package com.tencent.wxop.stat.event;

import android.content.Context;

import com.tencent.wxop.stat.StatSpecifyReportedInfo;

import org.json.JSONObject;

public class CustomEvent extends BaseEvent
{

    protected EventData data;
    private long duration;

    /**
     * The key s goes into the event data. Duration stays -1 until setDuration is called.
     */
    public CustomEvent(Context context, int i, String s, StatSpecifyReportedInfo statspecifyreportedinfo)
    {
        super(context, i, statspecifyreportedinfo);
        data = new EventData();
        duration = -1L;
        data.key = s;
    }

    private native void h();

    @Override
    public EventType getEventType()
    {
        return EventType.CUSTOM;
    }

    public void setDuration(long l)
    {
        duration = l;
    }

    public native boolean a(JSONObject jsonobject);

    public EventData getEventData()
    {
        return data;
    }

}
