package com.evneren.eportal.component.ptm;

import com.evneren.eportal.type.PortalValueHolder;
import com.evneren.type.ETTypeNotSupportedException;

import java.util.Set;

/**
 * Interface for the target component. A target represents a target device.
 *
 */
public abstract interface PWTTarget {
    
    /**
     * Fetches the home folder SDS path for this particular object.
     * 
     * @return the home directory of this PWTTarget
     */
    public abstract String getHomeFolder();
 
    /**
     * Sets the {@link com.evneren.eportal.type.PortalValueHolder} value associated with this
     * target.
     *
     * @param portalValueHolder a portal value holder containing the meta information associated
     *         with this target
     *
     * @see com.evneren.eportal.type.PortalValueHolder
     *
     */
    public abstract void setMetaInfo(PortalValueHolder portalValueHolder);
    
    /**
     * Fetches the {@link com.evneren.eportal.type.PortalValueHolder} value associated with this
     * target.
     * 
     * @return a portal value holder containing the meta information associated
     *         with this target
     *
     * @see com.evneren.eportal.type.PortalValueHolder
     *
     */
    public abstract PortalValueHolder getMetaInfo();
 
    /**
     * Sets the specified key to store the provided value.
     *
     * @param key the key to associate the specified value with
     * @param value the value to associate with the provided key
     *
     * @see com.evneren.eportal.type.PortalValueHolder
     *
     */
    public abstract void setTargetMetaValue(String key, Object value) throws ETTypeNotSupportedException;
    
    /**
     * @return the {@link java.util.Set} keys associated with this target
     *      
     */     
    public abstract Set getTargetMetaKeys();
    
    /**
     * @return the {@link com.evneren.eportal.type.PortalValueHolder} value associated with the specified key
     *
     *         <code>null</code> if no value associated with the key exists
     *         
     */
    public abstract PortalValueHolder getTargetMetaValue(String key);

    /**
     * Associates proxy server information for this particular target.
     *      
     * @param host the host name for this particular proxy server
     * @param protocol the protocol used by the proxy server
     * @param port the port to use to communicate with the proxy server
     *
     */   
    public abstract void configureProxyServer(String host, String protocol, int port);
    
    /**
     * Fetches the current port for this proxy server.
     * 
     * @return an int value representing the port for this proxy server
     *         
     */
    public abstract int getProxyServerPort();
    
    /**
     * Sets the port for this proxy server.
     *      
     * @param portNumber the value to set the port number to for this particular proxy server
     *
     */     
    public abstract void setProxyServerPort(int portNumber);
    
    /**
     * @return a String representation of the host for this particular proxy server
     *
     */
    public abstract String getProxyServerHost();
    
    /**
     * Associates proxy server information for this particular target.
     *      
     * @param host the host name for this particular proxy server
     *
     */     
    public abstract void setProxyServerHost(String host);
    
    /**
     * @return a String representation of the protocol being used by this particular proxy server
     *
     */  
    public abstract String getProxyServerProtocol();
    
    /**
     * Associates proxy server information for this particular target.
     *      
     * @param protocol the protocol used by the proxy server
     *
     */        
    public abstract void setProxyServerProtocol(String protocol);
    
    /**
     * @return the proxy server url used in order to talk to this server.
     *
     */
    public abstract String getProxyServerURL();
    
    /**
     * Enables the proxy server information for this particular target.
     *      
     * @param enable <code>true</code> to enable the proxy server information
     *               <code>false</code> to disable the proxy server information
     *
     */    
    public abstract void enableProxyServer(boolean enable);
    
    /**
     * @return whether or not the proxy information for this target is enabled.
     *
     */ 
    public abstract boolean isProxyServerEnabled();
    
    /**
     * @param activated whether or not the target is activated.
     *
     */ 
    public abstract void setActivated(boolean activated);
    
    /**
     * @return whether or not the target is activated.
     *
     */ 
    public abstract boolean isActivated();
    
    /**
     * @return a String representation of the base URL of this target
     *
     */ 
    public abstract String getBaseURL();
    
    /**
     * Associates a basepath with this target.
     *      
     * @param basePath basepath used for this target
     *
     */     
    public abstract void setBasePath(String basePath);
    
    /**
     * @return a String representation of the basepath bound to this target
     *         <code>null</code> if no base path has been associated with this target
     *
     */ 
    public abstract String getBasePath();
    
    /**
     * Associates a server port with this particular target.
     *      
     * @param portNumber an int value corresponding to the port to use for this target
     *
     */ 
    public abstract void setPort(int portNumber);
    
    /**
     * @return the server port associated with this target
     *
     */
    public abstract int getPort();

    /**
     * Associates a hostname with this particular Target.
     *      
     * @param hostname a String representation for the host to associate with this Target
     *
     */ 
    
    public abstract void setHostname(String hostname);
    
    /**
     * @return a String representation of the server hostname associated with this Target
     *
     */ 
    public abstract String getHostname();
    
    /**
     * Associates the web protocol with this target (example: http).
     *      
     * @param protocol a String representation of the protocol to be used
     *        when communicating with this target
     *
     */
    public abstract void setProtocol(String protocol);
    
    /**
     * @return a String representation of the web protocol associated with this target
     *
     */ 
    public abstract String getProtocol();
    
    /**
     * Associates a brief description String with this target.
     *      
     * @param description a String representation describing this particular target
     *
     */
    public abstract void setDescriptionOfTarget(String description);
    
    /**
     * @return a String representation of the description associated with this target
     *
     */ 
    public abstract String getDescription();

    /**
     * @return the name of the package this target is associated with.
     *
     */
    public abstract String getPackageName();

    /**
     * @return the name of this particular target
     *         this name is relative to the package it references
     */
    public abstract String getTargetName();

    /**
     * @return the fully qualified name of this target
     */
    public abstract String getFullyQualifiedTargetName();
}
