/*
 * Holds a named set of login properties and the handler name used to look up an AuthResolver.
 * Properties sit in a map keyed by property key, and a parallel list of keys fixes their order;
 * addAuthProperty and removeAuthProperty keep the two in step. Values are read and written through
 * each property's mode-aware getValue and setValue. applyData copies values from another
 * definition onto persist-scoped properties, and clone gives the copy its own map, list and
 * property objects.
 */
package com.evneren.eportal.loginproxy;

import com.evneren.eportal.client.swing.loginproxy.AuthDefinitionEditor;
import com.evneren.eportal.redirection.authentication.AuthResolver;
import com.evneren.eportal.redirection.authentication.DefaultAuthResolverFactory;
import com.evneren.eportal.redirection.util.debug.CRSDebug;
import com.evneren.eportal.redirection.util.debug.DebugError;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class AuthDefinition implements Cloneable, Serializable {
    /**
     * Edits to the copy's properties do not reach the original because the map and order list are
     * copied and each property is cloned. The name, handler and editor references are shared with
     * the original.
     */
    public Object clone() throws CloneNotSupportedException {
        AuthDefinition clone = (AuthDefinition) super.clone();
        clone.m_propertyViewOrder = new ArrayList(m_propertyViewOrder);
        clone.m_authProperties = new HashMap(m_authProperties);
        for (Iterator authKeyIt = clone.m_authProperties.entrySet().iterator(); authKeyIt.hasNext();) {
            Map.Entry mapEntry = (Map.Entry) authKeyIt.next();
            AuthProperty origEntryValue = (AuthProperty) mapEntry.getValue();
            AuthProperty newEntryValue = (AuthProperty) origEntryValue.clone();
            mapEntry.setValue(newEntryValue);
        }
        return clone;
    }
    public LPSAuthenticationEditor getEditor() {
        // The editor is built on first use. Because m_editor is transient, a deserialized
        // definition builds a fresh one.
        if (m_editor == null)
            m_editor = new AuthDefinitionEditor();
        return m_editor;
    }
    public AuthResolver createHandler()
    {
        String authType = getHandler();
        AuthResolver retval = null;
        // The factory is asked for a resolver by handler name. If it has none, this returns null
        // and logs a warning, so callers must handle null.
        retval = DefaultAuthResolverFactory.getFactory().getResolver(authType);

        if (retval != null) {
            if (CRSDebug.getDebug().willLog(DebugError.STATUS))
                CRSDebug.getDebug().logMessage("Resolver " + retval.getType() + ":" + getHandler() + " Found");
        } else {
            if (CRSDebug.getDebug().willLog(DebugError.WARNING))
                CRSDebug.getDebug().logMessage(DebugError.WARNING, "Resolver : '" + getHandler() + "' NOT found");
        }

        return retval;
    }
    public void setValue(String authKey, String returnValue,
            LPSAuthentication auth, int retrieveFlag)
    {
        // For an unknown key the value is dropped and only a console message is printed.
        AuthProperty ap = (AuthProperty) m_authProperties.get(authKey);
        if (ap != null) {
            ap.setValue(returnValue, auth, retrieveFlag);
            return;
        }
        System.out.println("** Exception: Unable to restore the value of " + authKey + " in the single login information where authType = " + auth.getAuthenticationType());
    }
    public String getValue(String authKey, LPSAuthentication auth, int retrieveFlag)
    {
        String value = null;
        // Returns null when the key has no property, so callers cannot tell a missing key from an
        // unset value.
        AuthProperty ap = (AuthProperty) m_authProperties.get(authKey);
        if (ap != null)
            value = ap.getValue(auth, retrieveFlag);
        return value;
    }
    public void setAuthProperties(Collection authProperties)
    {
        // Any previous properties are discarded. A repeated key in the collection makes
        // addAuthProperty throw, which leaves the definition holding only the properties added
        // before it.
        m_authProperties = new HashMap(authProperties.size());
        m_propertyViewOrder = new ArrayList(authProperties.size());
        for (Iterator ait = authProperties.iterator(); ait.hasNext();) {
            AuthProperty ap = (AuthProperty) ait.next();
            addAuthProperty(ap);
        }
    }
    public void applyData(AuthDefinition definitionWithData) {
        Collection props = getAuthProperties();
        if (props == null || props.size() <= 0)
            return;
        for (Iterator it = props.iterator(); it.hasNext();)
            try {
                AuthProperty ap = (AuthProperty) it.next();
                // Only persist-scoped properties take values from the other definition. A missing
                // property or a null value there leaves the current value in place, and an
                // exception on one property skips just that property.
                if (!ap.isPersistScoped())
                    continue;
                AuthProperty newAp = definitionWithData.getAuthProperty(ap.getKey());
                if (newAp != null) {
                    String newValue = newAp.getValue();
                    if (newValue != null)
                        ap.setValue(newValue);
                }
            }
            // ignore any exceptions for a single property
            catch (Exception e) {
            }
    }
    public Collection getAuthProperties()
    {
        return collectAuthProperties(true);
    }
    public Collection getViewableAuthProperties()
    {
        return collectAuthProperties(false);
    }
    private Collection collectAuthProperties(boolean ignoreIsHidden)
    {
        // Results follow the order list, so properties come back in insertion order. Passing true
        // returns every property; passing false leaves out the hidden ones. Keys with no map entry
        // are skipped.
        ArrayList authPropertyViewing = new ArrayList(m_propertyViewOrder.size());
        for (Iterator it = m_propertyViewOrder.iterator(); it.hasNext();) {
            String thisKey = (String) it.next();
            AuthProperty ap = (AuthProperty) m_authProperties.get(thisKey);
            if (ap != null && (ignoreIsHidden || !ap.isHidden()))
                authPropertyViewing.add(ap);
        }
        return authPropertyViewing;
    }
    public AuthProperty removeAuthProperty(String authPropertyKey)
    {
        // List.remove(Object) removes only the first match, which is enough because
        // addAuthProperty never lets a key appear twice.
        m_propertyViewOrder.remove(authPropertyKey);
        return (AuthProperty) m_authProperties.remove(authPropertyKey);
    }
    public void addAuthProperty(AuthProperty authProperty)
    {
        // A duplicate key is rejected so that the map and the order list stay one-to-one.
        if (m_authProperties.containsKey(authProperty.getKey()))
            throw new LPSRuntimeException("Invalid usage of addAuthProperty(), can only set the value of an auth property if it already exists.");
        m_authProperties.put(authProperty.getKey(), authProperty);
        m_propertyViewOrder.add(authProperty.getKey());
    }
    public AuthProperty getAuthProperty(String authPropKey)
    {
        return (AuthProperty) m_authProperties.get(authPropKey);
    }
    public void setHandler(String handler)
    {
        m_handler = handler;
    }
    public String getHandler()
    {
        return m_handler;
    }
    public void setName(String name)
    {
        m_name = name;
    }
    public String getName()
    {
        return m_name;
    }
    private Map m_authProperties = new HashMap(10);
    private List m_propertyViewOrder;
    private String m_handler;
    private String m_name;
    /**
     * The editor is not serialized; getEditor recreates it when needed.
     */
    private transient LPSAuthenticationEditor m_editor;
    public AuthDefinition()
    {
        m_propertyViewOrder = new ArrayList(10);
    }

    public AuthDefinition(String name)
    {
        this();
        m_name = name;
    }
}
