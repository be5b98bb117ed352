/*
 * Custom event keyed by a name the caller passes in, with an optional duration. Its a adds the key
 * and, once a duration has been set, that duration to the JSON built by BaseEvent.b.
 */
package com.tencent.wxop.stat.event;

import android.content.Context;

import com.tencent.wxop.stat.StatSpecifyReportedInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class CustomEvent extends BaseEvent
{

    protected EventData data;
    private long duration;

    public CustomEvent(Context context, int i, String s, StatSpecifyReportedInfo statspecifyreportedinfo)
    {
        super(context, i, statspecifyreportedinfo);
        data = new EventData();
        // -1 marks "no duration"; calling setDuration with 0 or more makes the duration appear in
        // the output.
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

    /**
     * Adds the event key, and the duration once it is set.
     */
    public boolean a(JSONObject jsonobject)
    throws JSONException
    {
        jsonobject.put("key", data.key);
        // Negative values, including the -1 default, are left out of the JSON.
        if(duration >= 0L)
            jsonobject.put("duration", duration);
        return true;
    }

    public EventData getEventData()
    {
        return data;
    }

}
