/*
 * Holds the settings of a TCP connection as they were configured, mostly as raw strings. The host,
 * port, destination host and destination port getters pass the stored text through the inherited
 * substitute method before using it. Time to live and client address are kept as typed objects.
 */
package com.evneren.eportal.redirection.socket;

import java.util.Date;

public class TCPConnectionDefinition extends ConnectionDefinition
{

  private java.util.Date timeToLive;

  public void setTimeToLive( String s )
  {
    // Parses with the Date(String) constructor, which throws IllegalArgumentException for text it
    // cannot read.
    Date d = new Date( s );
    setTimeToLive( d );
  }

  public void setTimeToLive( java.util.Date d )
  {
    timeToLive = d;
  }

  public java.util.Date getTimeToLive()
  {
    return timeToLive;
  }

  public void setClientIp( String s )
  {
  }

  private java.net.InetAddress clientIp;

  public void setClientIp( java.net.InetAddress ia )
  {
    clientIp = ia;
  }

  public java.net.InetAddress getClientIp()
  {
    return clientIp;
  }

  private java.net.InetAddress selfAddr;

  private String destPortString;

  public void setDestPort( String s )
  {
    destPortString = s;
  }

  public int getDestPort()
  {
    // The substituted text is read as a Double, so "8080.9" gives 8080 because intValue truncates.
    // Text that is not a number gives -1 instead of an exception.
    String portString = substitute( destPortString );
    try
    {
      Double portNumber = new Double( portString );
      return portNumber.intValue();
    }
    catch ( NumberFormatException ne )
    {
      return -1;
    }
  }

  private String destHost;

  public void setDestHost( String s )
  {
    destHost = s;
  }

  public String getDestHost()
  {
    return substitute( destHost );
  }


  private String portString;

  public void setPort( String s )
  {
    portString = s;
  }

  public int getPort()
  {
    // Uses the same rule as getDestPort: "443" gives 443, and "abc" gives -1.
    String port = substitute( portString );
    try
    {
      Double portNumber = new Double( port );
      return portNumber.intValue();
    }
    catch ( NumberFormatException ne )
    {
      return -1;
    }
  }

  private String host;

  public void setHost( String s )
  {
    host = s;
  }

  public String getHost()
  {
    return substitute( host );
  }

  private java.net.InetAddress destAddr;
  private String connectionType;

  public void setConnectionType( String s )
  {
    connectionType = s;
  }

  public String getConnectionType()
  {
    return connectionType;
  }

}
