/*
 * Stores a message type and a parameter map given at construction, and answers parameter lookups
 * from that map.
 */
package com.evneren.eportal.message;

import java.util.Map;

/**
 * Standard message.
 * @see Message
 */

public class MessageImpl implements Message{
  private Map m_params;
  private String m_type;

  public Object getParameter(String name, Object defaultValue){
    Object result = getParameter(name);
    // A name that is absent or mapped to null also gets the default.
    if(result == null){
      result = defaultValue;
    }
    return result;
  }

  public Object getParameter(String name){
    // Values are cast to String, so a value of any other type throws ClassCastException.
    return (String) m_params.get(name);
  }

  public String getType(){
    return m_type;
  }

  public Map getParameters(){
    return m_params;
  }

  public MessageImpl(String type, Map params){
    m_type = type;
    m_params = params;
  }
}
