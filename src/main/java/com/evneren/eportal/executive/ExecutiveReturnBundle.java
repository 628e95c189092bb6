package com.evneren.eportal.executive;

import com.evneren.eportal.event.PortalEventList;

import java.io.Serializable;

/**
* Container for all required information to return to the end client.
 */

public class ExecutiveReturnBundle implements Serializable
{    
    private Object m_return;
    private Throwable m_exception;
    private PortalEventList m_eventList;
    
    public PortalEventList getEventList ()
    {
        return m_eventList;
    }
    
    /**
     * The event list is set separately and stays null unless this is called.
     */
    public void setEventList ( PortalEventList val )
    {
        m_eventList = val;
    }
    
    /*
     * The thrown exception from the method execution, if any
     */
    public Throwable getException()
    {
        return m_exception;
    }
    
    /*
     * The return value of the executed method
     */
    public Object getReturnValue()
    {
        return m_return;
    }

    /**
     * The factories set only one of exception or return value, and the private constructor forces
     * their use.
     */
    public static ExecutiveReturnBundle makeExceptionBundle (Throwable t)
    {
        ExecutiveReturnBundle r = new ExecutiveReturnBundle();
        r.m_exception = t;
        return r;
    }
    public static ExecutiveReturnBundle makeObjectBundle (Object obj)
    {
        ExecutiveReturnBundle r = new ExecutiveReturnBundle();
        r.m_return = obj;
        return r;
    }
    
    private ExecutiveReturnBundle()
    {
    }

}
