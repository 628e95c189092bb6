/*
 * A Map.Entry that holds a key and a value and keeps a reference to the SizeManagedMap that made
 * it. equals and hashCode compare and hash only the key and the value, counting null as equal to
 * null and hashing it as 0.
 */
package com.evneren.eportal.redirection.util.collection;

import java.util.Map;

class SimpleEntry implements Map.Entry
{
  private final SizeManagedMap map;
  private Object m_value;
  private Object m_key;

  /**
   * Returns the previous value. The constructor also uses this method to set the initial value.
   */
  public Object setValue( Object value )
  {
    Object old = m_value;
    m_value = value;
    return old;
  }

  public int hashCode() {
    // For example, key "a" (hash 97) with a null value gives 97 ^ 0 = 97.
    return (getKey()==null ? 0 : getKey().hashCode()) ^
       (getValue()==null ? 0 : getValue().hashCode());
  }

  public boolean equals(Object e) {
    // The argument is cast to Map.Entry, so passing a non-entry throws ClassCastException and
    // passing null throws NullPointerException.
    return (getKey()==null ?
       ((Map.Entry)e).getKey()==null : getKey().equals(((Map.Entry)e).getKey()))
       && (getValue()==null ?
       ((Map.Entry)e).getValue()==null : getValue().equals(((Map.Entry)e).getValue()));
  }

  public Object getValue() {
    return m_value;
  }

  public Object getKey() {
     return m_key;
  }

  public SimpleEntry( SizeManagedMap hm, Object key, Object value )
  {
      m_key = null;
      m_value = null;
      this.map = hm;

      // Set the key
      m_key = key;

      // Set the value
      setValue(value);
  }

}
