package com.evneren.eportal.redirection.handlers.crsrequesthandlers;

import com.evneren.eportal.loginproxy.client.LPSFactoryOverseer;
import com.evneren.eportal.loginproxy.impl.LPSAuthenticationServiceAdapter;
import com.evneren.eportal.redirection.control.data.ProxyRequest;
import com.evneren.eportal.redirection.replacement.variable.VariableDataPopulatorFactory;
import com.evneren.eportal.redirection.util.debug.CRSDebug;
import com.evneren.eportal.redirection.util.debug.DebugError;
import com.evneren.eportal.redirection.util.exception.CRSException;
import com.evneren.eportal.session.SessionContext;
import com.evneren.eportal.user.Actor;

/**
 *
 *  Instead of hard coding a session and complex prefs substitution, a
 *  redirection type has been added to specifically make sure that the
 *  LPS user is set correctly
 */
public class LPSUserRequestHandler extends CRSRequestHandler
{

    /**
     * This is the master method to set the user
     *
     * @param _r    The request, but not the one we'll be using
     * @param _appR Pretty much empty for now
     * @return      Whether the LPS authentication has been initialized
     * @exception CRSException    When a processing has to stop
     */
    public boolean run(ProxyRequest _r, ProxyRequest _appR)
    throws CRSException
    {
        if (CRSDebug.getDebug().willLog(DebugError.STATUS))
        {
            CRSDebug.getDebug().logMessage(
                    2,
                    this.getClass().getName(),
                    "run",
                    "Start-Handler");
        }

        // first set the enportal user
        boolean res = setLPSActor(_r);

        // The LPS user is set, now we need to make sure the
        // infrastructure has been initialized right.
        res = initializeLPSAuthentication();

        // If an actor has been generated, over ride any user
        // information that has been set...
        _appR.setUser(_r.getUser());




        if (CRSDebug.getDebug().willLog(DebugError.STATUS))
        {
            CRSDebug.getDebug().logMessage(
                2,
                this.getClass().getName(),
                "run",
                "Stop-Handler");
        }
        return res;
    }

    /**
     * Sets up a new enportal actor.  If there is an existing actor, it
     * will be overwritten.
     *
     * @param _r    This is here for now, it's the User Request
     * @return      Has a user actor been generated
     */

    private boolean setLPSActor(ProxyRequest _r)
    {
        boolean ret = false;
        SessionContext sCtx = (SessionContext) getSubstituter().getContext().getValue("enportalsession");

        if (sCtx != null)
        {
            Actor enportalUser = sCtx.getActor();
            if (enportalUser != null)
            {
                
                LPSFactoryOverseer.getOverseer().setSessionContext(sCtx);
                
                if (CRSDebug.getDebug().willLog(DebugError.STATUS))
                {
                    CRSDebug.getDebug().logMessage(
                            2,
                            this.getClass().getName(),
                            "setLPSActor",
                            "Setting enportal user to "+enportalUser.toString());
                }

                VariableDataPopulatorFactory.populateShortcut(enportalUser, getSubstituter());
                _r.setUser(enportalUser.toString());

                ret = true;
            }
        }
        return ret;
    }
    
    
    private boolean initializeLPSAuthentication()
    {
        boolean ret = false;
        
        SessionContext sCtx = (SessionContext) getSubstituter().getContext().getValue("enportalsession");
        
        if (sCtx != null)
        {
            LPSAuthenticationServiceAdapter lps = (LPSAuthenticationServiceAdapter) sCtx.getLPSAuthenticationService();
            lps.initialize();
            ret = true;
        }
        return ret;
        
    }
    
}
