/*
 * A CRSContext registered under the name "lps" that reads its setup from the "lps.substituter"
 * config key. Each substituter processor it creates is inspected, and every AuthSubstituter in it
 * is told not to run its resolver; other substituters are left as the superclass built them.
 */
package com.evneren.eportal.redirection.authentication;

import com.evneren.eportal.redirection.replacement.Substituter;
import com.evneren.eportal.redirection.replacement.SubstituterProcessor;
import com.evneren.eportal.redirection.replacement.shim.CRSContext;
import com.evneren.eportal.redirection.replacement.variable.SubstituterData;

import java.util.Collection;
import java.util.Iterator;

public class LPSContext extends CRSContext {

  private static final String LPS_CONFIG_STRING="lps.substituter";
  private static final String LPS_PROCESSORNAME = "lps";

  public SubstituterProcessor createSubstituterProcessor(SubstituterData sd) {
    SubstituterProcessor sp = super.createSubstituterProcessor(sd);
    Collection subs = sp.getSubstituters();
    Iterator it = subs.iterator();
    while(it.hasNext()) {
      Substituter s = (Substituter)it.next();
      // Only AuthSubstituter instances are changed.
      if(s instanceof AuthSubstituter) {
        ((AuthSubstituter)s).setRunResolver(false);
      }
    }
    return sp;
  }
  /**
   * Standard Constructor
   */
  public LPSContext() {
    // Name and config key are set after the superclass constructor runs.
    super();
    setName(LPS_PROCESSORNAME);
    setConfig(LPS_CONFIG_STRING);
  }
}
