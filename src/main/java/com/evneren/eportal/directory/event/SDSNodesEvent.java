package com.evneren.eportal.directory.event;

import com.evneren.eportal.directory.SDSPath;
import com.evneren.eportal.directory.SDSReferencable;
import com.evneren.eportal.event.PortalEvent;
import com.evneren.eportal.type.PortalValueHolder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Parent paths are held through setA/getA and child references through setB/getB, each as a List
 * inside a PortalValueHolder.
 */
public abstract class SDSNodesEvent extends PortalEvent
{

    /**
     * Never returns null. An unset holder or a null value yields the shared empty list, and
     * otherwise a read-only view, so listeners cannot alter the event.
     */
    public List getChildrenReferences()
    {
        List list = Collections.EMPTY_LIST;
        if(getB() != null && getB().getValue() != null)
        {
            list = Collections.unmodifiableList((List)getB().getValue());
        }
        return list;
    }

    /**
     * Same rules as getChildrenReferences. The result is read-only and never null.
     */
    public List getPathsToParentFolder()
    {
        List list = Collections.EMPTY_LIST;
        if(getA() != null && getA().getValue() != null)
        {
            list = Collections.unmodifiableList((List)getA().getValue());
        }
        return list;
    }

    public String toString()
    {
        StringBuffer stringbuffer = new StringBuffer();
        stringbuffer.append("[").append(getClass());
        stringbuffer.append(" paths:").append(getPathsToParentFolder());
        stringbuffer.append(" children:").append(getChildrenReferences());
        stringbuffer.append(" ]");
        return stringbuffer.toString();
    }

    /**
     * The list is stored as given, so later changes by the caller still show through the read-only
     * view.
     */
    protected void setChildRef(List list)
    {
        setB(new PortalValueHolder(list));
    }

    /**
     * Wraps one child in a list of capacity 1, so both getters always deal with lists.
     */
    protected void setChildRef(SDSReferencable sdsreferencable)
    {
        java.util.ArrayList arraylist = new ArrayList(1);
        arraylist.add(sdsreferencable);
        setChildRef(((List) (arraylist)));
    }

    protected void setParent(List list)
    {
        setA(new PortalValueHolder(list));
    }

    protected void setParent(SDSPath sdspath)
    {
        java.util.ArrayList arraylist = new ArrayList(1);
        arraylist.add(sdspath);
        setParent(((List) (arraylist)));
    }

    /**
     * this(s) must run first. Java requires it before setParent and setChildRef can touch the
     * holders.
     */
    protected SDSNodesEvent(String s, List list, List list1)
    {
        this(s);
        setParent(list);
        setChildRef(list1);
    }

    protected SDSNodesEvent(String s, List list, SDSReferencable sdsreferencable)
    {
        this(s);
        setParent(list);
        setChildRef(sdsreferencable);
    }

    protected SDSNodesEvent(String s, SDSPath sdspath, SDSReferencable sdsreferencable)
    {
        this(s);
        setParent(sdspath);
        setChildRef(sdsreferencable);
    }

    private SDSNodesEvent(String s)
    {
        super(s);
    }

    /**
     * Leaves both holders unset. The getters then return empty lists rather than null.
     */
    protected SDSNodesEvent()
    {
    }
}
