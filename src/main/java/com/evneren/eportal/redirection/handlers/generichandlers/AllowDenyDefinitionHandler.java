package com.evneren.eportal.redirection.handlers.generichandlers;

import com.evneren.eportal.redirection.control.data.ProxyData;
import com.evneren.eportal.redirection.data.AllowDenyDefinition;
import com.evneren.eportal.redirection.data.ReplacementObjectDefinition;
import com.evneren.eportal.redirection.replacement.Comparison;
import com.evneren.eportal.redirection.util.debug.CRSDebug;
import com.evneren.eportal.redirection.util.debug.DebugError;
import com.evneren.eportal.redirection.util.exception.AllowDenyException;
import com.evneren.eportal.redirection.util.exception.CRSException;

/**
 * Runs the Allow/Deny handler to perform security access rules as it changes
 * modes - It answers 'yes' or 'no' and only throws an AllowDenyException if the mode is 'deny' and
 * access was denied.
 *
 */
public class AllowDenyDefinitionHandler extends GenericHandler {
    /**
     * Starting value for every check. Because it is false, a null user, component or URL, or a
     * definition type not handled in checkAccess, gives no access.
     */
    static boolean DEFAULT_RETURN = false;

    /**
     * Performs the access check on the incoming ProxyData input
     * 
     * Returns the result of the access check; in deny mode a failed check
     * throws an AllowDenyException instead.
     * 
     * input - ProxyData - Information from the browser
     * output - ProxyData - Response from the server
     */
    public boolean run(ProxyData input, ProxyData output) throws CRSException {
        if (CRSDebug.getDebug().willLog(DebugError.STATUS))
            CRSDebug.getDebug().logMessage(DebugError.STATUS, this.getClass().getName(), "run", "Start");
        boolean accessState = true;

        accessState = checkAccess(input,output);
        // Only DENY_MODE turns a refusal into an AllowDenyException. In any other mode the false
        // result is simply returned to the caller.
        if (accessState == false && getAllowDenyDefinition().getMode() == AllowDenyDefinition.DENY_MODE) {
            throw new AllowDenyException("Access denied", input, null);
        }
        
        // end method
        if (CRSDebug.getDebug().willLog(DebugError.STATUS))
            CRSDebug.getDebug().logMessage(DebugError.STATUS, this.getClass().getName(), "run", "Stop");
        return accessState;
    }

    private boolean checkAccess(ProxyData input,ProxyData output) {
    	boolean accessState = DEFAULT_RETURN;
    	
    	if (getAllowDenyDefinition().getType() == AllowDenyDefinition.URL_TYPE) {
    		accessState = checkUrl(input,output);
    	} else if (getAllowDenyDefinition().getType() == AllowDenyDefinition.COMPONENT_TYPE) {
    		accessState = checkComponent(input,output);
    	} else if (getAllowDenyDefinition().getType() == AllowDenyDefinition.USER_TYPE) {
    		accessState = checkUser(input,output);
    	} else if (getAllowDenyDefinition().getType() == AllowDenyDefinition.VALIDATE_TYPE) {
    		accessState = checkComponentDefault(input,output);
    	}

        if (CRSDebug.getDebug().willLog(DebugError.STATUS))
            CRSDebug.getDebug().logMessage(DebugError.STATUS, this.getClass().getName(), "checkAccess", "CheckAccess returns "+accessState);

        return accessState;
    }
    
    private boolean checkComponentDefault(ProxyData input,ProxyData output) {
    	boolean accessState = DEFAULT_RETURN;
    	
    	if (input.getComponent()!=null) {
    		//TODO: If the component is not found, what happens?
    	}
    	
    	return accessState;
    }

    private boolean checkComponent(ProxyData input,ProxyData output) {
    	boolean accessState = DEFAULT_RETURN;
    	
    	accessState = matchesExpression(input.getComponent());
    	
    	return accessState;
    }

    /**
     * Compares the text with the definition's expression, honouring its match-case setting. A null
     * value returns DEFAULT_RETURN without the deny inversion.
     */
    private boolean matchesExpression(String buffer) {
    	boolean accessState = DEFAULT_RETURN;
    	
    	if (buffer!=null) {
    		String expression = getAllowDenyDefinition().getExpression();
        	if (CRSDebug.getDebug().willLog(DebugError.STATUS))
                CRSDebug.getDebug().logMessage(DebugError.STATUS, this.getClass().getName(), "checkAccess", "Comparing "+buffer+" against "+expression);
        	Comparison compare = Comparison.getInstance(expression);
    		compare.setMatchCase(getAllowDenyDefinition().getMatchCase());

    		accessState = compare.isMatch(buffer);
        		
    		//return the opposite if mode = deny
    		if (getAllowDenyDefinition().getMode() == AllowDenyDefinition.DENY_MODE) {
    			// In deny mode a match means refusal, so the result is flipped: a matching value
    			// gives false and a non-matching value gives true.
    			accessState = accessState ? false : true;
    		}
    	}
    	
    	return accessState;
    }

    private boolean checkUser(ProxyData input,ProxyData output) {
    	boolean accessState = DEFAULT_RETURN;
    	
    	accessState = matchesExpression(input.getUser());
    	
    	return accessState;
    }
    
    private boolean checkUrl(ProxyData input,ProxyData output) {
    	boolean accessState = DEFAULT_RETURN;
    	
    	accessState = matchesExpression(input.toUrl());

    	return accessState;
    }
    
    // Constructors
    /**
     * Initializes the allow/deny handler with the specified AllowDenyDefinition
     * object
     * 
     * myDef - ReplacementObjectDefinition - The definition data
     */
    public AllowDenyDefinitionHandler(ReplacementObjectDefinition myDef) {
        super(myDef);
    }

    /**
     * The definition must be an AllowDenyDefinition. Any other type passed to the constructor
     * fails with ClassCastException on first use.
     */
    private AllowDenyDefinition getAllowDenyDefinition() {
        return (AllowDenyDefinition) getDefinition();
    }

}
