/*
 * Per-request state for a portal request. It wraps a SessionContext and keeps the action each
 * component should run (keyed by refID), the current component and the look-and-feel. The
 * component manager, actor and role are all read through the session, so the session passed to the
 * constructor must be non-null before those getters are used. unbindFromServletRequest removes the
 * "requestContext" attribute from the servlet request.
 */
package com.evneren.eportal.component.impl;

import com.evneren.eportal.component.PWTComponent;
import com.evneren.eportal.component.PWTComponentManager;
import com.evneren.eportal.component.PWTLookAndFeel;
import com.evneren.eportal.component.PWTRequestContext;
import com.evneren.eportal.component.PortalRequestUtility;
import com.evneren.eportal.component.ReferencableComponent;
import com.evneren.eportal.datamgr.UnknownReferenceException;
import com.evneren.eportal.directory.SDSSecurityException;
import com.evneren.eportal.session.SessionContext;
import com.evneren.eportal.user.Actor;
import com.evneren.eportal.user.Role;

import java.util.Map;
import java.util.TreeMap;

import javax.servlet.http.HttpServletRequest;

public class PWTRequestContextImpl extends PWTRequestContext {
    private SessionContext m_session;
    /**
     * TreeMap from refID to action name. A null refID key throws, and that exception is swallowed
     * by the callers.
     */
    private Map m_requestTypeMappings = new TreeMap();
    private ReferencableComponent m_currentComponent;
    private PWTLookAndFeel m_laf;

    public SessionContext getSessionContext() {
        return m_session;
    }

/**
 * Any exception, such as a null component or reference, is silently dropped and no mapping is
 * recorded.
 */
public void setRequestFor(ReferencableComponent component, String type) {
    try {
        m_requestTypeMappings.put(component.getReference().getRefID(), type);
    } catch (Exception e) {
    }
}

/**
 * Falls back to "render" when no mapping exists or the lookup throws. For example, a component
 * never passed to setRequestFor yields "render".
 */
public String getRequestFor(ReferencableComponent component) {
    String action = "render";
    try {
        action = (String) m_requestTypeMappings.get(component.getReference().getRefID());
        if (action == null) {
            action = "render";
        }
    } catch (Exception e) {
    }
    return action;
}

    public PWTComponentManager getComponentManager() {
        return m_session.getComponentService();
    }

    public void setCurrentComponent(ReferencableComponent component) {
        m_currentComponent = component;
    }

    public PWTComponent getCurrentComponentResolved() throws UnknownReferenceException, SDSSecurityException {
        // Replaces the stored component with the resolved one, so later getCurrentComponent calls
        // return it. It throws NullPointerException if no current component was set, and
        // ClassCastException if the result is not a PWTComponent.
        m_currentComponent = m_currentComponent.componentOfRefFrom(getComponentManager());
        return (PWTComponent) m_currentComponent;
    }

    public ReferencableComponent getCurrentComponent() {
        return m_currentComponent;
    }

    public com.evneren.eportal.component.PortalRequestUtility getPortalRequestUtility() {
        // Builds a new utility on each call, bound to the current component at that moment.
        return new PortalRequestUtility(getCurrentComponent());
    }

    public void setLookAndFeel(PWTLookAndFeel laf) {
        m_laf = laf;
    }

    public PWTLookAndFeel getLookAndFeel() {
        return m_laf;
    }

    /**
     * Returns null when the session has no actor.
     */
    public Role getRole() {
        Role role = null;
        Actor user = getActor();
        if (user != null) {
            role = user.getRole();
        }
        return role;
    }

    public Actor getActor() {
        return m_session.getActor();
    }

    /**
     * Only reachable through the session constructor below.
     */
    private PWTRequestContextImpl() {
    }

    public PWTRequestContextImpl(SessionContext session) {
        this();
        m_session = session;
    }

    public static void unbindFromServletRequest(HttpServletRequest httpRequest) {
        httpRequest.removeAttribute("requestContext");
    }
}
