/*
 * Carries out authentication setup requested by a shim expression. process takes one token and,
 * when the working object is an AuthUtility, dispatches on the token text to one of four setup
 * calls: Basic or NTLM credentials, for a proxy or for HTTP. Each call receives the ProxyData
 * values stored in the context under "crsinput" and "crsoutput", plus the token's arguments. Basic
 * needs exactly two arguments and NTLM four, otherwise a ShimSyntaxException is thrown. The node
 * always returns an empty string, so its effect lies only in the calls made on AuthUtility.
 */
package com.evneren.eportal.redirection.replacement.shim.nodes;

import com.evneren.eportal.redirection.control.data.ProxyData;
import com.evneren.eportal.redirection.replacement.shim.AuthUtility;
import com.evneren.eportal.redirection.replacement.shim.ShimContext;
import com.evneren.eportal.redirection.replacement.shim.ShimException;
import com.evneren.eportal.redirection.replacement.shim.ShimProcessorNode;
import com.evneren.eportal.redirection.replacement.shim.ShimSyntaxException;
import com.evneren.eportal.redirection.replacement.shim.ShimToken;
import com.evneren.eportal.redirection.replacement.shim.ShimUtility;

import java.util.Iterator;

public class AuthUtilityProcessorNode implements ShimProcessorNode
{

    /**
     * Token texts are matched exactly and case-sensitively. Any other text makes the node do
     * nothing.
     */
    private static final String SETUP_NTLM_PROXY_CRED_FXN = "setupNTLMProxyAuth";
    private static final String SETUP_BASIC_PROXY_CRED_FXN = "setupBasicProxyAuth";
    private static final String SETUP_NTLM_HTTP_CRED_FXN = "setupNTLMHttpAuth";
    private static final String SETUP_BASIC_HTTP_CRED_FXN = "setupBasicHttpAuth";

    public Object process(ShimContext context, Iterator tokens, Object workingObject) throws ShimException
    {
        Object foo = null;
        ShimToken token = (ShimToken) tokens.next();
        ShimUtility utility = (ShimUtility) workingObject;
        foo = invokeUtility(context, token, utility);

        return foo;
    }

    private Object invokeUtility(ShimContext context, ShimToken token, ShimUtility utility) throws ShimException
    {
        // A working object that is not an AuthUtility gives the empty string without the token
        // text being examined.
        Object value = "";
        if (utility instanceof AuthUtility)
        {
            value = invokeAuthUtility(context, token, (AuthUtility) utility);
        }

        return value;
    }

    private Object invokeAuthUtility(ShimContext context, ShimToken token, AuthUtility authUtility) throws ShimException
    {
        String method = (String) token.getToken();
        String rval = "";
        // Both values are read before dispatch, even for an unrecognized method name. A stored
        // value of another type fails the cast with ClassCastException.
        ProxyData crsinput = (ProxyData) context.getValue("crsinput");
        ProxyData crsoutput = (ProxyData) context.getValue("crsoutput");

        if (method.equals(SETUP_NTLM_PROXY_CRED_FXN))
        {
            applyNtlmProxyAuth(crsinput, crsoutput, token, authUtility);
        }
        else if (method.equals(SETUP_BASIC_PROXY_CRED_FXN))
        {
            applyBasicProxyAuth(crsinput, crsoutput, token, authUtility);
        }
        else if (method.equals(SETUP_BASIC_HTTP_CRED_FXN))
        {
            applyBasicHttpAuth(crsinput, crsoutput, token, authUtility);
        }
        else if (method.equals(SETUP_NTLM_HTTP_CRED_FXN))
        {
            applyNtlmHttpAuth(crsinput, crsoutput, token, authUtility);
        }
        // This is the empty string on every path, because the setup methods return nothing and
        // unknown names fall through.
        return rval;
    }

    private void applyBasicHttpAuth(ProxyData crsinput, ProxyData crsoutput, ShimToken token, AuthUtility utility) throws ShimSyntaxException
    {
        // Arguments are passed by position in collection order, so the expression must list them
        // in setupBasicHttpAuth's parameter order. A non-String argument fails its cast.
        Object[] args = token.getArguments().toArray();
        if (args.length == 2)
        {
            utility.setupBasicHttpAuth(crsinput, crsoutput, (String) args[0], (String) args[1]);
        }
        else
        {
            throw new ShimSyntaxException("Error in expression : ' " + token.getExpression() + "' doBasicHttpAuth requires 2 arguments");
        }
    }

    private void applyNtlmHttpAuth(ProxyData crsinput, ProxyData crsoutput, ShimToken token, AuthUtility utility) throws ShimSyntaxException
    {
        Object[] args = token.getArguments().toArray();
        // For example, three arguments skip the call and throw a syntax error quoting the token's
        // expression.
        if (args.length == 4)
        {
            utility.setupNTLMHttpAuth(crsinput, crsoutput, (String) args[0], (String) args[1], (String) args[2], (String) args[3]);
        }
        else
        {
            throw new ShimSyntaxException("Error in expression : ' " + token.getExpression() + "' doNTLMHttpAuth requires 4 arguments");
        }
    }

    private void applyBasicProxyAuth(ProxyData crsinput, ProxyData crsoutput, ShimToken token, AuthUtility utility) throws ShimSyntaxException
    {
        Object[] args = token.getArguments().toArray();
        // The count is checked before any call, so an error leaves crsinput and crsoutput
        // untouched.
        if (args.length == 2)
        {
            utility.setupBasicProxyAuth(crsinput, crsoutput, (String) args[0], (String) args[1]);
        }
        else
        {
            throw new ShimSyntaxException("Error in expression : ' " + token.getExpression() + "' doBasicHttpProxyAuth requires 2 arguments");
        }
    }

    private void applyNtlmProxyAuth(ProxyData crsinput, ProxyData crsoutput, ShimToken token, AuthUtility utility) throws ShimSyntaxException
    {
        Object[] args = token.getArguments().toArray();
        // The four arguments are passed in order to setupNTLMProxyAuth, each cast to String.
        if (args.length == 4)
        {
            utility.setupNTLMProxyAuth(crsinput, crsoutput, (String) args[0], (String) args[1], (String) args[2], (String) args[3]);
        }
        else
        {
            throw new ShimSyntaxException("Error in expression : ' " + token.getExpression() + "' doNTLMHttpProxyAuth requires 4 arguments");
        }
    }

    /**
     * An instanceof test gives the same answer as isInstance on the class from willService(): any
     * AuthUtility implementation passes, and null fails.
     */
    public boolean willService(Object workingObject)
    {
        boolean rval = false;
        if (workingObject instanceof AuthUtility)
        {
            rval = true;
        }
        return rval;
    }

    /**
     * Shared by all instances; it is loaded by name on the first willService() call.
     */
    static Class authUtilityClass = null;

    public Class willService()
    {
        if (authUtilityClass == null)
        {
            authUtilityClass = lookupClass("com.evneren.eportal.redirection.replacement.shim.AuthUtility");
        }
        return authUtilityClass;
    }

    static Class lookupClass(String className)
    {
        try
        {
            return Class.forName(className);
        }
        catch (ClassNotFoundException cnfe)
        {
            NoClassDefFoundError e = new NoClassDefFoundError(cnfe.getMessage());
            throw e;
        }
    }
}
