/*
 * Resolves shim tokens against a SessionContext. It reads the session id or actor, gets, sets or
 * deletes session attributes, and reads credential details. process hands the iterator to
 * getSessionProperty, which consumes a token; for var or credentials it delegates to a helper that
 * consumes the next token from the same iterator. Credentials come from a CredentialHolder stored
 * as a session attribute, under a key read from configuration when the class is initialized. A
 * wrong argument count raises ShimSyntaxException, and a missing value or unsupported credential
 * parameter raises GenericShimException.
 */
package com.evneren.eportal.redirection.replacement.shim.nodes;

import com.evneren.eportal.config.Config;
import com.evneren.eportal.redirection.replacement.shim.GenericShimException;
import com.evneren.eportal.redirection.replacement.shim.ShimContext;
import com.evneren.eportal.redirection.replacement.shim.ShimException;
import com.evneren.eportal.redirection.replacement.shim.ShimProcessorNode;
import com.evneren.eportal.redirection.replacement.shim.ShimSyntaxException;
import com.evneren.eportal.redirection.replacement.shim.ShimToken;
import com.evneren.eportal.session.CredentialHolder;
import com.evneren.eportal.session.SessionContext;

import java.util.Collection;
import java.util.Iterator;

/**
 * A processor node that retrieves output based on session information based on the
 * content of the ShimToken.
 *
 */
public class SessionProcessorNode implements ShimProcessorNode
{
    /**
     * Keywords are matched case-sensitively against token text; HOST here names the credential
     * host, not a server.
     */
    private static final String SESSION_ID = "id";
    private static final String VARIABLE = "var";
    private static final String VARIABLE_LIST = "varlist";
    private static final String VARIABLE_MAP = "varmap";
    private static final String ACTOR = "actor";
    private static final String GET = "get";
    private static final String SET = "set";
    private static final String DELETE = "delete";
    private static final String CREDENTIALS = "credentials";
    /**
     * This is read once, when the class is initialized, and every credential lookup uses this key
     * to find the CredentialHolder.
     */
    private static final String CREDENTIALS_KEY = 
            Config.getConfig().getProperty("session.credentialsKey");
    private static final String USERNAME = "username";
    private static final String DOMAIN = "domain";
    private static final String HOST = "host";
    private static final String PASSWORD = "password";
    private static final String USERAGENT = "useragent";
    
    /**
     * Retrieve session data based on the content of the ShimToken.
     *
     * @param context ShimContext for this redirection.
     * @param tokens iterator over the tokens.
     * @param obj Object that is being processed at this level of processing.
     * @return Object of the processed data.
     * @exception ShimException thrown from handling objects
     */
    public Object process(ShimContext context, Iterator tokens, Object obj)
    throws ShimException
    {
        // The cast assumes willService returned true for obj.
        SessionContext sc = (SessionContext)obj;
        return getSessionProperty(context, tokens, sc);
    }

    /**
     *  Method implemented from the ShimProcessorNode definition.
     */
    public boolean willService(Object obj)
    {
        return willService().isInstance(obj);
    }
    
    /**
     *  Method implemented from the ShimProcessorNode definition.
     */
    public Class willService()
    {
        // The class is loaded lazily and cached in a static field shared by all instances.
        if (sessionContextClass == null)
            sessionContextClass = loadClass("com.evneren.eportal.session.SessionContext");
        return sessionContextClass;
    }
    
    private Object getSessionProperty(ShimContext context, Iterator tokens,
            SessionContext sc)
    throws ShimException
    {
        Object property = null;
        ShimToken token = (ShimToken)tokens.next();
        String param = (String)token.getToken();
        // An unknown keyword at this level returns null, whereas an unknown credential parameter
        // throws.
        if (param.equals(SESSION_ID))
        {
            // The session token is returned in its string form.
            property = sc.getToken().toString();
        }
        else if (param.equals(VARIABLE))
        {
           // The result is returned at once because the helper has already consumed its own token.
           return getSessionVariable(context, tokens, sc);
        }
        else if (param.equals(CREDENTIALS))
        {
            return getCredentialProperty(context, tokens, sc);
        }
        else if (param.equals(ACTOR))
        {
            property = sc.getActor();
        }
        return property;
    }
    
    private Object getSessionVariable(ShimContext context, Iterator tokens,
        SessionContext sessionContext)
    throws ShimException
    {
        Object result = null;
        ShimToken token = (ShimToken)tokens.next();
        String param = (String)token.getToken();
        String varID = null;
        if (param.equals(GET))
        {
            // get needs exactly one argument, the attribute name, and a missing attribute is an
            // error rather than null.
            Collection args = token.getArguments();
            if (args.size() != 1)
            {
                throw new ShimSyntaxException("Error in expression : ' " +
                    token.getExpression() + " ' " + GET + 
                    " ' requires a single argument. ");
            }
            // toArray()[0] takes the first argument in the collection's iteration order.
            varID = (String)args.toArray()[0];
            result = sessionContext.getAttribute(varID);
            if (result == null)
            {
                throw new GenericShimException("Error in expression : ' " +
                    token.getExpression() + " ' " + varID + 
                    " ' is not defined in session. ");
            }
        }
        else if (param.equals(SET))
        {
            // set needs a name and then a value, both cast to String; for arguments x and 5,
            // attribute x becomes the string 5 and true is returned.
            Collection args = token.getArguments();
            if (args.size() != 2)
            {
                throw new ShimSyntaxException("Error in expression : ' " +
                    token.getExpression() + " ' " + SET + 
                    " ' requires two arguments. ");
            }
            Object[] argArray = args.toArray();
            String varName = (String)argArray[0];
            String varValue = (String)argArray[1];
            sessionContext.setAttribute(varName, varValue);
            // set and delete have no value of their own, so success is reported as Boolean true.
            result = new Boolean(true);
        }
        else if (param.equals(DELETE))
        {
            Collection args = token.getArguments();
            if (args.size() != 1)
            {
                throw new ShimSyntaxException("Error in expression : ' " +
                    token.getExpression() + " ' " + DELETE + 
                    " ' requires a single argument. ");
            }
            String varID2 = (String)args.toArray()[0];
            // Existence is checked first, so deleting an undefined attribute raises an error
            // instead of doing nothing.
            Object o = sessionContext.getAttribute(varID2);
            if (o == null)
            {
                throw new GenericShimException("Error in expression : ' " +
                    token.getExpression() + " ' " + varID2 + 
                    " ' is not defined in session. ");
            }
            sessionContext.removeAttribute(varID2);
            result = new Boolean(true);
        }
        else
        {
            // Any other word is read as an attribute name, so var foo acts like var get(foo).
            // Attributes named get, set or delete can only be read through get.
            varID = param;
            result = sessionContext.getAttribute(varID);
            if (result == null)
            {
                throw new GenericShimException("Error in expression : ' " +
                    token.getExpression() + " ' " + varID + 
                    " ' is not defined in session. ");
            }
        }
        return result;
    }
    
    private Object getCredentialProperty(ShimContext context, Iterator tokens,
            SessionContext sessionContext)
    throws ShimException
    {
        Object result = null;
        ShimToken token = (ShimToken)tokens.next();
        String param = (String)token.getToken();
        String varID = null;
        // The holder is fetched before the keyword is examined, and every branch below
        // dereferences it.
        CredentialHolder ch = (CredentialHolder)sessionContext.
            getAttribute(CREDENTIALS_KEY);
        if (param.equals(GET))
        {
            Collection args = token.getArguments();
            if (args.size() != 1)
            {
                throw new ShimSyntaxException("Error in expression : ' " +
                    token.getExpression() + " ' " + GET + 
                    " ' requires a single argument. ");
            }
            // Uses the same one-argument rule as session get, but reads the named property from
            // the credential holder.
            varID = (String)args.toArray()[0];
            result = ch.getProperty(varID);
            if (result == null)
            {
                throw new GenericShimException("Error in expression : ' " +
                    token.getExpression() + " ' " + varID + 
                    " ' is not defined in credentials. ");
            }
        }
        else if (param.equals(USERNAME))
        {
            // Username and domain both come from the holder's user.
            result = ch.getUser().getID();
        }
        else if (param.equals(DOMAIN))
        {
            result = ch.getUser().getDomain();
        }
        else if (param.equals(HOST))
        {
            result = ch.getHost();
        }
        else if (param.equals(PASSWORD))
        {
            result = ch.getPassword();
        }
        else if (param.equals(USERAGENT))
        {
            result = ch.getUserAgent();
        }
        else
        {
            // An unsupported credential parameter raises an error, unlike an unknown session
            // keyword.
            throw new GenericShimException("Error in expression : ' " +
                token.getExpression() + " ' " + param + 
                " ' is not a supported parameter in credentials. ");
        }
        return result;
    }
    
    static Class loadClass(String className)
    {
        try
        {
            // Class.forName uses the caller's class loader and initializes the class if needed.
            return Class.forName(className);
        }
        catch (ClassNotFoundException interableToLoadTheClass)
        {
            // A missing class is reported as a linkage error.
            throw new NoClassDefFoundError(interableToLoadTheClass.getMessage());
        }
    }
    
    /** Class definition for this shim processor node. */
    static Class sessionContextClass;
}
