/*
 * Resource tied to a channel's component reference, whose resource id is that reference's id. It
 * inherits session and component lookup from SessionComponentResource. The reference can be given
 * at construction or later through the setter, and getResource returns null while no reference is
 * set.
 */
package com.evneren.eportal.loginproxy;

import com.evneren.eportal.component.ComponentReference;

public class ResourceValidForChannel extends SessionComponentResource {

    private ComponentReference m_channelRef;
    /**
     * Transient, so it is not serialized and is null again after deserialization.
     */
    private transient LPSAuthenticationEditor m_editor;
    
    public ResourceValidForChannel(ComponentReference p_ref) {
        m_channelRef = p_ref;
    }
    
    public ResourceValidForChannel() {
        m_channelRef = null;
    }
    
    /* (non-Javadoc)
     * @see com.evneren.eportal.loginproxy.Resource#getEditor()
     */
    public LPSAuthenticationEditor getEditor() {
        if (m_editor == null) {
            //TODO Fill in Channel Resource Editor.
        }
        
        return m_editor;
    }

    /* (non-Javadoc)
     * @see com.evneren.eportal.loginproxy.Resource#getResource()
     */
    public String getResource() {
        String l_resource = null;
        
        if (m_channelRef != null) {
            l_resource = m_channelRef.getRefID();
        }
        
        return l_resource;
    }
    
    public void setChannelReference(ComponentReference p_ref) {
        m_channelRef = p_ref;
    }
    
    public ComponentReference getChannelReference() {
        return m_channelRef;
    }

}
