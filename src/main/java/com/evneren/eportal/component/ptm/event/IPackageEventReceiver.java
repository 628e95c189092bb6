package com.evneren.eportal.component.ptm.event;

/**
 * Callback for package events; events reach it through PackageEvent.visitReceiver.
 */
public interface IPackageEventReceiver
{

    /**
     * The method used to notify this receiver when an event occurs.
     * 
     * @param evt PackageEvent instance to be delivered.
     */
    public void receiveEvent(PackageEvent evt);

}
