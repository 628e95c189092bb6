/*
 * String counterpart of the Long observable: every set, null included, marks the object changed
 * and pushes the value to each registered observer, local or remote adapter.
 */
package com.evneren.util.remote.observer;

import java.util.Observable;

public class RemoteStringObservable extends Observable
  implements IRemoteObservable
{
  private String m_string;
  
  public String getString()
  {
    return m_string;
  }
  
  public void setString(String string)
  {
    m_string = string;
    setChanged();
    notifyObservers(m_string);
  }
  
  public void addRemoteObserver(RemoteObservableAdapter observer)
  {
    addObserver(observer);
  }
}
