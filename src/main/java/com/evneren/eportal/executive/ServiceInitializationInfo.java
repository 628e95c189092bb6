/*
 * A serializable description of how a service is set up: a service class name and an optional
 * cache class name. A null service class makes usesExecutiveClient true, and a non-null cache
 * class makes usesCache true. The constructors chain into one another, so new
 * ServiceInitializationInfo("X") uses no cache and no executive client, while passing a null
 * service class to either constructor selects the executive client.
 */
package com.evneren.eportal.executive;

import java.io.Serializable;

public class ServiceInitializationInfo implements Serializable
{

    // nullable
    private String  m_serviceCacheClassName;
    /**
     * null if the executive client should be used.
     */
    private String m_serviceClassName = null;

    public String getServiceCacheClassName()
    {
        return m_serviceCacheClassName;
    }

    public boolean usesCache()
    {
        return m_serviceCacheClassName != null;
    }
    
    public String getServiceClassName()
    {
        return m_serviceClassName;
    }

    public boolean usesExecutiveClient()
    {
        return m_serviceClassName == null;
    }
    
    public ServiceInitializationInfo(String serviceClass, String serviceCacheClass)
    {
        this(serviceClass);
        m_serviceCacheClassName = serviceCacheClass;
    }
    
    public ServiceInitializationInfo(String serviceClass)
    {
        this();
        m_serviceClassName = serviceClass;
    }
    
    public ServiceInitializationInfo()
    {
        m_serviceCacheClassName = null;
    }
}
