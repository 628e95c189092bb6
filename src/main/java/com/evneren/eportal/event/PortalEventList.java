/*
 * Holds a list of portal events plus the last event id it was built with, and can drop, in place,
 * every event that fails a filter.
 */
package com.evneren.eportal.event;

import com.evneren.event.BaseEventList;

import java.util.Iterator;
import java.util.List;

public class PortalEventList extends BaseEventList
{
    private Integer m_lastEventID;

    public void applyFilter(PortalEventFilter filter)
    {
        Iterator iterator = m_eventList.iterator();
        do
        {
            if(!iterator.hasNext())
                break;
            PortalEvent event = (PortalEvent)iterator.next();
            // Removing through the iterator lets the loop shrink m_eventList while walking it;
            // dropped events are gone from this list for good.
            if(!filter.passesFilter(event))
                iterator.remove();
        } while(true);
    }

    public Integer getLastEventID()
    {
        return m_lastEventID;
    }

    protected boolean isSupportedType(Object obj)
    {
        return obj instanceof PortalEvent;
    }

    public PortalEventList(List list, Integer integer)
    {
        super(list);
        m_lastEventID = integer;
    }
}
