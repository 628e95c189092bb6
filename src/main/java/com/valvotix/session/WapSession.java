/*
 * Key-value attribute store for one session, backed by a Hashtable, with duplicate method names:
 * getAttribute and getValue read, setAttribute, putValue and setValue write, and removeAttribute
 * and removeValue delete, all on the same table.
 */
package com.valvotix.session;

import java.util.Hashtable;

public class WapSession
{
  private Hashtable hash;
  
  public WapSession()
  {
    this.hash = new Hashtable();
  }
  
  public void destroy()
  {
    this.hash.clear();
  }
  
  public void removeAttribute(Object key)
  {
    this.hash.remove(key);
  }
  
  public void removeValue(Object key)
  {
    this.hash.remove(key);
  }
  
  public Object getAttribute(Object key)
  {
    return getValue(key);
  }
  
  public void setAttribute(Object key, Object value)
  {
    setValue(key, value);
  }
  
  public Object getValue(Object key)
  {
    return this.hash.get(key);
  }
  
  public void putValue(Object key, Object value)
  {
    setValue(key, value);
  }
  
  /**
   * Hashtable rejects a null key or value with NullPointerException; a second put for the same key
   * replaces the earlier value.
   */
  public void setValue(Object key, Object value)
  {
    this.hash.put(key, value);
  }
}
