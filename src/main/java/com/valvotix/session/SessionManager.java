/*
 * Lazily created singleton keeping two tables keyed by session id: one maps the id to a request
 * number parsed from a string, the other to a WapSession attribute store. createSessionid fills
 * both tables; removing by id clears both, while removing by request number clears only the number
 * mappings and leaves the WapSessions in place.
 */
package com.valvotix.session;

import java.util.Enumeration;
import java.util.Hashtable;

public class SessionManager
{
  private Hashtable connections;
  private Hashtable sessions;
  private static SessionManager manager;
  
  public WapSession getWapSession(String sessionid)
  {
    return (WapSession)sessions.get(sessionid);
  }
  
  public void removeSessionid(long req_info)
  {
    // iterate over a copy so entries can be removed from the live table
    Hashtable connCopy = (Hashtable)connections.clone();
    for (Enumeration en = connCopy.keys(); en.hasMoreElements();)
    {
      String key = (String)en.nextElement();
      // Reading from the live table is valid here, because only the current key has been removed
      // so far; several ids sharing the same number are all removed, e.g. ids "a" and "b" both
      // mapped to 7 go when 7 is passed.
      long val = ((Long)connections.get(key)).longValue();
      if (req_info == val) {
        connections.remove(key);
      }
    }
  }
  
  public void removeSessionid(String sessionid)
  {
    connections.remove(sessionid);
    sessions.remove(sessionid);
  }
  
  public long getSessionid(String sessionid)
    throws Exception
  {
    Long req_num = (Long)connections.get(sessionid);
    // An unknown id is an error here, whereas getWapSession simply returns null.
    if (req_num == null) {
      throw new Exception("Session ID was not found!");
    }
    return req_num.longValue();
  }
  
  public void createSessionid(String sessionid, String req_num)
  {
    // new Long(String) throws NumberFormatException for non-numeric input, which happens before
    // either table is changed.
    connections.put(sessionid, new Long(req_num));
    sessions.put(sessionid, new WapSession());
  }
  
  /**
   * Synchronized so that concurrent first calls create only one instance.
   */
  public static synchronized SessionManager getInstance()
  {
    if (manager == null) {
      manager = new SessionManager();
    }
    return manager;
  }
  
  private SessionManager()
  {
    this.sessions = null;
    this.connections = null;
    
    this.connections = new Hashtable();
    this.sessions = new Hashtable();
  }
}
