package com.evneren.eportal.redirection.replacement;

import com.evneren.eportal.redirection.replacement.variable.SubstituterData;
import com.evneren.eportal.redirection.util.exception.CRSException;

/**
 * Instead of the parent's literal "${" and "}", the key is wrapped in the start and stop tokens of
 * the processor passed in data.
 */
class DollarCurlyIdentitySubstituter extends IdentitySubstituter
{

   public Substituter getInstance()
   {
      return this;
   }

   public StringBuffer getValue(StringBuffer key, SubstituterData data) throws CRSException
   {
   	   String str = applyDataTokens( key.toString(), data );

      return new StringBuffer(str);
   }

   public String getValue(String key, SubstituterData data) throws CRSException
   {
      return applyDataTokens( key, data );
   }

	private String applyProcessorTokens(String str, SubstituterProcessor proc)
	{
		String startToken = proc.getStartToken();
		String stopToken = proc.getStopToken();
		return wrapWithTokens( str, startToken, stopToken);
	}

   /**
       * applyDataTokens wraps the string with the start and stop
       * tokens of the processor found in the data under "PROCESSOR".
       * @param str - the string we're playing with/
 	  * @param incomingData - the data passing through...
       * @return String - the modified string
       */
   private String applyDataTokens(String str, SubstituterData incomingData)
   {
      // data must hold a SubstituterProcessor under "PROCESSOR". A missing entry leads to a
      // NullPointerException in applyProcessorTokens, and another type leads to a
      // ClassCastException.
      SubstituterProcessor proc = (SubstituterProcessor) incomingData.get( "PROCESSOR" );
	return applyProcessorTokens( str, proc );
   }

   /**
       * wrapWithTokens - wraps the string with the given
       * start and stop tokens.
       *
       * @param str - The original string to be wrapped
       * @return String - the resulting string
       */
   private String wrapWithTokens(String str, String startToken, String stopToken)
   {
      // A null token is concatenated as the text "null".
      String quoteVal = startToken + str + stopToken ;

      return quoteVal;

   }
}
