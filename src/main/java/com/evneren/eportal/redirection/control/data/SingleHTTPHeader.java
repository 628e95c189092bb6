package com.evneren.eportal.redirection.control.data;

import java.util.ArrayList;
import java.util.Collection;

//-----------------------------------------------------------------------------
/**
 * A HTTPHeader that can hold only one value. All ValueIndex parameters are ignored.
 */
public class SingleHTTPHeader extends HTTPHeader 
{
   public boolean equals( Object obj )
   {
      // For a SingleHTTPHeader argument, this result is discarded and only the names and values decide.
      boolean result = super.equals( obj );
      
      if ( obj instanceof SingleHTTPHeader )
      {
         // Null names and values are compared without dereferencing them.
         SingleHTTPHeader other = (SingleHTTPHeader)obj;
         result = stringsEqual( other.getName(), getName() ) && stringsEqual( other.getFirstValue(), getFirstValue() );
      }
      
      return result;
   }

   private static boolean stringsEqual( String a, String b )
   {
      return a == null ? b == null : a.equals( b );
   }

   public String getName()
   {
      // The name lives in this class's own field, set by the constructor through setName.
      return m_name;
   }

   public void removeValue( String value )
   {
      throw new UnsupportedOperationException( "remove value is not supported for " + getClass().getName() );
   }

   public void addValue( String value, int valueIndex )
   {
      // The index is ignored and the single value is replaced.
      setValue( value );
   }

   public void addValue( String value )
   {
      setValue( value );
   }

   public int getNumValues()
   {
      // This is always 1, even when the value is null or empty.
      return 1;
   }

   public String getFirstValue()
   {
      return getValue();
   }

   public String getValue( int valueIndex )
   {
      return getValue();
   }

   public Collection getValues()
   {
      ArrayList list = new ArrayList();
      // The list always has exactly one element, which may be null.
      list.add( m_value );
      return list;
   }

   public void replaceValue( String oldValue, String newValue )
   {
      // The old value is not checked, so any call replaces the value.
      setValue( newValue );
   }

   /**
    * getValue
    * 
    * @return String
    */
   public String getValue()
   {
      return m_value;
   }

   /**
    * setValue
    * 
    * @param newValue
    */
   public void setValue( String newValue )
   {
      m_value = newValue;
   }

   /**
    * setName
    * 
    * @param newName The name of the header.
    */
   public void setName( String newName )
   {
      m_name = newName;
   }
   
   //-----------------------------------------------------------------------------
   // CONSTRUCTORS
   //-----------------------------------------------------------------------------

   /** Constructs the SingleHTTPHeader object.
    * @param name The header name
    * @param value The header value
    */
   public SingleHTTPHeader( String name, String value )
   {
      super();

      setName( name );
      setValue( value );
   }
   
   //-----------------------------------------------------------------------------
   // MEMBERS
   //-----------------------------------------------------------------------------

   private String m_value = "";
   private String m_name = "";
}
