/*
 * Declares PortalEvent and its subtypes as the classes this class filter supports, and joins two
 * filters into a new one with or.
 */
package com.evneren.eportal.event;

import com.evneren.filter.ClassFilter;

import java.util.ArrayList;
import java.util.Collection;

public class PortalEventFilter extends ClassFilter
{
    protected boolean isSupportedClass(Class cls)
    {
        return PortalEvent.class.isAssignableFrom(cls);
    }

    public PortalEventFilter or(PortalEventFilter filter)
    {
        Collection collection = getFilterCriteria();
        Collection otherCriteria = filter.getFilterCriteria();
        // The criteria are copied into a new list before the other filter's are added, so neither
        // filter's collection is changed here; duplicates are kept.
        Collection combinedCriteria = new ArrayList(collection);
        combinedCriteria.addAll(otherCriteria);
        return new PortalEventFilter(combinedCriteria);
    }

    public PortalEventFilter(Collection collection)
    {
        super(collection);
    }

    public PortalEventFilter(Class aclass[])
    {
        super(aclass);
    }
}
