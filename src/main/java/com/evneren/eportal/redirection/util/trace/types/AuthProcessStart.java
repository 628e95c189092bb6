/*
 * Records the start of an authentication process and copies its source and order. The label joins
 * order, class name and " started" with " - ", so order 3 and class Foo give "3 - Foo -  started".
 */
package com.evneren.eportal.redirection.util.trace.types;

import com.evneren.eportal.redirection.authentication.AuthProcess;

public class AuthProcessStart extends StartTraceData {
    String m_order = null;

    public String getLabel()
    {
        StringBuffer label = new StringBuffer();
        label.append(getOrder());
        label.append(" - ");
        label.append(getClassName());
        label.append(" - ");
        label.append(" started");
        return label.toString();
    }

    public void setOrder(String string) {
        m_order = string;
    }

    public String getOrder() {
        return m_order;
    }

    
    public AuthProcessStart(AuthProcess process)
    {
        super(process);
        setSource(process.getSource());
        setOrder(process.getOrder());
    }
}
