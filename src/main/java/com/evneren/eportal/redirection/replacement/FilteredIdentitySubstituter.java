/*
 * Turns a key into an encoded placeholder instead of a value: "name" becomes START_STRING + "name"
 * + STOP_STRING. These are the same two constants that SubstituterEncodingUtil.encode puts in
 * place of "${" and "}". canDo accepts only keys containing a colon, and getPrefix is empty.
 */
package com.evneren.eportal.redirection.replacement;

import com.evneren.eportal.redirection.replacement.variable.SubstituterData;
import com.evneren.eportal.redirection.util.exception.CRSException;

public class FilteredIdentitySubstituter implements Substituter
{
   private static final String STOP_STRING = "_0x7D";
   private static final String START_STRING = "_0x24_0x7B";

   public Substituter getInstance()
   {
      return this;
   }

   public StringBuffer getValue(StringBuffer key, SubstituterData data) throws CRSException
   {
      // Delegates to the String form, so both overloads produce identical text.
      return new StringBuffer(getValue(key.toString(), data));
   }

   public String getValue(String key, SubstituterData data) throws CRSException
   {
      // The data is ignored, so the output depends only on the key.
      return new StringBuffer().append(START_STRING).append(key).append(STOP_STRING).toString();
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
      // The colon may appear anywhere in the key, not only at its start.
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

}
