package com.evneren.eportal.loginproxy;

import com.evneren.eportal.activation.csg3ReflImpl;

import java.io.Serializable;

/**
 * One login property. m_value is kept in storage-encoded form; the default value is kept as plain
 * text and is used whenever there is no value or the value equals it.
 */
public class AuthProperty implements Cloneable, Serializable {
    /**
     * Shallow copy: the clone shares the cached encryption instances with this property.
     */
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
    public boolean isModified() {
        return m_isModified;
    }
    /**
     * Only a non-null change sets m_isModified; the flag is transient, so it reads false again
     * after deserialization.
     */
    public void setValue(String value)
    {
        if (value != null && !value.equals(m_value))
            m_isModified = true;
        m_value = value;
    }
    public String getValue()
    {
        return m_value;
    }
    /**
     * Method to retrieve a single login information for the specified authentication type. This method will return
     * the information encoded or decoded according to the mode.
     *
     * @param authInformation
     *            LPSAuthentication object that contains the single login information you want to retrieve.
     * @param mode
     *            "STORE_MODE", "USAGE_MODE" or "VIEW_MODE"
     * @return String representing the information for the specified mode.
     */
    public String getValue(LPSAuthentication authInformation, int mode) {
        // STORE_MODE returns the stored form, USAGE_MODE the value re-encoded with the usage
        // encryption, and any other mode the decoded value. With neither a value nor a default,
        // null is returned.
        String returnValue = null;

        /*
         * If the store information if valid retrieve it.
         */
        if (m_value != null && !m_value.equals(m_defaultValue)) {
            if (mode == AuthProperty.STORE_MODE)
                returnValue = m_value;
            else {
                returnValue = getStorageEncryption().decode(m_value, authInformation);
                if (mode == AuthProperty.USAGE_MODE)
                    returnValue = getUsageEncryption().encode(returnValue, authInformation);
            }
        }
        /*
         * Else use default value.
         */
        else
            if (m_defaultValue != null) {
                // The default is plain text, so only STORE_MODE and USAGE_MODE need encoding here.
                if (mode == AuthProperty.STORE_MODE)
                    returnValue = getStorageEncryption().encode(m_defaultValue, authInformation);
                else
                    if (mode == AuthProperty.USAGE_MODE)
                        returnValue = getUsageEncryption().encode(m_defaultValue, authInformation);
                    else
                        returnValue = m_defaultValue;
            }

        return returnValue;
    }
    /**
     * Allows you to set the value based on the value passed through
     */
    public void setValue(String valueToSet, LPSAuthentication auth, int setFlag)
    {
        /*
         * In store mode the value is stored as given
         */
        String returnValue = null;
        // STORE_MODE input is taken as already storage-encoded. USAGE_MODE input is first decoded
        // from usage encoding; every non-store input is then encoded for storage. A null result
        // still overwrites m_value but never sets the modified flag.
        if (setFlag == AuthProperty.STORE_MODE) {
            if (valueToSet != null && !valueToSet.equals(m_value))
                m_isModified = true;
            m_value = valueToSet;
        } else {
            if (setFlag == AuthProperty.USAGE_MODE)
                valueToSet = getUsageEncryption().decode(valueToSet, auth);
            returnValue = getStorageEncryption().encode(valueToSet, auth);
            if (returnValue != null && !returnValue.equals(m_value))
                m_isModified = true;
            m_value = returnValue;
        }
    }
    /**
     * Resolved once per instance and cached: null, empty or "defaultClass" select the shared
     * default, and a class that fails to load falls back to it as well. A later class name change
     * does not replace the cached instance.
     */
    private AuthPropertyEncryption getUsageEncryption()
    {
        if (m_usageEncryption == null) {
            if (m_usageEncryptionClassName == null || "".equals(m_usageEncryptionClassName) || "defaultClass".equals(m_usageEncryptionClassName))
                m_usageEncryption = c_usageEncryption;
            else {
                try {
                    m_usageEncryption = getEncryptionClassInstance(m_usageEncryptionClassName);
                } catch (Exception e) {
                    m_usageEncryption = c_usageEncryption;
                }
            }
        }
        return m_usageEncryption;
    }
    /**
     * Same rules as getUsageEncryption, with the shared storage default.
     */
    private AuthPropertyEncryption getStorageEncryption()
    {
        if (m_storageEncryption == null) {
            if (m_storageEncryptionClassName == null || "".equals(m_storageEncryptionClassName) || "defaultClass".equals(m_storageEncryptionClassName))
                m_storageEncryption = c_storageEncryption;
            else {
                try {
                    m_storageEncryption = getEncryptionClassInstance(m_storageEncryptionClassName);
                } catch (Exception e) {
                    m_storageEncryption = c_storageEncryption;
                }
            }
        }
        return m_storageEncryption;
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
        AuthPropertyEncryption ape = null;
        // Checked failures propagate; the lazy getters catch them and use the default encryption.
        ape = (AuthPropertyEncryption) (csg3ReflImpl.forName(className)).newInstance();
        return ape;
    }

    /*
     * Methods to set/get the class name of the class that is used to encode the single login information for usage.
     */
    public void setUsageEncryptionClassName(String usageEncryptionClassName)
    {
        m_usageEncryptionClassName = usageEncryptionClassName;
    }
    public String getUsageEncryptionClassName()
    {
        return m_usageEncryptionClassName;
    }
    /*
     * Methods to set/get the class name of the class that is used to encode the single login information for storage.
     */
    public void setStorageEncryptionClassName(String storageEncryptionClassName)
    {
        m_storageEncryptionClassName = storageEncryptionClassName;
    }
    public String getStorageEncryptionClassName()
    {
        return m_storageEncryptionClassName;
    }
    /*
     * Methods to set/get the display name of the object
     */
    public void setDisplay(String displayName)
    {
        m_display = displayName;
    }
    public String getDisplay()
    {
        return m_display;
    }
    /*
     * Methods to set/get the key of the object
     */
    public void setKey(String key)
    {
        m_key = key;
    }
    public String getKey()
    {
        return m_key;
    }
    /**
     * m_display doubles as a single flag, so a property is at most one of viewable, encrypted or
     * hidden. With no display set, it counts as viewable only.
     */
    private boolean matchesDisplay(String typeDisplay, boolean hasDefaultValue)
    {
        if (m_display != null)
            return m_display.equals(typeDisplay);
        return hasDefaultValue;
    }
    /*
     * Method to return the default value
     */
    public String getDefaultValue()
    {
        return m_defaultValue;
    }
    /*
     * Method to set the default value; replaceValue replaces it, otherwise the trimmed value is appended
     */
    public void setDefaultValue(String defaultValue, boolean replaceValue)
    {
        // With replaceValue the value is stored as given, null included. Otherwise null or blank
        // input is ignored and the trimmed text is appended: "ab" plus "  cd " gives "abcd".
        if (replaceValue)
            m_defaultValue = defaultValue;
        else {
            if (defaultValue == null)
                return;
            defaultValue = defaultValue.trim();
            if (defaultValue.length() > 0) {
                if (m_defaultValue == null)
                    m_defaultValue = "";
                m_defaultValue += defaultValue;
            }
        }
    }
    /**
     * Appends, as setDefaultValue(value, false).
     */
    public void setDefaultValue(String defaultValue)
    {
        setDefaultValue(defaultValue, false);
    }
    /*
     * Whether the property should be shown in the auth schema editor
     */
    public boolean isViewable()
    {
        return matchesDisplay(VIEWABLE_FLAG, true);
    }
    /**
     * Whether the property should be encrypted or not
     */
    public boolean isEncrypted()
    {
        return matchesDisplay(ENCRYPTED_FLAG, false);
    }
    /**
     * Whether the property should be hidden or not.
     */
    public boolean isHidden()
    {
        return matchesDisplay(HIDDEN_FLAG, false);
    }
    /**
     * Whether the property should be "request-scoped" or not.
     */
    public boolean isRequestScoped()
    {
        return m_scope == REQUEST_SCOPE;
    }
    /**
     * Whether the property should be "component-scoped" or not.
     */
    public boolean isComponentScoped()
    {
        return m_scope == COMPONENT_SCOPE;
    }
    /**
     * Whether the property should be "session-scoped" or not.
     */
    public boolean isSessionScoped()
    {
        return m_scope == SESSION_SCOPE;
    }
    /**
     * Whether the property should be "persist-scoped" or not.
     */
    public boolean isPersistScoped()
    {
        return m_scope == PERSIST_SCOPE;
    }
    public void setScope(int scope)
    {
        this.m_scope = scope;
    }
    public int getScope()
    {
        return this.m_scope;
    }
    private String m_key = null;
    private String m_display = null;
    private String m_storageEncryptionClassName = null;
    private String m_usageEncryptionClassName = null;
    private int m_scope = PERSIST_SCOPE;
    private transient AuthPropertyEncryption m_storageEncryption = null;
    private transient AuthPropertyEncryption m_usageEncryption = null;
    private String m_defaultValue = null;
    private String m_value = null;
    private transient boolean m_isModified = false;
    public final static int REQUEST_SCOPE = 3;
    public final static int COMPONENT_SCOPE = 2;
    public final static int SESSION_SCOPE = 1;
    public final static int PERSIST_SCOPE = 0;
    /**
     * Indexed by the scope constants, so the order must match them; COMPONENT_SCOPE maps to
     * "channel".
     */
    public final static String[] SCOPE_STRINGS = { "persist", "session", "channel",
            "request" };
    private static final String ENCRYPTED_FLAG = "encrypted";
    private static final String VIEWABLE_FLAG = "viewable";
    private static final String HIDDEN_FLAG = "hidden";
    /**
     * Any mode other than STORE_MODE and USAGE_MODE is handled like VIEW_MODE by getValue and
     * setValue.
     */
    public final static int STORE_MODE = 3;
    public final static int VIEW_MODE = 2;
    public final static int USAGE_MODE = 1;
    /**
     * Encryption class name that selects the default encryption class.
     */
    public static final String DEFAULT_CLASS_NAME = "defaultClass";
    /**
     * Default encryption used for values in usage mode.
     */
    private static AuthPropertyEncryption c_usageEncryption = new PlainTextEncryption();
    /**
     * Default encryption used for stored values.
     */
    private static AuthPropertyEncryption c_storageEncryption = new CustomPropertyEncryption();
    public AuthProperty() {
    }
    public AuthProperty(String key, String display, String storageEncryptionClass, String usageEncryptionClass)
    {
        setKey(key);
        setDisplay(display);
        setStorageEncryptionClassName(storageEncryptionClass);
        setUsageEncryptionClassName(usageEncryptionClass);
        setScope(AuthProperty.PERSIST_SCOPE);
    }
}
