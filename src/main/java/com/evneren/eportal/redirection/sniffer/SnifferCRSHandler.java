package com.evneren.eportal.redirection.sniffer;

import com.evneren.eportal.redirection.control.data.ProxyData;
import com.evneren.eportal.redirection.control.data.ProxyRequest;
import com.evneren.eportal.redirection.data.ReplacementObjectDefinition;
import com.evneren.eportal.redirection.handlers.generichandlers.GenericHandler;
import com.evneren.eportal.redirection.replacement.shim.CRSContext;
import com.evneren.eportal.redirection.replacement.shim.CompositeContext;
import com.evneren.eportal.session.SessionContext;

/**
 * An implementation of a sniffer handler that gets notified with
 * information about a request processed
 * by the replacement engine.
 *
 */
public class SnifferCRSHandler extends GenericHandler
{

    /**
     * The class is looked up lazily and cached across all handlers. Concurrent first calls may
     * both look it up, and each stores the same Class.
     */
    static Class cachedCrsContextClass;

    /**
     * Similar to Class.forName but throws a NoClassDefFoundError instead of the checked exception
     * @throws NoClassDefFoundError
     * @see Class#forName(java.lang.String)
     */
    static Class classForName(String name)
    {
        try
        {
            return Class.forName(name);
        } catch (ClassNotFoundException e)
        {
            // This turns the checked exception into an Error, so a missing class fails the request
            // instead of being handled.
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    /**
     * Gets called when the sniffer handler gets activated on
     * a given request.
     * @param  input Proxy input request
     * @param  output Proxy output request
     * @return A boolean true if in successful operation.
     */
    public boolean run(ProxyData input, ProxyData output)
    {
        boolean status = true;
        SessionContext session = input.getSession();
        // get the active sniff session
        SnifferManager sman = new SnifferManager(session);
        SnifferSession snifferSession = sman.getActiveSniffSession();

        // if there is no session, then define one 
        if (snifferSession == null)
        {
            // A new session is created only when none is active. Setting it through the
            // one-argument setter also registers it in the session store.
            snifferSession = sman.createSnifferSession();
            sman.setActiveSniffSession(snifferSession);
        }

        // take out the request and the response from a request control data.
        CompositeContext context =
            (CompositeContext) output.getSubstituter().getContext();

        if (cachedCrsContextClass == null)
        {
            cachedCrsContextClass = classForName("com.evneren.eportal.redirection.replacement.shim.CRSContext");
        }

        // This assumes the composite context always contains a CRSContext, because the result is
        // used without a null check.
        CRSContext crsContext =
            (CRSContext) context.findContext(cachedCrsContextClass);

        ProxyRequest re;
        ProxyRequest rq;

        // take the request and response proxy data
        rq = (ProxyRequest) crsContext.getRequest();
        re = (ProxyRequest) crsContext.getResponse();

        // add a request to the snifferSession.
        DefaultSnifferRequest sniffRequest =
            new DefaultSnifferRequest(rq, re);
        // Each processed request is recorded as a request/response pair in the active sniffer
        // session.
        snifferSession.addRequest(sniffRequest);
        // This always returns true.
        return status;
    }

    /**
     * A constructor for setting the definition within a handler
     * @param definition The definition for this Definition object
     */
    public SnifferCRSHandler(ReplacementObjectDefinition definition)
    {
        super(definition); 
    }
}
