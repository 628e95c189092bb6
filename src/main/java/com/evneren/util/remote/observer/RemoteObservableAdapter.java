/*
 * Local Observer that relays each update's argument to a remote callback; since it is
 * Serializable, it can be passed to a remote observable's addRemoteObserver.
 */
package com.evneren.util.remote.observer;

import java.io.Serializable;
import java.rmi.RemoteException;
import java.util.Observable;
import java.util.Observer;

public class RemoteObservableAdapter
  implements Serializable, Observer
{
  private IRemoteObserverAdapter m_remoteObserver;
  
  public RemoteObservableAdapter(IRemoteObserverAdapter observer)
  {
    m_remoteObserver = observer;
  }
  
  public void update(Observable o, Object arg)
  {
    try
    {
      m_remoteObserver.update(arg);
    }
    catch (RemoteException except)
    {
      // Remote failures are printed and not rethrown, so the notifying observable goes on to its
      // other observers.
      System.out.println("Error sending remote update");
      except.printStackTrace();
    }
  }
}
