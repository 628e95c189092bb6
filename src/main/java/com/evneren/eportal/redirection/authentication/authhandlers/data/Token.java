/*
 * Describes one token: its actor, its endpoint parts (host, port, URI, protocol), and its type,
 * attribute and value, each read back through the inherited substitute step. An encoder object may
 * be attached, but only its class name is exposed. TokenDefinition keeps these in lists and hands
 * each one its substituter when added.
 */
package com.evneren.eportal.redirection.authentication.authhandlers.data;

import com.evneren.eportal.redirection.data.SubstitutingDefinition;

public class Token
  extends SubstitutingDefinition
{
  private String m_actor;
  private String m_host;
  private String m_port;
  private String m_uri;
  private String m_protocol;
  private String m_type;
  private String m_attribute;
  private String m_value;
  /**
   * Left null until setEncoder(Object) is called; while it is null, getEncoder reports an empty
   * string.
   */
  private Object m_encoder = null;

  public Token()
  {
    m_actor = "";
    m_host = "";
    // The port is kept as text, so no numeric range is checked.
    m_port = "";
    m_uri = "";
    m_protocol = "";
    m_type = "";
    m_attribute = "";
    m_value = "";
  }

  public void setEncoder(Object o) {
    m_encoder = o;
  }

  // Ignored; the encoder is only set through setEncoder(Object).
  public void setEncoder(String encoderName)
  {
  }

  public String getEncoder()
  {
    String encoder = "";
    if ( m_encoder != null )
    {
      // Reports the fully qualified runtime class name of the attached object, not the object
      // itself.
      encoder = m_encoder.getClass().getName();
    }
    return encoder;
  }

  public void setValue(String value)
  {
    m_value =value;
  }

  public String getValue()
  {
    return substitute(m_value);
  }

  public void setAttribute(String attribute)
  {
    m_attribute =attribute;
  }

  public String getAttribute()
  {
    return substitute(m_attribute);
  }

  public void setType(String type)
  {
    m_type =type;
  }

  public String getType()
  {
    return substitute(m_type);
  }

  public void setProtocol(String protocol)
  {
    m_protocol =protocol;
  }

  public String getProtocol()
  {
    return substitute(m_protocol);
  }

  public void setUri(String uri)
  {
    m_uri =uri;
  }

  public String getUri()
  {
    return substitute(m_uri);
  }

  public void setPort(String port)
  {
    m_port =port;
  }

  public String getPort()
  {
    return substitute(m_port);
  }

  public void setHost(String host)
  {
    m_host =host;
  }

  public String getHost()
  {
    return substitute(m_host);
  }

  public void setActor(String actor)
  {
    m_actor =actor;
  }

  public String getActor()
  {
    return substitute(m_actor);
  }
}
