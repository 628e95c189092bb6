/*
 * Base for the content-for-copy assign and unassign events. Each constructor hands the name and
 * the owning domain or role to the parent first, then wraps the collection in a PortalValueHolder
 * stored through setB. getContentForCopy unwraps that holder and casts it back to a Collection,
 * while subclasses choose the listener callback in visitReceiver.
 */
package com.evneren.eportal.customization.event;

import com.evneren.eportal.type.PortalValueHolder;
import com.evneren.eportal.user.Domain;
import com.evneren.eportal.user.Role;
import com.evneren.event.IEventReceiver;

import java.util.Collection;

public abstract class ContentForCopyEvent extends UserCustomizationEvent {
    
    public abstract void visitReceiver(IEventReceiver receiver);
    
    protected void setContentForCopy(Collection contentForCopy){
        setB(new PortalValueHolder(contentForCopy));
    }
    
    public Collection getContentForCopy(){
        return (Collection)getB().getValue();
    }
    
    protected ContentForCopyEvent(String name, Collection contentForCopy, Domain d) {
        super(name,d);
        setContentForCopy(contentForCopy);
    }
    
    protected ContentForCopyEvent(String name, Collection contentForCopy, Role role) {
        super(name, role);
        setContentForCopy(contentForCopy);
    }
    
    protected ContentForCopyEvent()
    {
    }
}
