package com.evneren.eportal.component.ptm.event;

/**
 * Implemented by components that fan package events out to registered receivers.
 */
public interface IPackageEventDistributor
{
    
    /**
     * Add a package event receiver to the list
     * 
     * @param rec IPackageEventReceiver to be added to the receiver list
     */
    public void addPackageEventReceiver(IPackageEventReceiver rec);

    /**
     * Removes a package event receiver from the list
     * 
     * @param rec IPackageEventReceiver to be removed from the receiver list
     */
    public void removePackageEventReceiver(IPackageEventReceiver rec);

}
