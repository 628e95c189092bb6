/*
 * CompositeContext fixed to the "portal.substituter" configuration string, with "portal" as the
 * default prefix; getValue passes straight through to the superclass.
 */
package com.evneren.eportal.redirection.replacement.shim;

public class PortalServerContext extends CompositeContext {
    private static final String PORTAL_PROCESSORNAME = "portal";
    private static final String PORTAL_CONFIG_STRING = "portal.substituter";

    public PortalServerContext() {
        this("portal");
    }

    public PortalServerContext(String prefix) {
        super(prefix, "portal.substituter");
    }

    public Object getValue(Object key) {
        
            return super.getValue(key);
        
    }
}
