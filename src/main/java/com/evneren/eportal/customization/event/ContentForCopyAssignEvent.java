package com.evneren.eportal.customization.event;

import com.evneren.eportal.user.Domain;
import com.evneren.eportal.user.Role;
import com.evneren.event.IEventReceiver;

import java.util.Collection;

/**
 * Content for Copy Assigned.
 */
public class ContentForCopyAssignEvent extends ContentForCopyEvent {
    /**
     * Visit the given receiver. If the event belongs to a role, the 
     *  <code>contentAssignedForCopyByRole()</code> method is invoked
     *  on the receiver.  Otherwise the  
     *  <code>contentAssignedForCopyByDomain()</code> method is used.
     */
    public void visitReceiver(IEventReceiver receiver) {
        // Receivers that are not a CustomizationEventListener are ignored without error.
        if (receiver instanceof CustomizationEventListener) {
            // Only a role owner picks the role callback; every other owner, including a missing
            // one, goes to the domain callback.
            if (getOwnerAsRole() != null)
                ((CustomizationEventListener)receiver).
                    contentAssignedForCopyByRole(this);
            else
                ((CustomizationEventListener)receiver).
                    contentAssignedForCopyByDomain(this);
        }
    }

    /**
     * @param contentForCopy content that was assigned
     *      to owner object.
     */
    public ContentForCopyAssignEvent(String name, Collection contentForCopy, Domain d) {
        super(name, contentForCopy,d);
    }
    
    public ContentForCopyAssignEvent(String name, Collection contentForCopy, Role role) {
        super(name, contentForCopy, role);
    }
    
   
    /**
     * Leaves name, owner and content unset; only this class can call it.
     */
    private ContentForCopyAssignEvent() {
    }
}
