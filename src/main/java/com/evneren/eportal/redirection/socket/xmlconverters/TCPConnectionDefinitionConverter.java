/*
 * Copies named XML attribute values onto a TCPConnectionDefinition. setAttribute is the untyped
 * entry point: it casts the target and calls setAttributeByClass. That method first lets the
 * superclass apply its own attributes, then matches the name case-insensitively against this
 * class's seven attribute names and calls the matching setter. toObject supplies a fresh
 * definition for the superclass to fill, and producesType reports the class it builds.
 */
package com.evneren.eportal.redirection.socket.xmlconverters;

import com.evneren.eportal.loginproxy.xml.ConversionException;
import com.evneren.eportal.redirection.data.xmlconverters.ReplacementObjectDefinitionConverter;
import com.evneren.eportal.redirection.socket.TCPConnectionDefinition;

public class TCPConnectionDefinitionConverter extends ReplacementObjectDefinitionConverter
{
  private static final String ATT_CLIENTIP = "clientIP";
  private static final String ATT_TIMETOLIVE = "timeToLive";
  private static final String ATT_DESTPORT = "destPort";
  private static final String ATT_DESTHOST = "destHost";
  private static final String ATT_PORT = "port";
  private static final String ATT_HOST = "host";
  private static final String ATT_TYPE = "type";
  /**
   * Equals the fully qualified name of TCPConnectionDefinition, as returned by producesType.
   */
  private static final String TYPE_NAME = "com.evneren.eportal.redirection.socket.TCPConnectionDefinition";

  public void setAttributeByClass( String name, Object obj, TCPConnectionDefinition conndef )
    throws ConversionException
  {
    // The superclass gets every name first, so an attribute that it and this class both recognize
    // is applied by both. A name matched by neither is silently ignored.
    super.setAttributeByClass( name, obj, conndef );

    if ( name.equalsIgnoreCase( ATT_TYPE ) )
    {
      // Each value is cast to String and stored as text. A value of any other type throws
      // ClassCastException.
      conndef.setConnectionType( ( String ) obj );
    }
    else
    {
      if ( name.equalsIgnoreCase( ATT_HOST ) )
      {
        conndef.setHost( ( String ) obj );
      }
      else if ( name.equalsIgnoreCase( ATT_PORT ) )
      {
        conndef.setPort( ( String ) obj );
      }
      else if ( name.equalsIgnoreCase( ATT_DESTHOST ) )
      {
        conndef.setDestHost( ( String ) obj );
      }
      else if ( name.equalsIgnoreCase( ATT_DESTPORT ) )
      {
        conndef.setDestPort( ( String ) obj );
      }
      else if ( name.equalsIgnoreCase( ATT_TIMETOLIVE ) )
      {
        // The String overload parses the text at once, so an unparsable date fails during
        // conversion rather than later.
        conndef.setTimeToLive( ( String ) obj );
      }
      else if ( name.equalsIgnoreCase( ATT_CLIENTIP ) )
      {
        conndef.setClientIp( ( String ) obj );
      }
    }
  }

  public void setAttribute( String name, Object obj, Object target )
    throws ConversionException
  {
    // A target that is not a TCPConnectionDefinition throws ClassCastException here.
    setAttributeByClass( name, obj,( TCPConnectionDefinition ) target );
  }

  public String producesType()
  {
    return TYPE_NAME;
  }

  public Object toObject()
    throws ConversionException
  {
    // Returns the superclass result after handing it a new, unset definition.
    return toObject( new TCPConnectionDefinition() );
  }
}
