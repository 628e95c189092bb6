/*
 * Authentication step that reports failure on every run, so AuthHandler throws the definition's
 * failure exception class when one is configured.
 */
package com.evneren.eportal.redirection.authentication.authhandlers;

import com.evneren.eportal.redirection.control.data.ProxyData;
import com.evneren.eportal.redirection.data.ReplacementObjectDefinition;
import com.evneren.eportal.redirection.util.exception.CRSException;

public class CRSAuthHandler extends AuthHandler
{

   public boolean run(ProxyData in, ProxyData out) throws CRSException
   {
      return false;
   }
   public CRSAuthHandler(ReplacementObjectDefinition def){
      super(def);
   }
}
