/*
 * Puts a key back into its ${...} form instead of resolving it, so "user" becomes "${user}" and
 * the placeholder passes through unchanged. canDo accepts every key, and getPrefix is unsupported.
 */
package com.evneren.eportal.redirection.replacement;

import com.evneren.eportal.redirection.replacement.variable.SubstituterData;
import com.evneren.eportal.redirection.util.exception.CRSException;

public class IdentitySubstituter implements Substituter
{

   public Substituter getInstance()
   {
      return this;
   }

   public StringBuffer getValue(StringBuffer key, SubstituterData data) throws CRSException
   {
       return new StringBuffer(getValue(key.toString(), data));
   }

   public String getValue(String key, SubstituterData data) throws CRSException
   {
      // Data is never read, so the result depends only on the key.
      return new StringBuffer().append("${").append(key).append("}").toString();
   }

   /**
    * @see com.evneren.eportal.redirection.replacement.Substituter#getPrefix()
    */
   public String getPrefix()
   {
      // Any call throws, so callers must not ask this substituter for a prefix.
      throw new UnsupportedOperationException("Method getPrefix() not supported.");
   }

   /**
    * @see com.evneren.eportal.redirection.replacement.Substituter#canDo(java.lang.StringBuffer)
    */
   public boolean canDo(StringBuffer paramStringBuffer)
   {
      // Accepts any key, including one without a colon, unlike DefaultValueSubstituter.
      return true;
   }

   /**
    * @see com.evneren.eportal.redirection.replacement.Substituter#canDo(java.lang.String)
    */
   public boolean canDo(String paramString)
   {
      return true;
   }

}
