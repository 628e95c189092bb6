package com.evneren.eportal.component.ptm.event;

import java.io.Serializable;

/**
 * Abstract base class for package change events.
 */
public abstract class PackageEvent implements Cloneable,Serializable
{

    //---------------------------------------------------------------
    // Public Methods
    //---------------------------------------------------------------
    /**
     * Allows an IPackageEventReceiver to visit the event.
     * The Visitor pattern is used so that once an ePackageEvent is cast
     * to it's actual type, the receiver can handle it appropriately.
     */
    public abstract void visitReceiver(IPackageEventReceiver recv);

    /**
     * Widened to public so code outside the event hierarchy can copy events. Object.clone copies
     * fields shallowly.
     */
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }


}
