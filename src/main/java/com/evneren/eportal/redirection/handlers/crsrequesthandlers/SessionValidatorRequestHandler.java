package com.evneren.eportal.redirection.handlers.crsrequesthandlers;

import com.evneren.eportal.redirection.control.data.ProxyRequest;
import com.evneren.eportal.redirection.cookie.CRSCookie;
import com.evneren.eportal.redirection.replacement.variable.VariableDataPopulatorFactory;
import com.evneren.eportal.redirection.util.debug.CRSDebug;
import com.evneren.eportal.redirection.util.debug.DebugError;
import com.evneren.eportal.redirection.util.exception.CRSException;
import com.evneren.eportal.redirection.validators.SessionIdException;
import com.evneren.eportal.redirection.validators.SessionValidator;
import com.evneren.eportal.session.SessionContext;
import com.evneren.eportal.util.EnportalURLEncoder;

/**
 * Handles Session validation of request
 */
public class SessionValidatorRequestHandler extends CRSRequestHandler {

    /**
     * Validates the session of the request and copies its session id to the
     * other request.
     *
     * @param rc the request to validate
     * @param otherRc the request that receives the session id
     * @return true if a session was found
     */
    public boolean run(ProxyRequest rc, ProxyRequest otherRc)
    throws CRSException {    
    
        if (CRSDebug.getDebug().willLog(DebugError.STATUS)) {
            CRSDebug.getDebug().logMessage(DebugError.STATUS, this.getClass().getName(), "run", "Start-Handler");
        }
	
	// rc's session id is copied to otherRc before either exception below is thrown, so otherRc
	// carries it even when the ruleset is stopped.
	boolean haveSession = validateSession(rc);
        otherRc.setSessionId(rc.getSessionId());

	// No session
	//
        if (!haveSession) {
            // stop processing ruleset
	    //
            throw new SessionIdException("Session Not found/expired", rc, null);

        } else {
            //make sure something is in the file part if not
            //send them to the PD page as it means they have just
            //logged on and we should let them in
            //
            String file = rc.getPath();
            // A null, empty or bare "/" path means the user has just logged on; the exception
            // stops the ruleset and sends them to the PD page instead of proxying.
            if (file == null || file.length() == 0 || file.trim().equals("/")) {
                throw new SessionIdException("Redirect to pd servlet condition detected", rc, null);
            }//end if
        } //end else has session

        if (CRSDebug.getDebug().willLog(DebugError.STATUS)) {
            CRSDebug.getDebug().logMessage(DebugError.STATUS, this.getClass().getName(), "run", "Stop-Handler");
        }
        return haveSession;
    
    }//end method


    /**
     * This method sees if our session still exists and if so loads it
     *
     * @param rc the request to check
     * @return true if a session exists or was validated
     */
    private boolean validateSession(ProxyRequest rc) throws CRSException {
        // A session already attached to rc counts as valid without looking at the cookie.
        boolean haveSession = false;
        String sessionId = null;

        // Check for an existing session in the context request.
	//
        if (rc.getSession() != null) {
	    // Do nothing, we have an existing session id
	    //
            haveSession = true;
            
        } else {

	    // Try to get id from actual session cookie
	    //
            CRSCookie cookie = (CRSCookie) rc.getCookies().get("enPortal_sessionid");

	    //found the cookie
	    //
            if(cookie != null) {
		// The session id comes only from the "enPortal_sessionid" cookie and is URL-decoded before
		// it is validated.
		sessionId = EnportalURLEncoder.decode(cookie.getValue());
                if (CRSDebug.getDebug().willLog()) {
                    CRSDebug.getDebug().logMessage(DebugError.STATUS, this.getClass().getName(), "validateSession", 
                    "Session Cookie Found value:" + sessionId + " Validating Session");
		}

                //
                //If there is a sessionId try validating it
                //
                SessionValidator sv = new SessionValidator(sessionId);
                // Only this result decides whether run() lets the request through; the context and
                // session id below are set whatever it returns.
                haveSession = sv.validate();

                //get the validated session context
                //
                SessionContext sc = sv.getSessionContext();

                if (CRSDebug.getDebug().willLog()) {
                    CRSDebug.getDebug().logMessage(DebugError.STATUS, this.getClass().getName(), "validateSession", "Session is valid");
		}
	    
		//populate the Variable Data references
		//
		VariableDataPopulatorFactory.populateShortcut(sc,getSubstituter());

		// rc keeps the decoded id, which run() then copies to the other request.
		rc.setSessionId(sessionId);

            } else {
				if (CRSDebug.getDebug().willLog(DebugError.MAJOR)) {
                    CRSDebug.getDebug().logMessage(DebugError.MAJOR, this.getClass().getName(), "validateSession", 
                    "Session Cookie not Found");
				}
             } //end if else cookie found
	    
        } //end else no session
	
        // False only when rc had no session and either the cookie was missing or validate()
        // returned false.
        return haveSession;
        	
    } //end method
}
