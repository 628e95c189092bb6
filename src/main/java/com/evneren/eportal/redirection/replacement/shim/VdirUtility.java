/*
 * Looks up a named component for the current session. It reads the session from the context under
 * "enportalsession" and passes it, with the name, to a new ComponentServicesWrapper.
 */
package com.evneren.eportal.redirection.replacement.shim;

import com.evneren.eportal.component.wrapper.ComponentServicesWrapper;
import com.evneren.eportal.session.SessionContext;

public class VdirUtility implements ShimUtility
{
    public Object get(ShimContext context, String componentName) throws ShimSyntaxException
    {
        Object data = null;
        try
        {
            ComponentServicesWrapper componentServicesWrapper = new ComponentServicesWrapper();
            SessionContext session = (SessionContext) context.getValue("enportalsession");
            data = componentServicesWrapper.getComponent(componentName,session);            
        }
        catch (Exception e)
        {
            // Any failure is rethrown as this syntax exception carrying only the component name,
            // including a context value that is not a SessionContext. The cause is not attached.
            throw new ShimSyntaxException(" Unable to retrieve specified component: " + componentName + " ");
        }
        return data;
    }
}
