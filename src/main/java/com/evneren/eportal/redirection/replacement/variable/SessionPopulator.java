/*
 * Adds session variables to the shared SubstituterData: given a SessionContext, populate stores
 * the session token's string form and the session object under two names, and ignores any other
 * source.
 */
package com.evneren.eportal.redirection.replacement.variable;

import com.evneren.eportal.session.SessionContext;

public class SessionPopulator extends VariableDataPopulator
{

    public boolean willService(Object source)
    {
        boolean isSupported = false;

        if (source instanceof SessionContext) {
            isSupported = true;
        }
        return isSupported;

    }

    private void addSessionValues(SessionContext session) {
        // add the session
        m_source.addValue("ENPORTAL_SESSION", session.getToken().toString());
        m_source.add("ENPORTAL_SESSION_OBJECT", session);
    }

    public SessionPopulator(SubstituterData source)
    {
        super(source);
    }

    public void populate(Object source)
    {
        // A null source fails the instanceof check in willService, so it returns here without
        // touching m_source.
        if (!willService(source)) {
            return;
        }
        addSessionValues((SessionContext)source);
    }

}
