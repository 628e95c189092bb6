/*
 * Builds a tree of traces: each node wraps one TraceData, which answers type checks and toString,
 * and keeps an ordered list of child traces. getAllNestedTraces() flattens the tree depth-first,
 * each node before its children, and sets every node's depth along the way, so a depth reads 0
 * until a flatten has run.
 */
package com.evneren.eportal.redirection.util.trace;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

public class NestedTrace
    implements Trace
{
    private TraceData m_data;
    private Collection m_nestedTrace = new ArrayList();
    private int m_depth = 0;

    public boolean isType(int type)
    {
        return m_data.isType(type);
    }

    public String toString()
    {
        return m_data.toString();
    }

    public void clearNestedTraces()
    {
        m_nestedTrace.clear();
    }

    /**
     * Sets this node's depth to level and gives its children level+1; from the no-argument form, a
     * root with child A holding child B gives [root, A, B] with depths 1, 2, 3. Each child must be
     * a NestedTrace or the cast fails.
     */
    public Collection getAllNestedTraces(int level)
    {
        setDepth(level);
        Collection collection = new ArrayList();
        for(Iterator iter = getNestedTraces().iterator(); iter.hasNext();)
        {
            NestedTrace trace = (NestedTrace)iter.next();
            collection.add(trace);
            collection.addAll(trace.getAllNestedTraces(level+1));
        }
        return collection;
    }
    public Collection getAllNestedTraces()
    {
        Collection collection = new ArrayList();
        collection.add(this);
        collection.addAll(getAllNestedTraces(1));
        return collection;
    }

	public void setDepth(int level)
	{
		m_depth = level;
	}

	public int getDepth()
	{
		return m_depth;
	}

    /**
     * Returns the list itself, so changes made by a caller change this node's children.
     */
    public Collection getNestedTraces() {
        return m_nestedTrace;
    }

    public void addNestedTrace(Trace object) {
        m_nestedTrace.add(object);
    }

    /**
     * Constructor for NestedTrace.
     */
    public NestedTrace(TraceData data) {
        super();
        setData(data);
    }

	public TraceData getData() {
		return m_data;
	}

	public void setData(TraceData data) {
		m_data = data;
	}

}
