/*
 * Base for resources that hold the session context and the component they belong to, handed out by
 * getResource(int) according to the selector constants. Both fields are transient, so after
 * deserialization they are null until set again.
 */
package com.evneren.eportal.loginproxy;

import com.evneren.eportal.component.ReferencableComponent;
import com.evneren.eportal.session.SessionContext;

import java.lang.ref.WeakReference;

public abstract class SessionComponentResource implements Resource {

    public final static int ENPORTAL_SESSION=0;
    public final static int ENPORTAL_COMPONENT=1;
    transient ReferencableComponent m_component = null;
    /**
     * Held weakly, so the session context can be garbage-collected while this resource still
     * exists, and getSessionContext then returns null.
     */
    transient WeakReference m_context=null;

    public SessionComponentResource() {
    }

    public Object getResource(int p_resource) {

        if (p_resource == ENPORTAL_SESSION) {
            return getSessionContext();
        } else if (p_resource == ENPORTAL_COMPONENT) {
            return getComponent();
        }

        // Any selector other than the two constants yields null, for example getResource(2).
        return null;
    }

    public SessionContext getSessionContext() {
        SessionContext l_context = null;

        if (m_context != null) {
            l_context = (SessionContext) m_context.get();
        }

        return l_context;
    }
    public ReferencableComponent getComponent() {
        return m_component;
    }
    public void setComponent(ReferencableComponent p_component) {
        m_component = p_component;
    }

    public void setSessionContext(SessionContext p_context) {
        m_context = new WeakReference(p_context);
    }
}
