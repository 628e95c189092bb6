/*
 * Receiving end of the relay: each remote update call republishes its argument to this object's
 * local observers.
 */
package com.evneren.util.remote.observer;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.Observable;

public class RemoteObserverAdapter extends Observable
  implements Remote, IRemoteObserverAdapter
{
  public void update(Object arg)
    throws RemoteException
  {
    setChanged();
    notifyObservers(arg);
  }
}
