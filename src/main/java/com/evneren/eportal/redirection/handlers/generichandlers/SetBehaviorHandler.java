/*
 * Copies the retrieval-method flags and an HTTP proxy setting from a SetBehavior definition onto
 * both the input and the output ProxyData. run delegates to updateBehavior and always returns
 * true. A flag is applied only when the definition marks it as set, so unset flags leave the
 * data's current setting alone.
 */
package com.evneren.eportal.redirection.handlers.generichandlers;

import com.evneren.eportal.redirection.control.data.ProxyData;
import com.evneren.eportal.redirection.data.ReplacementObjectDefinition;
import com.evneren.eportal.redirection.data.SetBehavior;
import com.evneren.eportal.redirection.util.debug.CRSDebug;
import com.evneren.eportal.redirection.util.debug.DebugError;
import com.evneren.eportal.redirection.util.exception.CRSException;

public class SetBehaviorHandler extends GenericHandler {
    
    /**
     * Always returns true, so this handler never stops the chain.
     */
    public boolean run(ProxyData inputReplacementData, ProxyData outReplacementData) throws CRSException {
        if (CRSDebug.getDebug().willLog(DebugError.STATUS)) {
            CRSDebug.getDebug().logMessage(DebugError.STATUS,
                    this.getClass().getName(),
                    "run",
                    "Start");
        }
        
        boolean result = true;
        updateBehavior(inputReplacementData, outReplacementData);
        
        
        if (CRSDebug.getDebug().willLog(DebugError.STATUS)) {
            CRSDebug.getDebug().logMessage(DebugError.STATUS,
                    this.getClass().getName(),
                    "run",
                    "Stop");
        }
        
        return result;
    }
    
    private void updateBehavior(ProxyData inputReplacementData, ProxyData outReplacementData) {
        // Shadows the inherited myDef field with the same object cast to SetBehavior. A handler
        // built with any other definition type fails here.
        SetBehavior myDef = (SetBehavior)this.myDef;

        

        // Each ...FlagSet check tells "not configured" apart from "configured false". Only a
        // configured flag is written, with its value, to both objects, and the later checks follow
        // the same pattern.
        if(myDef.isJsRedirectFlagSet()){
    		if(CRSDebug.getDebug().willLog()){
    			CRSDebug.getDebug().logMessage(DebugError.STATUS, this.getClass().getName(), "updateBehavior", "Setting JsRedirect behavior to "+myDef.isJsRedirectFlag());
    		}
    		inputReplacementData.setRetrievalMethod(ProxyData.USE_JSREDIRECT, myDef.isJsRedirectFlag());
    		outReplacementData.setRetrievalMethod(ProxyData.USE_JSREDIRECT, myDef.isJsRedirectFlag());
    	}
        if(myDef.is301RedirectFlagSet()){
    		if(CRSDebug.getDebug().willLog()){
    			CRSDebug.getDebug().logMessage(DebugError.STATUS, this.getClass().getName(), "updateBehavior", "Setting 301 behavior to "+myDef.is301RedirectFlag());
    		}
    		inputReplacementData.setRetrievalMethod(ProxyData.USE_301REDIRECT, myDef.is301RedirectFlag());
    		outReplacementData.setRetrievalMethod(ProxyData.USE_301REDIRECT, myDef.is301RedirectFlag());
    	}
    	if(myDef.isDirectFlagSet()){
    		if(CRSDebug.getDebug().willLog()){
    			CRSDebug.getDebug().logMessage(DebugError.STATUS, this.getClass().getName(), "updateBehavior", "Setting Direct behavior to "+myDef.isDirectFlag());
    		}
    		inputReplacementData.setRetrievalMethod(ProxyData.USE_DIRECT, myDef.isDirectFlag());
			outReplacementData.setRetrievalMethod(ProxyData.USE_DIRECT, myDef.isDirectFlag());
    	}
    	if(myDef.isCookieFlagSet()){
    		if(CRSDebug.getDebug().willLog()){
    			CRSDebug.getDebug().logMessage(DebugError.STATUS, this.getClass().getName(), "updateBehavior", "Setting Cookie behavior to "+myDef.isCookieFlag());
    		}
    		inputReplacementData.setRetrievalMethod(ProxyData.USE_COOKIE, myDef.isCookieFlag());
    		outReplacementData.setRetrievalMethod(ProxyData.USE_COOKIE, myDef.isCookieFlag());
    	}
    	if(myDef.isLocal302RedirectFlagSet()){
    		if(CRSDebug.getDebug().willLog()) {
    			CRSDebug.getDebug().logMessage(DebugError.STATUS,
    					this.getClass().getName(),
    					"updateBehavior",
    					"Setting 302RedirectFlag to "+myDef.isLocal302RedirectFlag());
    		}
    		inputReplacementData.setRetrievalMethod(ProxyData.USE_LOCAL302, myDef.isLocal302RedirectFlag());
    		outReplacementData.setRetrievalMethod(ProxyData.USE_LOCAL302, myDef.isLocal302RedirectFlag());
        }
    	
    	// The proxy value has three cases. An empty string keeps the current proxy, "none" clears
    	// the proxy host on both objects, and any other string is passed to setHttpProxy on both
    	// objects.
    	String host = myDef.getProxyConnect();
    	
    	if(host.equals("")){
    		return;
    	}else if(host.equals("none")){
			// The early return after clearing the host makes sure setHttpProxy is not called with
			// the literal "none".
			inputReplacementData.getConnectionParameters().setHttpProxyHost(null);
    		outReplacementData.getConnectionParameters().setHttpProxyHost(null);
			return;
    	}
		
		inputReplacementData.getConnectionParameters().setHttpProxy(host);
		outReplacementData.getConnectionParameters().setHttpProxy(host);
		
    }
    
    /**
     * The definition must be a SetBehavior, because updateBehavior casts to that type.
     */
    public SetBehaviorHandler(ReplacementObjectDefinition replacementObjectDefinition) {
        super(replacementObjectDefinition);
    }
    
    
}
