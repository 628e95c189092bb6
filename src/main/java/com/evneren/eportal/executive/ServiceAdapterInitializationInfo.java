/*
 * A serializable holder for an adapter class name, which getServiceClassName returns. The
 * constructor leaves the init params null, and nothing shown here sets them afterwards.
 */
package com.evneren.eportal.executive;

import java.io.Serializable;

public class ServiceAdapterInitializationInfo implements Serializable
{
    // nullable
    private Object[] m_serviceInitParams;
    private String m_serviceAdapterClassName;

    public String getServiceClassName()
    {
        return m_serviceAdapterClassName;
    }

    public ServiceAdapterInitializationInfo(String serviceAdapterClass)
    {
        m_serviceAdapterClassName = serviceAdapterClass;
        m_serviceInitParams = null;
    }
}
