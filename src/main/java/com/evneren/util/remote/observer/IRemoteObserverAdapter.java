/*
 * Remote callback that receives the argument of each forwarded change notification.
 */
package com.evneren.util.remote.observer;

import java.rmi.Remote;
import java.rmi.RemoteException;

public abstract interface IRemoteObserverAdapter
  extends Remote
{
  public abstract void update(Object arg)
    throws RemoteException;
}
