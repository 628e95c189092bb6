/*
 * Writes a request log entry for the "log" token of a shim expression and always yields an empty
 * string, so the expression adds no text. When the argument is a RequestLogger and the token is
 * named "log", the single token argument is passed as the message. The message goes to the logger
 * together with the app request taken from the CRSContext found in the CompositeContext. Both
 * willService methods let a caller match this node to RequestLogger arguments.
 */
package com.evneren.eportal.redirection.replacement.shim.nodes;

import com.evneren.eportal.redirection.control.data.ProxyRequest;
import com.evneren.eportal.redirection.replacement.shim.CRSContext;
import com.evneren.eportal.redirection.replacement.shim.CompositeContext;
import com.evneren.eportal.redirection.replacement.shim.RequestLogger;
import com.evneren.eportal.redirection.replacement.shim.ShimContext;
import com.evneren.eportal.redirection.replacement.shim.ShimException;
import com.evneren.eportal.redirection.replacement.shim.ShimProcessorNode;
import com.evneren.eportal.redirection.replacement.shim.ShimSyntaxException;
import com.evneren.eportal.redirection.replacement.shim.ShimToken;
import com.evneren.eportal.redirection.replacement.shim.ShimUtility;

import java.util.Collection;
import java.util.Iterator;

public class RequestLoggerProcessorNode implements ShimProcessorNode {
    private static final String LOGGER = "log";

    /**
     * Consumes exactly one token from the iterator; the argument must be a ShimUtility or the cast
     * throws ClassCastException.
     */
    public Object process(ShimContext con, Iterator tokens, Object argument) throws ShimException {
        ShimToken token = (ShimToken) tokens.next();
        ShimUtility utility = (ShimUtility) argument;
        return evaluateUtility(con, token, utility);
    }

    private Object evaluateUtility(ShimContext con, ShimToken token, ShimUtility utility) throws ShimException {
        Object result = "";
        if (utility instanceof RequestLogger) result = evaluateLogger(con, token, (RequestLogger) utility);
        return result;
    }

    /**
     * Any token name other than "log" is ignored and still returns an empty string; for "log", con
     * must be a CompositeContext.
     */
    private Object evaluateLogger(ShimContext con, ShimToken token, RequestLogger logger) throws ShimException {
        String tokenName = (String) token.getToken();
        String result = "";
        if (tokenName.equals(LOGGER)) {
            writeLogEntry(token, logger, (CompositeContext) con);
        }
        return result;
    }

    private void writeLogEntry(ShimToken token, RequestLogger logger, CompositeContext con) throws ShimSyntaxException {
        //use composite context to get all information for associated message
        Collection args = token.getArguments();

        // Exactly one argument is accepted; a token with zero or two arguments throws
        // ShimSyntaxException quoting its expression.
        if (args.size() == 1) {
            CRSContext ctx = (CRSContext) con.findContext(CRSContext.class);
            ProxyRequest req = (ProxyRequest) ctx.getAppRequest();
            // Collection has no indexed access, so the sole argument is read through toArray and
            // cast to String.
            String author = (String) args.toArray()[0];
            logger.log(req, author);
        } else
            throw new ShimSyntaxException("Error in expression : ' " + token.getExpression() + " ' RequestLogger requires one argument - a message added to the log file. ");
    }

    public boolean willService(Object argument) {
        boolean result = false;
        if (argument instanceof RequestLogger) result = true;
        return result;
    }

    public Class willService() {
        return RequestLogger.class;
    }
}
