package com.evneren.eportal.redirection.handlers.crscontenthandlers;

import com.evneren.eportal.redirection.control.data.ProxyData;
import com.evneren.eportal.redirection.control.data.ProxyRequest;
import com.evneren.eportal.redirection.data.ReplacementObjectDefinition;
import com.evneren.eportal.redirection.handlers.CRSHandler;
import com.evneren.eportal.redirection.util.exception.CRSException;

/**
 * Abstract superclass of all ContentHandlers which execute at the "content"
 * execution context.
 * <p>
 * The concrete subclasses implement the <tt>run</tt> method to perform the
 * inline replacement on the target object.
 */
public abstract class CRSContentHandler extends CRSHandler {

    /**
     * Casts both arguments to ProxyRequest and delegates to the
     * ProxyRequest variant of <tt>run</tt>.
     */
    public boolean run(ProxyData request, ProxyData response) throws
            CRSException {
        // Both arguments must actually be ProxyRequest instances. Any other ProxyData makes this
        // cast throw ClassCastException.
        return run (( ProxyRequest )request, ( ProxyRequest )response);
    }

    /**
     * ContentHandler subclasses must implement this method as outlined in the
     * documentation for CRSHandler for the run method.
     *
     * @param request the HTTP request currently being handled
     * @param response the HTTP response being constructed before it is returned to the client
     * @return <code>true</code> if an inline replacement still needs to occur <code>false</code>otherwise
     * @exception CRSException
     */
    public abstract boolean run(ProxyRequest request,
                                ProxyRequest response) throws CRSException;

    /**
     * Constructors are not inherited. A subclass that wants the factory to pass it its definition
     * needs its own public constructor taking either the definition's exact class or
     * ReplacementObjectDefinition.
     */
    public CRSContentHandler(ReplacementObjectDefinition myDef) {
        super(myDef);
    }

    public CRSContentHandler() {
        super();
    }

}
