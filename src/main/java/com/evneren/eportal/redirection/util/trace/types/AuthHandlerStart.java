/*
 * Records the start of an authentication handler and copies its source and order. The label reads
 * "<order> - <class name> - AuthHandler started", and a null order prints as "null".
 */
package com.evneren.eportal.redirection.util.trace.types;

import com.evneren.eportal.redirection.authentication.authhandlers.AuthHandler;

public class AuthHandlerStart extends StartTraceData {
    String m_order = null;

    public String getLabel()
    {
        StringBuffer label = new StringBuffer();
        label.append(getOrder());
        label.append(" - ");
        label.append(getClassName());
        label.append(" - AuthHandler started");
        return label.toString();
    }

    public void setOrder(String string) {
        m_order = string;
    }

    public String getOrder() {
        return m_order;
    }

    
    public AuthHandlerStart(AuthHandler handler)
    {
        super(handler);
        setSource(handler.getSource());
        setOrder(handler.getOrder());
    }
}
