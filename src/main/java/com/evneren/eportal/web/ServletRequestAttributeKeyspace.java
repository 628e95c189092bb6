package com.evneren.eportal.web;

import com.evneren.util.collections.EnumerationIterator;
import com.evneren.util.collections.IterationKeyspace;

import java.util.Enumeration;
import java.util.Iterator;

import javax.servlet.ServletRequest;

/**
 * Read-only keyspace over the attributes of a javax.servlet.ServletRequest.
 */
public class ServletRequestAttributeKeyspace implements IterationKeyspace 
{
    /**
     * Reads go straight to this request, so values and keys reflect its attributes at call time.
     */
    ServletRequest m_servletRequest;
    /**
     * Returns false
     */
    public boolean isMutable()
    {
        return false;
    }
    /**
     * Returns the request attribute stored under the given name.
     */
    public Object getValue(Object key)
    {
        // Keys must be Strings, or the cast throws ClassCastException.
        return m_servletRequest.getAttribute((String)key);
    }

    /**
     * Returns an iterator over the request attribute names.
     */
    public Iterator getKeys()
    { 
        // Wraps the request's attribute-name enumeration, so the keys are String attribute names.
        Enumeration e = m_servletRequest.getAttributeNames();
        return new EnumerationIterator(e);
    }
   
    /**
     * Constructor for ServletRequestAttributeKeyspace that takes a ServletRequest. 
     */
    public ServletRequestAttributeKeyspace(ServletRequest servletRequest)
    {
        m_servletRequest = servletRequest;
    }
}
