/*
 * Carries a look-and-feel change as an SDSPath reference, stored in value slot B, for one actor,
 * user, domain or role owner. Each constructor sets the owner through the parent before storing
 * the reference, and visitReceiver uses the owner kind to pick the listener callback.
 */
package com.evneren.eportal.customization.event;

import com.evneren.eportal.directory.SDSPath;
import com.evneren.eportal.type.PortalValueHolder;
import com.evneren.eportal.user.Actor;
import com.evneren.eportal.user.Domain;
import com.evneren.eportal.user.Role;
import com.evneren.eportal.user.User;
import com.evneren.event.IEventReceiver;

/**
 * Specific LookAndFeel change.
 */
public class LAFEvent extends UserCustomizationEvent {
    /**
     * Visit the given receiver.
     *   The <code>lafChangedFor...</code> method matching the affected
     *   owner is invoked on the receiver; a system change is reported
     *   through <code>lafChangedForDomain</code>.
     */
    public void visitReceiver(IEventReceiver receiver) {
        // Receivers that are not CustomizationEventListener instances are ignored.
        if (receiver instanceof CustomizationEventListener) {
            CustomizationEventListener cl = (CustomizationEventListener)receiver;
            
            // The tests run in the order role, user, actor, domain, system, and the first one that
            // matches decides, so an event that matches several kinds is reported only once; if
            // none matches, no callback is made.
            if (affectsRole()) {
                cl.lafChangedForRole(this);
            } else if (affectsUser()) {
                cl.lafChangedForUser(this);
            } else if (affectsActor()) {
                cl.lafChangedForActor(this);
            } else if (affectsDomain()) {
                cl.lafChangedForDomain(this);
            } else if (affectsSystem()) {
                // A system-wide change has no callback of its own and is reported through the
                // domain callback.
                cl.lafChangedForDomain(this);
            }
        }
    }
    
    protected void setLAFReference(SDSPath lafReference)
    {
        setB(new PortalValueHolder(lafReference));
    }
    
    public SDSPath getLAFReference()
    {
        PortalValueHolder pvh = getB();
        // With no holder in slot B, for example after the private no-argument constructor, the
        // reference is null.
        if (pvh == null) return null;
        return (SDSPath)pvh.getValue();
    }
    
    public LAFEvent(String name, SDSPath lafReference, Actor actor)
    {
        super(name,actor);
        setLAFReference(lafReference);
    }
    
    public LAFEvent(String name, SDSPath lafReference, User user)
    {
        super(name,user);
        setLAFReference(lafReference);
    }
    
    public LAFEvent(String name, SDSPath lafReference, Domain domain)
    {
        super(name,domain);
        setLAFReference(lafReference);
    }
    
    public LAFEvent(String name, SDSPath lafReference, Role role)
    {
        super(name,role);
        setLAFReference(lafReference);
    }
    
    private LAFEvent() {
    }
}
