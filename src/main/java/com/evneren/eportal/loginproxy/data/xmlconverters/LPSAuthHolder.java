/*
 * Mutable holder for one authentication's name, string key/value properties, the keys flagged as
 * encrypted, a resource and an owner object, filled by repeated add and set calls.
 */
package com.evneren.eportal.loginproxy.data.xmlconverters;

import com.evneren.eportal.loginproxy.Resource;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LPSAuthHolder {
    private String m_authName;
    private Map m_properties;
    /**
     * Key list checked by isPropertyEncrypted with a linear contains; adding the same key twice
     * stores it twice.
     */
    private List m_propertyEncryption;
    private Resource m_resource;
    private Object m_owner = null;

    public boolean isPropertyEncrypted( String key ) {
        return m_propertyEncryption.contains(key);
    }
    
    public void addPropertyEncryption(String key){
        m_propertyEncryption.add(key);
    }
    
    public Map getProperties() {
        return m_properties;
    }
    
    /**
     * A repeated key replaces the earlier value.
     */
    public void addProperty(String key, String value) {
        m_properties.put(key, value);
    }
    
    public String getAuthName() {
        return m_authName;
    }
    
    public void setAuthName(String name) {
        m_authName = name;
    }
    
    public Object getOwner() {
        return m_owner;
    }
    
    public void setOwner(Object o) {
        m_owner = o;
    }
    
    public void setResource(Resource res) {
        m_resource = res;
    }
    
    public Resource getResource() {
        return m_resource;
    }
    
    /**
     * Both collections start empty, so the add methods need no null checks; name, resource and
     * owner start null.
     */
    public LPSAuthHolder() {
        m_authName = null;
        m_properties = new HashMap(10);
        m_propertyEncryption = new ArrayList(5);
        m_resource = null;
    }
}
