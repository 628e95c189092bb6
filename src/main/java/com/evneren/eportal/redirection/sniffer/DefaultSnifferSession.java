/*
 * Keeps the sniffed requests of one session in a size-managed map, along with the session's
 * creation time and a session key. addRequest stores each request under getId().toString(), while
 * getRequest and deleteRequest pass their argument straight to the map. A caller must therefore
 * look a request up by that same string to find it.
 */
package com.evneren.eportal.redirection.sniffer;

import com.evneren.eportal.redirection.util.collection.SizeManagedMap;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.Map;

public class DefaultSnifferSession implements SnifferSession
{
  private Date      m_creationDate;
  private Map       m_requestContainer;
  private static final String DEFAULT_SESSIONKEY = "default";
  private String m_sessionKey = DEFAULT_SESSIONKEY;

  // Public Memeber functions
  public Date getCreationDate()
  {
    return m_creationDate;
  }

  public boolean deleteAllRequests()
  {
    m_requestContainer.clear();
    return true;
  }

  public boolean deleteRequest(Object ID)
  {
    return (m_requestContainer.remove(ID) != null);
  }

  public void addRequest(SnifferRequest request)
  {
    String requestID = request.getId().toString();
    m_requestContainer.put(requestID, request);
  }

  public Collection getAllRequests()
  {
    // Copies the values into a fresh list, so a caller can change the result without touching the
    // session's map.
    ArrayList list = new ArrayList();
    Iterator iterator = m_requestContainer.values().iterator();
    while (iterator.hasNext())
    {
      Object obj = iterator.next();
      list.add(obj);
    }

    return list;
  }

  public SnifferRequest getRequest(Object requestID)
  {
    return (SnifferRequest) m_requestContainer.get(requestID);
  }

  public Object getSessionKey()
  {
    return this.m_sessionKey;
  }

  public void setSessionKey(String sessionKey)
  {
    this.m_sessionKey = sessionKey;
  }

  // Constructors
  public DefaultSnifferSession(String sessionKey)
  {
    m_requestContainer = new SizeManagedMap(75);
    m_creationDate = new Date();
    // The key is set last, through the setter, so the "default" initial value is replaced even
    // when the argument is null.
    setSessionKey(sessionKey);
  }
}
