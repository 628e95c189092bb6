/*
 * A base for directory node events that keeps the parent paths in holder A and the child
 * references in holder B of PortalEvent. Constructors first pass the session id to PortalEvent,
 * then store both lists; single values are wrapped as one-element lists. The getters return
 * read-only views, or an empty list when a holder or its value is missing. Subclasses add only the
 * visitor call that picks the listener method.
 */
package com.evneren.eportal.directory.event;

import com.evneren.eportal.directory.SDSPath;
import com.evneren.eportal.directory.SDSReferencable;
import com.evneren.eportal.event.PortalEvent;
import com.evneren.eportal.type.PortalValueHolder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class SDSNodesEvent extends PortalEvent
{

    /**
     * Reads holder B: if B or its value is null, it returns the shared empty list. Otherwise the
     * value must be a List, or the cast throws ClassCastException, and callers get an unmodifiable
     * view of it.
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
     * Same scheme as getChildrenReferences, but reads holder A, which holds the parent paths.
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

    /**
     * Produces text like "[class ...SDSNodesAddedEvent paths:[p] children:[c] ]", and gives empty
     * brackets when nothing was stored.
     */
    public String toString()
    {
        StringBuffer buffer = new StringBuffer();
        buffer.append("[").append(getClass());
        buffer.append(" paths:").append(getPathsToParentFolder());
        buffer.append(" children:").append(getChildrenReferences());
        buffer.append(" ]");
        return buffer.toString();
    }

    protected void setChildRef(List childRefs)
    {
        setB(new PortalValueHolder(childRefs));
    }

    /**
     * Wrapping the single child keeps holder B always a List, which the cast in
     * getChildrenReferences needs.
     */
    protected void setChildRef(SDSReferencable childRef)
    {
        java.util.ArrayList childRefs = new ArrayList(1);
        childRefs.add(childRef);
        setChildRef(((List) (childRefs)));
    }

    protected void setParent(List parentPaths)
    {
        setA(new PortalValueHolder(parentPaths));
    }

    /**
     * A single path is stored as a one-element list so that getPathsToParentFolder can cast holder
     * A to List.
     */
    protected void setParent(SDSPath parentPath)
    {
        java.util.ArrayList parentPaths = new ArrayList(1);
        parentPaths.add(parentPath);
        setParent(((List) (parentPaths)));
    }

    /**
     * this(sessionId) must run first. Java requires it before setParent and setChildRef can touch the
     * holders.
     */
    protected SDSNodesEvent(String sessionId, List parentPaths, List childRefs)
    {
        this(sessionId);
        setParent(parentPaths);
        setChildRef(childRefs);
    }

    protected SDSNodesEvent(String sessionId, List parentPaths, SDSReferencable childRef)
    {
        this(sessionId);
        setParent(parentPaths);
        setChildRef(childRef);
    }

    protected SDSNodesEvent(String sessionId, SDSPath parentPath, SDSReferencable childRef)
    {
        this(sessionId);
        setParent(parentPath);
        setChildRef(childRef);
    }

    /**
     * Every argument-taking constructor chains here, so each event gets its session id from
     * PortalEvent before the holders are filled.
     */
    private SDSNodesEvent(String sessionId)
    {
        super(sessionId);
    }

    /**
     * The holders stay unset here; the getters then return empty lists.
     */
    protected SDSNodesEvent()
    {
    }
}
