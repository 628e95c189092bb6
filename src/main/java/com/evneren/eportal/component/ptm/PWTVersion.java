package com.evneren.eportal.component.ptm;

import java.io.Serializable;

/**
 * Class for storing version information used by the 
 * {@link PWTPackage}.
 *
 */
public class PWTVersion implements Serializable {
    
    /**
     * Sets the internationalization type for this object (example: English, EN_US).
     * 
     * @param internationalization value for this object's internationalization
     * 
     */
    public void setInternationalization(String internationalization) { 
        m_internationalization = internationalization;
    }
    
    /**
     * @return the associated internationalization for this object
     * 
     *         <code>null</code> if no value corresponds to internationalization for this object
     * 
     */
    public String getInternationalization() { return m_internationalization; }
    
    /**
     * Sets the operating system version for this object.
     * 
     * @param osversion operating system for this object
     * 
     */
    public void setOSVersion(String osversion) {
        m_osVersion = osversion;
    }
    
    /**
     * @return the operating system version for this object
     * 
     *         <code>null</code> if no value corresponds to operating system version for this object
     * 
     */
    public String getOSVersion() { return m_osVersion; }
    
    /**
     * Sets the operating system for this object.
     * 
     * @param operatingSystem operating system for this object
     * 
     */
    public void setOperatingSystem(String operatingSystem) {
        m_operatingSystem = operatingSystem;
    }
    
    /**
     * @return the operating system for this object
     * 
     *         <code>null</code> if no value corresponds to operating system for this object
     * 
     */
    public String getOperatingSystem() { return m_operatingSystem; }
    
    /**
     * Sets the product version version for this object.
     * 
     * @param productVersion product version for this object
     * 
     */
    public void setProductVersion(String productVersion) {
        m_productVersion = productVersion;
    }
    
    /**
     * @return the product version for this object
     * 
     *         <code>null</code> if no value corresponds to product version for this object
     * 
     */
    public String getProductVersion() { return m_productVersion; }


    // Constructor - we only allow the setting of the productVersion
    /**
     * Constructor for this version object.
     * 
     * @param productVersion product version for this object
     * 
     */
    public PWTVersion(String productVersion) {
        // Only the product version is set here. The other fields stay null until their setters are
        // called.
        m_internationalization = m_osVersion = m_operatingSystem = m_productVersion = null;
        // productVersion may be null. PIMVersionReporter then prints "null" as the version.
        setProductVersion(productVersion);
    }
    
    
    /**
     * Every field is a String, so default serialization covers the whole state. Any field may be
     * null.
     */
    private String m_internationalization;
    private String m_osVersion;
    private String m_operatingSystem;
    private String m_productVersion;    
}
