package com.evneren.eportal.loginproxy;

import java.io.Serializable;

/**
 * Serializable, so implementations keep editors and session links in transient fields.
 */
public interface Resource extends Serializable {
    /**
     * This returns a resrouce id.
     */
    public String getResource();

    /**
     * This returns the editor panel used to edit these resources.
     */
    public LPSAuthenticationEditor getEditor();
    
    /**
     * This method is used to query various resources associated with this one.
     * With the most typical example being the Enterprise Session from a Componenet.
     */
    public Object getResource(int p_resource);

}
