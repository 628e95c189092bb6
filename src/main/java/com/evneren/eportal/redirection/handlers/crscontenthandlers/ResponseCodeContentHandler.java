/*
 * Rewrites the numeric HTTP status of a response using a find/replace rule. run passes the
 * response object to applyResponseCodeReplacement. That method builds a Comparison from the
 * ResponseCodeDefinition's find value, replace value, substituter and flags, and applies it to the
 * status code as decimal text. It then stores the parsed result back as the response code. run's
 * result reports whether the comparison made a replacement.
 */
package com.evneren.eportal.redirection.handlers.crscontenthandlers;

import com.evneren.eportal.redirection.control.data.ProxyRequest;
import com.evneren.eportal.redirection.data.ResponseCodeDefinition;
import com.evneren.eportal.redirection.replacement.Comparison;
import com.evneren.eportal.redirection.util.debug.CRSDebug;
import com.evneren.eportal.redirection.util.debug.DebugError;
import com.evneren.eportal.redirection.util.exception.CRSException;

public class ResponseCodeContentHandler extends CRSContentHandler {
   public boolean run(ProxyRequest aRequest, ProxyRequest aResponse) throws CRSException
   {
      if (CRSDebug.getDebug().willLog(DebugError.STATUS))
         CRSDebug.getDebug().logMessage(DebugError.STATUS, getClass().getName(), "run",
                                        "Start-Handler");

      boolean applied = applyResponseCodeReplacement(aResponse);
      
      if (CRSDebug.getDebug().willLog(DebugError.STATUS))
         CRSDebug.getDebug().logMessage(DebugError.STATUS, getClass().getName(), "run",
                                        "Stop-Handler");

      return applied;
   }
   
   private boolean applyResponseCodeReplacement(ProxyRequest aRequest)
   {
      String status = "";
      // Each getter call goes through getResponseCodeDefinition, which casts the stored
      // definition, so a definition of another type fails here with a ClassCastException.
      String findValue = getResponseCodeDefinition().getFindValue();
      String replaceValue = getResponseCodeDefinition().getReplaceValue();
      Comparison replacement = Comparison.getInstance(findValue, replaceValue);
      replacement.setSecondaryProcessor(getResponseCodeDefinition().getSubstituter());
      replacement.setSubstituteFlag(getResponseCodeDefinition().getSubstituteFlag());
      replacement.setMatchCase(getResponseCodeDefinition().getMatchCase());
      
      String replacedResponseCode = "";

     
      // The status is matched as text, so a code of 404 is compared as the string "404" against
      // the find value.
      replacedResponseCode = 
         replacement.doReplacements(String.valueOf(aRequest.getResponseCode()));
      
      boolean replaceFlag = replacement.getReplaceFlag();

      status = "Status : " + replaceFlag;
      
      if (CRSDebug.getDebug().willLog(DebugError.MINOR))
         CRSDebug.getDebug().logMessage(DebugError.MINOR, getClass().getName(), "processResponseCode",
                                        "Response Code: " + aRequest.getResponseCode() + 
                                        " Changed to " + replacedResponseCode + " Against comparison ft= " + findValue
                                     + " rt = " + replaceValue + " " + status); 
              
      // The code is changed only when the comparison reports a replacement; otherwise the response
      // keeps its original status.
      if(replaceFlag){
         if(replacedResponseCode != null) {
            try {
               // Parsing as a double and then casting accepts results such as " 302.0 ", which is
               // trimmed to 302.0 and becomes 302. Fractions are truncated, so "301.9" becomes
               // 301. Values beyond int range are clamped by the cast to Integer.MAX_VALUE or
               // Integer.MIN_VALUE.
               aRequest.setResponseCode((int)Double.parseDouble(replacedResponseCode.trim()));
            } catch (NumberFormatException e) {
               // An unparsable result is only logged. The response code stays unchanged, yet the
               // method still returns true because replaceFlag was set.
               if (CRSDebug.getDebug().willLog(DebugError.MINOR))
                  CRSDebug.getDebug().logMessage(DebugError.MINOR, getClass().getName(), "processResponseCode",
                                               "Number Format Exception caught while procssing responseCode: " +
                                               replacedResponseCode, e);
            }
         }
      }
      
      return replaceFlag;
   }
      
   /**
    * Binds the handler to the ResponseCodeDefinition that supplies the rule's find and replace
    * values and its flags.
    */
   public ResponseCodeContentHandler(ResponseCodeDefinition aDefinition)
   {
      super(aDefinition);
   }
   
   public ResponseCodeContentHandler() { }
   
   private ResponseCodeDefinition getResponseCodeDefinition()
   {
      return (ResponseCodeDefinition)getDefinition();
   }
}
