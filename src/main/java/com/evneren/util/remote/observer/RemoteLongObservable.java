/*
 * Holds a Long and pushes it to every registered observer, remote adapters included, each time it
 * is set; the primitive overload boxes and delegates.
 */
package com.evneren.util.remote.observer;

import java.util.Observable;

public class RemoteLongObservable extends Observable
  implements IRemoteObservable
{
  private Long m_long;
  
  public Long getLong()
  {
    return m_long;
  }
  
  public void setLong(long longValue)
  {
    setLong(new Long(longValue));
  }
  
  public void setLong(Long value)
  {
    m_long = value;
    // Without setChanged, notifyObservers does nothing, so observers are notified even when the
    // same value is set again.
    setChanged();
    notifyObservers(m_long);
  }
  
  public void addRemoteObserver(RemoteObservableAdapter observer)
  {
    addObserver(observer);
  }
}
