package com.evneren.eportal.loginproxy;

import com.evneren.eportal.component.ReferencableComponent;
import com.evneren.eportal.dispatch.DispatchUtilities;
import com.evneren.eportal.redirection.replacement.variable.VariableData;
import com.evneren.eportal.redirection.util.variableoperators.VariableDataOperator;
import com.evneren.eportal.redirection.util.variableoperators.VariableDataOperatorFactory;
import com.evneren.eportal.session.SessionContext;

/**
 * Wraps an AuthProperty and keeps no state of its own; the inherited fields stay at their
 * defaults. Persist-scoped values live in the wrapped property, other scopes in the request,
 * session or channel variable data.
 */
public class AuthPropertyWrapper extends AuthProperty {
    public void setValue(String value)
    {
        m_authProperty.setValue(value);
    }
    public String getValue()
    {
        return m_authProperty.getValue();
    }
    public boolean isModified()
    {
        return m_authProperty.isModified();
    }
    public String getValue(LPSAuthentication auth, int get_mode)
    {

        // Starts empty so a scope matching none of the three branches also falls back to the
        // wrapped property.
        String value = "";
        if (this.isPersistScoped())
            return m_authProperty.getValue(auth, get_mode);

        // Past the persist check a current portal request context and a resource on auth are
        // required.
        Resource r = auth.getResource();
        SessionContext sessionContext = com.evneren.eportal.dispatch.DispatchUtilities.getPortalRequestContext().getSessionContext();
        ReferencableComponent component = (ReferencableComponent) r.getResource(SessionComponentResource.ENPORTAL_COMPONENT);
        VariableDataOperator sessionOperator = this.getVariableOperatorFactory().produceObject(AuthProperty.SCOPE_STRINGS[AuthProperty.SESSION_SCOPE],
                sessionContext, component);
        VariableDataOperator channelOperator = this.getVariableOperatorFactory().produceObject(AuthProperty.SCOPE_STRINGS[AuthProperty.COMPONENT_SCOPE],
                sessionContext, component);
        VariableDataOperator requestOperator = this.getVariableOperatorFactory().produceObject(AuthProperty.SCOPE_STRINGS[AuthProperty.REQUEST_SCOPE],
                sessionContext, component);
        VariableData requestData = requestOperator.getVariableData();
        VariableData sessionData = sessionOperator.getVariableData();
        // Session and channel data fall back to request data when unavailable, matching where
        // setValue writes in that case.
        if (sessionData == null)
            sessionData = requestData;
        VariableData channelData = channelOperator.getVariableData();
        if (channelData == null)
            channelData = requestData;
        // Variable keys join resource, auth type and property key with no separator, e.g. "R" +
        // "T" + "user" gives "RTuser".
        String pairKey = auth.getResource().getResource() + auth.getAuthenticationType();
        String key = pairKey + getKey();

        if (this.isComponentScoped())
            value = channelData.getValue(key);

        else if (this.isSessionScoped())
            value = sessionData.getValue(key);

        else if (this.isRequestScoped())
            value = requestData.getValue(key);

        // An empty value or the literal text "null" counts as unset. Values found in scope data
        // are returned as stored, with no encoding for get_mode.
        if (value == null || value.equals("") || value.equals("null"))
            return m_authProperty.getValue(auth, get_mode);

        return value;
    }
    /**
     * Non-persist values are stored as given: setFlag is ignored, no encryption is applied, and
     * the wrapped property's modified flag is not touched.
     */
    public void setValue(String valueToSet, LPSAuthentication auth, int setFlag)
    {
        if (this.isPersistScoped())
            m_authProperty.setValue(valueToSet, auth, setFlag);
        /*
         * Non-persisted values are kept in the scope's variable data
         */
        else
            {

                Resource r = auth.getResource();
                SessionContext sessionContext = com.evneren.eportal.dispatch.DispatchUtilities.getPortalRequestContext().getSessionContext();
                ReferencableComponent component = (ReferencableComponent) r.getResource(SessionComponentResource.ENPORTAL_COMPONENT);
                VariableDataOperator requestOperator = getVariableOperatorFactory().produceObject(AuthProperty.SCOPE_STRINGS[AuthProperty.REQUEST_SCOPE],
                        sessionContext, component);
                VariableData requestData = requestOperator.getVariableData();

                VariableDataOperator sessionOperator = getVariableOperatorFactory().produceObject(AuthProperty.SCOPE_STRINGS[AuthProperty.SESSION_SCOPE],
                        sessionContext, component);
                VariableData sessionData = sessionOperator.getVariableData();
                // The operator is switched along with the data so the write goes back through the
                // operator that supplied it.
                if (sessionData == null) {
                    sessionData = requestData;
                    sessionOperator = requestOperator;
                }

                VariableDataOperator channelOperator = getVariableOperatorFactory().produceObject(
                        AuthProperty.SCOPE_STRINGS[AuthProperty.COMPONENT_SCOPE], sessionContext, component);
                VariableData channelData = channelOperator.getVariableData();
                if (channelData == null) {
                    channelData = requestData;
                    channelOperator = requestOperator;
                }

                String pairKey = auth.getResource().getResource() + auth.getAuthenticationType();
                String key = pairKey + getKey();

                // Uses the same key as getValue so the value can be read back from that scope.
                if (this.isComponentScoped()) {
                    channelData.addPair(key, valueToSet);
                    channelOperator.setVariableData(channelData);
                } else if (this.isSessionScoped()) {
                    sessionData.addPair(key, valueToSet);
                    sessionOperator.setVariableData(sessionData);
                } else if (this.isRequestScoped()) {
                    requestData.addPair(key, valueToSet);
                    requestOperator.setVariableData(requestData);
                }
            }
    }

    /**
     * Without a current request context a fresh factory is built.
     */
    private VariableDataOperatorFactory getVariableOperatorFactory()
    {
        if (DispatchUtilities.getPortalRequestContext() != null)
            return DispatchUtilities.getPortalRequestContext().getVariableFactory();
        else
            return new VariableDataOperatorFactory();
    }

    /**
     * Method to retrieve the instance of an object which implements the AuthPropertyEncryption interface, which can be
     * used to decrypt auth properties.
     *
     * @param className
     *            String that identifies the classsName of the desired AuthPropertyEncryption implementation.
     * @return AuthPropertyEncryption object for the specified className.
     */
    public AuthPropertyEncryption getEncryptionClassInstance(String className) throws InstantiationException,
            IllegalAccessException, ClassCastException, ClassNotFoundException
    {
        return m_authProperty.getEncryptionClassInstance(className);
    }

    /*
     * Methods to set/get the class name of the class that is used to encode the single login information for usage.
     */
    public void setUsageEncryptionClassName(String usageEncryptionClassName)
    {
        m_authProperty.setUsageEncryptionClassName(usageEncryptionClassName);
    }
    public String getUsageEncryptionClassName()
    {
        return m_authProperty.getUsageEncryptionClassName();
    }
    /*
     * Methods to set/get the class name of the class that is used to encode the single login information for storage.
     */
    public void setStorageEncryptionClassName(String storageEncryptionClassName)
    {
        m_authProperty.setStorageEncryptionClassName(storageEncryptionClassName);
    }
    public String getStorageEncryptionClassName()
    {
        return m_authProperty.getStorageEncryptionClassName();
    }
    /*
     * Methods to set/get the display name of the object
     */
    public void setDisplay(String displayName)
    {
        m_authProperty.setDisplay(displayName);
    }
    public String getDisplay()
    {
        return m_authProperty.getDisplay();
    }
    /*
     * Methods to set/get the key of the object
     */
    public void setKey(String key)
    {
        m_authProperty.setKey(key);
    }
    public String getKey()
    {
        return m_authProperty.getKey();
    }
    /*
     * Method to return the default value
     */
    public String getDefaultValue()
    {
        return m_authProperty.getDefaultValue();
    }
    /*
     * Method to set the default value
     */
    public void setDefaultValue(String defaultValue, boolean replaceValue)
    {
        m_authProperty.setDefaultValue(defaultValue, replaceValue);
    }
    public void setDefaultValue(String defaultValue)
    {
        m_authProperty.setDefaultValue(defaultValue);
    }
    /*
     * Whether the property should be shown in the auth schema editor
     */
    public boolean isViewable()
    {
        return m_authProperty.isViewable();
    }
    /**
     * Whether the property should be encrypted or not
     */
    public boolean isEncrypted()
    {
        return m_authProperty.isEncrypted();
    }
    /**
     * Whether the property should be hidden or not.
     */
    public boolean isHidden()
    {
        return m_authProperty.isHidden();
    }
    /**
     * Whether the property should be "request-scoped" or not.
     */
    public boolean isRequestScoped()
    {
        return m_authProperty.isRequestScoped();
    }
    /**
     * Whether the property should be "component-scoped" or not.
     */
    public boolean isComponentScoped()
    {
        return m_authProperty.isComponentScoped();
    }
    /**
     * Whether the property should be "session-scoped" or not.
     */
    public boolean isSessionScoped()
    {
        return m_authProperty.isSessionScoped();
    }
    /**
     * Whether the property should be "persist-scoped" or not.
     */
    public boolean isPersistScoped()
    {
        return m_authProperty.isPersistScoped();
    }
    public void setScope(int scope)
    {
        m_authProperty.setScope(scope);
    }
    public int getScope()
    {
        return m_authProperty.getScope();
    }
    public AuthPropertyWrapper(AuthProperty authProperty) {
        m_authProperty = authProperty;
    }
    public AuthProperty getAuthProperty()
    {
        return m_authProperty;
    }

    private AuthProperty m_authProperty = null;
}
