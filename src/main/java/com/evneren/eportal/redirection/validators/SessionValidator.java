/*
 * Checks a session id against session services and looks up its context, with the id settable
 * after construction. Constructors without a service create a new SessionServicesWrapper, and
 * those without an id use the empty string.
 */
package com.evneren.eportal.redirection.validators;

import com.evneren.eportal.session.SessionContext;
import com.evneren.eportal.session.wrapper.SessionServicesWrapper;

public class SessionValidator extends AValidator {
    String sessionId = "";
    SessionContext m_context = null;
    SessionServicesWrapper m_myService = null;

    public SessionValidator(SessionServicesWrapper myService, String sessid) {
        m_myService = myService;
        setSessionId(sessid);
    }

    public SessionValidator(String sessid) {
        this(new SessionServicesWrapper(), sessid);
    }

    public SessionValidator(SessionServicesWrapper myService) {
        this(myService, "");
    }

    public SessionValidator() {
        this(new SessionServicesWrapper(), "");
    }

    public boolean validate() {
        return m_myService.isValidSession(getSessionId());
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String s) {
        sessionId = s;
    }

    /**
     * Catches the session wrapper's own SessionIdException, not the validators class of that name,
     * and turns it into null, so a rejected id and a lookup returning null both give null.
     */
    public SessionContext getSessionContext() {
        SessionContext sc = null;

        try {
            sc = m_myService.getSession(getSessionId());
        }
        catch (com.evneren.eportal.session.wrapper.SessionIdException ex) {
            return null;
        }

        return sc;
    }

}
