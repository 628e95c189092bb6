/*
 * Carries one service call through the executive. The constructor records the adapter, the auth
 * token, the service and method names and the parameters, takes a new ID from
 * ExecutivePackageToolkit, and notes from Location whether it was built in a servlet engine or an
 * applet. The adapter, the actor and the message map are transient, so on the far side of
 * serialization they start as null. There, getActor rebuilds the actor from the token's session,
 * and getMessage returns null until setMessage has been called. The event flag and the last event
 * number are plain state that callers set and read.
 */
package com.evneren.eportal.executive;

import com.evneren.eportal.executive.impl.Location;
import com.evneren.eportal.executive.impl.PrivilegedServiceRegistry;
import com.evneren.eportal.session.AuthenticationToken;
import com.evneren.eportal.session.SessionContext;
import com.evneren.eportal.user.Actor;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Container for the information needed to determine who is calling and which
 * service method is being executed.
 */

public class ExecutiveCallBundle implements Serializable
{
    /**
     * This flag is written only through setForwarded; nothing inside the class reads it.
     */
    private boolean m_isForwarded;
    // true when created inside a servlet engine
    private boolean m_servletLocation;
    // true when created inside an applet
    private boolean m_isFromApplet;
    private String m_service;
    private String m_method;
    private AuthenticationToken m_authToken;
    private Object[] m_params;
    /**
     * Transient, so getAdapter returns null on a bundle that has been deserialized.
     */
    private transient ServiceAdapter t_adapter;
    private transient Actor t_actor;

    private Integer m_id;
    // whether this call produced events
    private boolean m_hasEvents = false;
    private Integer m_lastEvent = null;
    /**
     * Created lazily by setMessage with an initial capacity of 5; it stays null until the first
     * message is set.
     */
    private transient Map m_messageStore;

    public Integer getID() 
    {
        return m_id;
    }
    
    /** 
     * Allows generic message passing between contributors to executive call process.
     */
    public Object getMessage(Object key) 
    {
        // A null store means no message has been set here, including on a freshly deserialized
        // bundle.
        return m_messageStore != null ? m_messageStore.get(key) : null;
    }
    
    /** 
     * Allows generic message passing between contributors to executive call process.
     */
    public void setMessage(Object key, Object value) 
    {
        if (m_messageStore == null) {
            m_messageStore = new HashMap(5);
            }
        m_messageStore.put(key, value);
    }

    public Integer getLastEvent()
    {
        return m_lastEvent;
        }

    public void setLastEvent(Integer val)
    {
        m_lastEvent = val;
    }

    public boolean hasEvents()
    {
        return m_hasEvents;
    }
    
    public void setEvents(boolean val)
    {
        m_hasEvents = val;
    }
    
    public void setForwarded(boolean val)
    {
        m_isForwarded = val;
    }
    
    public boolean isForwarded()
    {
        return m_isForwarded;
    }
    
    /*
     * Retrieves the adapter object attached to this method call.
     */
    public ServiceAdapter getAdapter()
    {
        return t_adapter;
    }
    
    public void setParams(Object[] params)
    {
        m_params = params;
    }

    public Object[] getParams()
    {
        return m_params;
    }

    public String getMethodName()
    {
        return m_method;
    }
    
    public String getServiceName()
    {
        return m_service;
    }
    
    public Actor getActor()
    {
    	// The actor is resolved lazily and cached. With no token, or when the session lookup finds
    	// nothing, the method returns null, and because t_actor stays null the lookup is repeated
    	// on the next call.
    	if (t_actor == null && getAuthToken() != null)
        {
            SessionContext ctxt = PrivilegedServiceRegistry.getSessionService().lookupSession(getAuthToken());
            
            if (ctxt != null)
                t_actor = ctxt.getActor();
        }

        return t_actor;
    }
    
    public AuthenticationToken getAuthToken()
    {
        return m_authToken;
    }
    
    public boolean isFromApplet()
    {
        return m_isFromApplet;
    }
    
    public boolean isFromServlet()
    {
        return m_servletLocation;
    }
    
    public ExecutiveCallBundle
    (
        ServiceAdapter adapter,
        AuthenticationToken auth,
        String serviceName,
        String methodName,
        Object[] params
    )
    {
        m_id = ExecutivePackageToolkit.getID();
        t_adapter = adapter;
        m_authToken = auth;
        m_service = serviceName;
        m_method = methodName;
        m_params = params;

        // These flags are captured when the bundle is built, so they describe the JVM that created
        // the call, not the one that later executes it.
        m_servletLocation = Location.isServletEngine();
        m_isFromApplet = Location.isApplet();
    }
}
