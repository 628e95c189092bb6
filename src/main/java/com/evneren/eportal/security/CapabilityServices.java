package com.evneren.eportal.security;

import java.util.Enumeration;

/**
 * Interface to allow registration and extraction of capabilities registered and/or used by the
 * system.
 */
public interface CapabilityServices
{
    /**
     * Register a capability in the system.
     * 
     * @param capability
     */
    public void register (Capability capability);

    /**
     * get an enumeration of all capabilties in the system.
     * 
     * @return Enumeration containing capabilities.
     */
    public Enumeration getCapabilities ();
}
