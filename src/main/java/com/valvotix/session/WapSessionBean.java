/*
 * Bean that finds its WapSession through the shared SessionManager, using the device id as the
 * session id.
 */
package com.valvotix.session;

public class WapSessionBean
{
  private String deviceid;
  
  public WapSession getWapSession()
  {
    // Returns null when no session was created for this id; an unset deviceid makes Hashtable.get
    // throw NullPointerException.
    return 
      SessionManager.getInstance().getWapSession(deviceid);
  }
  
  public String getDeviceid()
  {
    return deviceid;
  }
  
  public void setDeviceid(String deviceid)
  {
    this.deviceid = deviceid;
  }
}
