/*
 * Supplies a default value for a substitution key and ignores the key text itself. A value given
 * to the constructor or to setDefaultValue takes precedence. Otherwise the value is read from
 * Config under a key built from the data's context name, and a missing entry throws
 * CRSSubstitutionSyntaxException. canDo accepts only keys that contain a colon, and getPrefix is
 * empty.
 */
package com.evneren.eportal.redirection.replacement;

import com.evneren.eportal.config.Config;
import com.evneren.eportal.redirection.replacement.variable.SubstituterData;
import com.evneren.eportal.redirection.util.exception.CRSException;
import com.evneren.eportal.redirection.util.exception.CRSSubstitutionSyntaxException;

public class DefaultValueSubstituter implements Substituter
{
   private String m_defaultValue = null;

	private static String DEFAULT_VALUE_CONFIG = "substituter.default.value";

	/**
	 * Returns this same object rather than a new one, so a default set through setDefaultValue is
	 * seen by every caller holding the instance.
	 */
	public Substituter getInstance()
	{
		return this;
	}

	public StringBuffer getValue(StringBuffer key, SubstituterData data) throws CRSException
	{
	   // With a fixed default the data argument is never read, and the config lookup is skipped.
	   if( m_defaultValue != null )
      {
         return new StringBuffer(m_defaultValue);
      }

      String context = data.getContext().getName();

      String value = lookupDefaultValue(context);

		return new StringBuffer(value);
	}

	public String getValue(String key, SubstituterData data) throws CRSException
	{
	   if( m_defaultValue != null )
      {
         return m_defaultValue;
      }

      String context = data.getContext().getName();

      String value = lookupDefaultValue(context);

		return value;
	}

	/**
	 * @param context the context name used as prefix of the config key
	 * @return the configured default value
	 */
	private String lookupDefaultValue(String context) throws CRSSubstitutionSyntaxException
	{
	   String value = null;
	   // For a context named "portal" the key is "portal.substituter.default.value".
	   String key = context + "." + DEFAULT_VALUE_CONFIG;
		value = Config.getConfig().getProperty(key);

		// A missing entry throws, and the message names the full key that was looked up.
		if( value == null )
		{
		   value = new StringBuffer("Error - This DefaultValueSubstituter")
                .append(" requires a value for the config key ")
                .append(key)
                .toString();

		   throw new CRSSubstitutionSyntaxException(value);
		}

		return value;
	}

   /**
    * @see com.evneren.eportal.redirection.replacement.Substituter#getPrefix()
    */
   public String getPrefix()
   {
      return "";
   }

   /**
    * @see com.evneren.eportal.redirection.replacement.Substituter#canDo(java.lang.StringBuffer)
    */
   public boolean canDo(StringBuffer paramStringBuffer)
   {
      // True only when a colon appears anywhere in the buffer: "a:b" passes, "ab" does not.
      if( paramStringBuffer.indexOf(":") != -1 )
      {
         return true;
      }
      else
      {
         return false;
      }

   }

   /**
    * @see com.evneren.eportal.redirection.replacement.Substituter#canDo(java.lang.String)
    */
   public boolean canDo(String paramString)
   {
      if( paramString.indexOf(":") != -1 )
      {
         return true;
      }
      else
      {
         return false;
      }

   }

   /**
    * @param defaultValue The defaultValue to set.
    */
   public void setDefaultValue(String defaultValue)
   {
      m_defaultValue = defaultValue;
   }

   /**
    * @return Returns the defaultValue.
    */
   public String getDefaultValue()
   {
      return m_defaultValue;
   }

   /**
    * Passing null here leaves the config lookup in force.
    */
   public DefaultValueSubstituter(String defaultValue)
   {
      setDefaultValue(defaultValue);
   }

	public DefaultValueSubstituter()
	{

	}
}
