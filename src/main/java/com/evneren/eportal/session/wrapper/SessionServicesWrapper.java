/*
 * Resolves a raw session ID string into a session or an actor through the registry's session
 * service, and turns each missing piece into a SessionIdException. getSession builds an
 * authentication token from the ID and looks the session up. getActor adds null checks on the
 * session and its actor, and isValidSession reduces getActor to a boolean. extendLease repeats the
 * service, token and lookup steps of getSession but discards the session it finds.
 */
package com.evneren.eportal.session.wrapper;

import com.evneren.eportal.executive.ServiceRegistry;
import com.evneren.eportal.redirection.util.debug.CRSDebug;
import com.evneren.eportal.session.AuthenticationToken;
import com.evneren.eportal.session.SessionContext;
import com.evneren.eportal.session.SessionPackageToolkit;
import com.evneren.eportal.session.SessionService;
import com.evneren.eportal.user.Actor;

public class SessionServicesWrapper
{
    /**
     * A null session and a session without an actor raise the same cause-less exception, so a
     * caller cannot tell the two apart.
     */
    public Actor getActor(String sessionID) throws SessionIdException
    {
        Actor actor;

        SessionContext session = getSession(sessionID);
        if ( session == null )
            throw new SessionIdException();

        actor = session.getActor();
        if ( actor == null )
            throw new SessionIdException();

        return actor;
    }

    /**
     * Returns whatever lookupSession returns, which may be null. Only a missing service or a token
     * that cannot be built raises here.
     */
    public SessionContext getSession(String sessionID)
                                   throws SessionIdException
    {
        SessionService sessionService =
          ServiceRegistry.getSessionService();
        if (sessionService == null) throw new SessionIdException();

        // create an authtoken from the sessionID
        if (CRSDebug.getDebug().willLog())
        {
            CRSDebug.getDebug().logMessage("Creating AuthToken for session");
        }
        AuthenticationToken authToken =
          SessionPackageToolkit.makeAuthenticationToken(sessionID);

        if (authToken == null) throw new SessionIdException();

        // and lookup the users session
        return sessionService.lookupSession(authToken);
    }

    public void extendLease(String sessionID)
                                       throws SessionIdException
    {
        SessionService sessionService =
          ServiceRegistry.getSessionService();
        if (sessionService == null) throw new SessionIdException();

        // create an authtoken from the sessionID
        AuthenticationToken authToken =
          SessionPackageToolkit.makeAuthenticationToken(sessionID);
        if (authToken == null) throw new SessionIdException();

        // and lookup the users session
        sessionService.lookupSession(authToken);
    }

    /**
     * Only SessionIdException is caught; any other runtime exception from the lookup propagates to
     * the caller instead of yielding false.
     */
    public boolean isValidSession(String sessionID)
    {
        boolean valid = true;
        try
        {
            getActor(sessionID);
        }
        catch (com.evneren.eportal.session.wrapper.SessionIdException exc)
        {
            valid = false;
        }
        return valid;
    }
}
