package com.evneren.eportal.customization.event;

import com.evneren.eportal.user.Domain;
import com.evneren.eportal.user.Role;
import com.evneren.event.IEventReceiver;

import java.util.Collection;

/**
 * Content for Copy Removed.
 */
public class ContentForCopyUnassignEvent extends ContentForCopyEvent {
    /**
     * Visit the given receiver. If the event belongs to a role, the 
     *  <code>contentRemovedForCopyByRole()</code> method is invoked
     *  on the receiver.  Otherwise the  
     *  <code>contentRemovedForCopyByDomain()</code> method is used.
     */
    public void visitReceiver(IEventReceiver receiver) {
        // Receivers that are not a CustomizationEventListener are ignored without error.
        if (receiver instanceof CustomizationEventListener) {
            // Only a role owner picks the role callback; every other owner, including a missing
            // one, goes to the domain callback.
            if (getOwnerAsRole() != null)
                ((CustomizationEventListener)receiver).
                    contentRemovedForCopyByRole(this);
            else
                ((CustomizationEventListener)receiver).
                    contentRemovedForCopyByDomain(this);
        }
    }

    /**
     * @param contentForCopy content that was removed
     *      from owner object.
     */
    public ContentForCopyUnassignEvent(String name, Collection contentForCopy, Domain d) {
        super(name, contentForCopy,d);
    }
    
     public ContentForCopyUnassignEvent(String name, Collection contentForCopy, Role role) {
        super(name, contentForCopy, role);
    }
    
    /**
     * Leaves name, owner and content unset; only this class can call it.
     */
    private ContentForCopyUnassignEvent() {
    }
}
