/*
 * Holds a string key paired with a PortalValueHolder value. Constructors store plain strings or
 * any Serializable as holders, and enforceType can convert the held value to a given primitive
 * type by parsing it again from its string form.
 */
package com.evneren.eportal.component;

import com.evneren.eportal.type.PortalValueHolder;
import com.evneren.type.ETType;

import java.io.Serializable;

public class FieldValue 
   implements Serializable
{
   private PortalValueHolder m_value = null;
   private String m_stringRep;
   private String m_key;
   
   public void enforceType( ETType type )
   {
      // Converts only when there is a value, the target type differs from the value's type, and
      // that type is primitive.
      if(  getValue() != null && 
           type != null && 
          !type.equals(getValue().getType()) && 
           type.isPrimitive() == true)
      {
         try 
         {
            // Builds the new holder from the type's begin element, the old value's string and the
            // type's end element; a parse failure keeps the old value.
            setValue(PortalValueHolder.makeFromStringRep(type.getBeginElement()
                  + getValue().stringValue() + type.getEndElement()));
         }
         catch(Exception e)
         {
            // leave the value unchanged
         }
      }
   }
   
   /**
	 * Gets the value as a string.
	 **/
	public String getStringValue()
	{
		String strVal = null;
        if (m_value != null) 
		{
			try 
			{
				strVal = m_value.stringValue();
			}
			catch (Exception e)
			{
				// just return null
			}
        }
		return strVal;
	}
   
    public PortalValueHolder getValue()
    {
        return m_value;
    }
    
    public void setValue(PortalValueHolder value)
    {
        m_value = value;
	}
	
	public void setValue(String value)
	{
		m_value = new PortalValueHolder(value);
	}
    
    public String getKey()
    {
        return m_key;
    }
    
    public void setKey(String key)
    {
        m_key = key;
    }

	public FieldValue(String key)
	{
		super();
		this.setKey(key);
	}
	
	public FieldValue(String key, String value)
	{
		this(key);
		this.setValue(value);
	}
	
	public FieldValue(String key, Serializable value)
	{
		this(key);
		// A holder is stored as it is, null leaves the value null, and any other object is wrapped
		// with the ETType the type manager finds for it.
		if(value instanceof PortalValueHolder)
			this.setValue((PortalValueHolder) value);
		else if(value != null)
		{
			/* the value was not a PortalValueHolder.  Figure out what the 
			   ETType of the value is and repackage it. */
			ETType ptvaluesType = PortalValueHolder.getTypeManager().
				getTypeForObject(value);
			setValue(new PortalValueHolder(value, ptvaluesType));
		}
	}
}
