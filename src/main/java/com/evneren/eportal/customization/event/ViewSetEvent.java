/*
 * Signals an administrative view-set update for an actor, user, role or domain owner. It carries
 * no data beyond the name and owner passed to the parent.
 */
package com.evneren.eportal.customization.event;

import com.evneren.eportal.user.Actor;
import com.evneren.eportal.user.Domain;
import com.evneren.eportal.user.Role;
import com.evneren.eportal.user.User;
import com.evneren.event.IEventReceiver;

/**
 * Administrative updates the view set.
 */
public class ViewSetEvent extends UserCustomizationEvent {
    /**
     * Visit the given receiver whether it's a domain, role or user event.
     */
    public void visitReceiver(IEventReceiver receiver) {
        if (receiver instanceof CustomizationEventListener) {
            // Role is tested before domain and domain before user, so the first matching owner
            // kind decides the callback; an event that matches none of the three reaches no
            // callback.
            if (affectsRole())
                ((CustomizationEventListener)receiver).
                    adminViewSetUpdatedForRole(this);
            else if (affectsDomain())
                ((CustomizationEventListener)receiver).
                    adminViewSetUpdatedForDomain(this);
            else if (affectsUser())
                ((CustomizationEventListener)receiver).
                    adminViewSetUpdatedForUser(this);
        }
    }
    
    public ViewSetEvent(String name, Actor actor)
    {
        super(name,actor);
    }
    
    public ViewSetEvent(String name, User user)
    {
        super(name,user);
    }
    
    public ViewSetEvent(String name, Role role)
    {
        super(name,role);
    }
    
    public ViewSetEvent(String name, Domain domain)
    {
        super(name,domain);
    }
    
    private ViewSetEvent() {
    }
}
