/*
 * Keeps one shared table from reference names to capabilities, reached through the static
 * instance; registerCapability stores each capability under its name and getCapability looks it
 * up.
 */
package com.evneren.eportal.capability;

import java.util.HashMap;
import java.util.Map;

/**
 * Singleton registry of the capabilities, keyed by their reference names.
 *
 */
public class CapabilityManagerImpl implements CapabilityManager {
    Map m_capabilityTable = new HashMap();

    static CapabilityManager m_instance = new CapabilityManagerImpl();

    public static CapabilityManager getInstance() {
        return m_instance;
    }

    public Capability getCapability(String service_method_ref) {
        Capability retval = null;

        try {
            // Yields null when nothing is registered under the name.
            retval = (Capability)m_capabilityTable.get(service_method_ref);
        } finally {
        }
        return retval;
    }

    public void registerCapability(String service_method_ref, Capability cap) {
        try {
            // Registering a name again replaces the capability stored before.
            m_capabilityTable.put(service_method_ref, cap);
        } finally {
        }
    }
}
