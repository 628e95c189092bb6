/*
 * Base for customization events whose payload is the owner they apply to: each owner constructor
 * wraps an Actor, Role, User or Domain in a PortalValueHolder and passes it to PortalEvent. The
 * affects predicates read that holder back through getA and test it. Each getOwnerAs accessor
 * casts the held value only after its matching predicate succeeds, and returns null otherwise.
 * Every predicate reports false when getA returns null.
 */
package com.evneren.eportal.customization.event;

import com.evneren.eportal.event.PortalEvent;
import com.evneren.eportal.type.PortalValueHolder;
import com.evneren.eportal.user.Actor;
import com.evneren.eportal.user.Domain;
import com.evneren.eportal.user.Role;
import com.evneren.eportal.user.User;
import com.evneren.eportal.user.type.ETActor;
import com.evneren.eportal.user.type.ETDomain;
import com.evneren.eportal.user.type.ETRole;
import com.evneren.eportal.user.type.ETUser;

public abstract class UserCustomizationEvent extends PortalEvent {

    /**
     * Tests the held value, not its type: a holder that is present but has a null value counts as
     * a change to the whole system.
     */
    public boolean affectsSystem() {
        PortalValueHolder a = getA();
        if (a != null && a.getValue() == null) {
            return true;
        }
        return false;
    }
    
    public boolean affectsActor() {
        PortalValueHolder a = getA();
        // Decided by the type the holder reports, so the value itself is never inspected here.
        if (a != null &&  a.getType() instanceof ETActor) {
            return true;
        }
        return false;
    }
    
    public boolean affectsUser() {
        PortalValueHolder a = getA();
        if (a != null &&  a.getType() instanceof ETUser) {
            return true;
        }
        return false;
    }
    
    public boolean affectsRole() {
        PortalValueHolder a = getA();
        if (a != null && a.getType() instanceof ETRole) {
            return true;
        }
        return false;
    }
    
    public boolean affectsDomain() {
        PortalValueHolder a = getA();
        if (a != null && a.getType() instanceof ETDomain) {
            return true;
        }
        return false;
    }
    
    public Actor getOwnerAsActor() {
        Actor owner = null;
        // Guarded by affectsActor, so an event owned by a role, user or domain returns null here.
        if (affectsActor()) 
            owner = (Actor)this.getA().getValue();
        return owner;
    }
    
    public User getOwnerAsUser() {
        User owner = null;
        if (affectsUser()) 
            owner = (User)this.getA().getValue();
        return owner;
    }
    
    public Domain getOwnerAsDomain() {
        Domain owner = null;
        if (affectsDomain()) {
            PortalValueHolder a = getA();
            if (a != null)
                owner = (Domain)a.getValue();
        }    
        return owner;
    }
    
    public Role getOwnerAsRole() {
        Role owner = null;
        if (affectsRole()) 
            owner = (Role)this.getA().getValue();
        return owner;
    }
    
    /**
     * The overloads are chosen by the owner's static type, so a bare null argument does not
     * compile without a cast.
     */
    protected UserCustomizationEvent(String name, Actor owner) {
        super(name, new PortalValueHolder(owner));
    }
    
    protected UserCustomizationEvent(String name, Role owner) {
        super(name, new PortalValueHolder(owner));
    }
    
    protected UserCustomizationEvent(String name, User owner) {
        super(name, new PortalValueHolder(owner));
    }
    
    protected UserCustomizationEvent(String name, Domain owner) {
        super(name, new PortalValueHolder(owner));
    }
    
    protected UserCustomizationEvent() {}
}
