/*
 * Reports that a user was locked or unlocked. The lock flag is kept in value slot B and an
 * optional message in slot C, each wrapped in a PortalValueHolder. The single constructor binds
 * the event to a User owner, then stores the flag and then the message.
 */
package com.evneren.eportal.customization.event;

import com.evneren.eportal.type.PortalValueHolder;
import com.evneren.eportal.user.User;
import com.evneren.event.IEventReceiver;
import com.evneren.type.TypeConversionException;

/**
 * When a user is locked or unlocked.
 */
public class LockEvent extends UserCustomizationEvent {
    /**
     * Visit the given receiver. The <code>lockUser()</code> method is 
     *   invoked on the receiver if the <code>isLocked()</code> method is
     *   true. Otherwise, the <code>unlockUser()</code> method is invoked.
     */
    public void visitReceiver(IEventReceiver receiver) {
        if (receiver instanceof CustomizationEventListener) {
            CustomizationEventListener cl = (CustomizationEventListener)receiver;
            // Events not owned by a user are dropped before either callback is chosen.
            if (!affectsUser()) return;
            if (isLocked()) {
                cl.lockUser(this);
            } else {
                cl.unlockUser(this);
            }
        }
    }
    
    protected void setLockMessage(String lockMsg)
    {
        setC(new PortalValueHolder(lockMsg));
    }
    
    public String getLockMessage()
    {
        try {
            // A missing holder gives null, and a TypeConversionException from stringValue also
            // gives null, so callers cannot tell an absent message from one that could not be
            // converted.
            String lockMsg = null;
            PortalValueHolder pvh = getC();
            if (pvh != null)
                lockMsg = pvh.stringValue();
                
            return lockMsg;
        } catch (TypeConversionException ex) {
            return null;
        }
    }
    
    protected void setLock(Boolean lock)
    {
        setB(new PortalValueHolder(lock));
    }
    
    public boolean isLocked()
    {
        PortalValueHolder pvh = getB();
        // With no holder in slot B, the user counts as unlocked.
        if (pvh == null) return false;
        return pvh.booleanValue();
    }
    
    public LockEvent(String name, Boolean lock, String lockMsg, User owner)
    {
        super(name, owner);
        setLock(lock);
        setLockMessage(lockMsg);
    }
    
    private LockEvent() {
    }
}
