package com.evneren.eportal.component.ptm;

import com.evneren.eportal.type.PortalValueHolder;
import com.evneren.type.ETTypeNotSupportedException;

import java.util.Set;

/**
 * Interface for the package component. A package represents a framework 
 * component that may have multiple instances that can be used by various Portal users.
 *      
 */
public abstract interface PWTPackage {

    /**
     * Fetches the home folder SDS path for this particular object.
     * 
     * @return the home directory of this PWTPackage
     */
    public abstract String getHomeFolder();

    /**
     * Fetches the {@link com.evneren.eportal.type.PortalValueHolder} value associated with this
     * package. 
     *      
     * @return a portal value holder containing the meta information associated
     *         with this package
     *
     * @see com.evneren.eportal.type.PortalValueHolder
     *
     */
    public abstract PortalValueHolder getMetaInfo();
    
    /**
     * Sets the {@link com.evneren.eportal.type.PortalValueHolder} value associated with this
     * package.
     *
     * @param portalValueHolder a portal value holder containing the meta information associated
     *         with this package
     *
     * @see com.evneren.eportal.type.PortalValueHolder
     *
     */
    public abstract void setMetaInfo(PortalValueHolder portalValueHolder);
    
    /**
     * Sets the specified key to store the provided value.
     *
     * @param key the key to associate the specified value with
     * @param value the value to associate with the provided key
     *
     * @see com.evneren.eportal.type.PortalValueHolder
     *
     */
    public abstract void setValue(String key, Object value) throws ETTypeNotSupportedException;
    
    /**
     * @return the {@link java.util.Set} keys associated with this package
     *      
     */     
    public abstract Set getKeySet();
    
    /**
     * @return the {@link com.evneren.eportal.type.PortalValueHolder} value associated with the specified key
     *
     *         <code>null</code> if no value associated with the key exists
     *         
     */
    public abstract PortalValueHolder getValue(String key);
    
    /**
     * @return <code>true</code> if this package is licensed,
     *         <code>false</code> otherwise
     */
    public abstract boolean isLicensed();
    
    /**
     * @param value set whether or not this package is hidden
     * 
     */
    public abstract void setHidden(Boolean value);
    
    /**
     * @return <code>true</code> if this package is hidden,
     *         <code>false</code> otherwise
     *
     */
    public abstract boolean isHidden();
    
    /**
     * Sets the provided version with this package.
     *      
     * @param version the version to associate with this package             
     * 
     * @see com.evneren.eportal.component.ptm.PWTVersion
     * 
     */
    public abstract void setVersion(PWTVersion version);
    
    /**
     * @return the version associated with this package
     *         <code>null</code> if no version can be found
     *         
     * @see com.evneren.eportal.component.ptm.PWTVersion
     * 
     */
    public abstract PWTVersion getVersion();
    
    /**
     * Sets the human readable label for this package.
     *      
     * @param theLabel a string representation for this package 
     *                 example: WebView
     * 
     */
    public abstract void setLabel(String theLabel);
    
    /**
     * @return a human readable string associated with this package if found
     *         <code>null</code> if no string can be found
     *
     */
    public abstract String getLabel();
    
    /**
     * Sets a brief description for this package
     *      
     * @param description a human readable description for this package
     *
     */
    public abstract void setDescription(String description);
    
    /**
     * @return a brief description for this package if found
     *         <code>null</code> if no string can be found
     * 
     */
    public abstract String getDescription();
    
    /**
     * @return a string representation of the package
     *             
     */
    public abstract String getPackageName();

}
