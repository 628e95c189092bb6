/*
 * Remote contract for registering a serializable adapter that forwards local change notifications
 * to a remote observer.
 */
package com.evneren.util.remote.observer;

import java.rmi.Remote;
import java.rmi.RemoteException;

public abstract interface IRemoteObservable
  extends Remote
{
  public abstract void addRemoteObserver(RemoteObservableAdapter adapter)
    throws RemoteException;
}
