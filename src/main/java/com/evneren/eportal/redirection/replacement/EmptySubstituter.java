/*
 * Always yields an empty string, whatever default was set or configured, because both getValue
 * overloads are overridden. canDo and getPrefix are inherited, so it still accepts only keys
 * containing a colon.
 */
package com.evneren.eportal.redirection.replacement;

import com.evneren.eportal.redirection.replacement.variable.SubstituterData;
import com.evneren.eportal.redirection.util.exception.CRSException;

/**
 * Returns an empty string rather than a default value.
 */
public class EmptySubstituter extends DefaultValueSubstituter
{
   private static final String EMPTY = "";

	/**
    * @see com.evneren.eportal.redirection.replacement.Substituter#getValue(java.lang.StringBuffer, com.evneren.eportal.redirection.replacement.variable.SubstituterData)
    */
   public StringBuffer getValue(StringBuffer paramStringBuffer, SubstituterData paramData)
         throws CRSException
   {
      // The data is never read, so no context name or config entry is needed.
      return new StringBuffer(EMPTY);
   }

   /**
    * @see com.evneren.eportal.redirection.replacement.Substituter#getValue(java.lang.String, com.evneren.eportal.redirection.replacement.variable.SubstituterData)
    */
   public String getValue(String paramString, SubstituterData paramData) throws CRSException
   {
      return EMPTY;
   }

}
