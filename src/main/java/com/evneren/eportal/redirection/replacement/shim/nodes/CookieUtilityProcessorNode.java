package com.evneren.eportal.redirection.replacement.shim.nodes;

import com.evneren.eportal.component.PWTHTMLChannel;
import com.evneren.eportal.redirection.cookie.CookieService;
import com.evneren.eportal.redirection.replacement.shim.CookieUtility;
import com.evneren.eportal.redirection.replacement.shim.ShimContext;
import com.evneren.eportal.redirection.replacement.shim.ShimException;
import com.evneren.eportal.redirection.replacement.shim.ShimProcessorNode;
import com.evneren.eportal.redirection.replacement.shim.ShimSyntaxException;
import com.evneren.eportal.redirection.replacement.shim.ShimToken;
import com.evneren.eportal.redirection.replacement.shim.ShimUtility;
import com.evneren.eportal.session.SessionContext;

import java.net.URISyntaxException;
import java.util.Collection;
import java.util.Iterator;

/**
 * <p>
 * This class provides node processing capabilities for the shim system. This
 * particular class deals with the CookieUtility class specifically.
 * <p>
 * It handles the get, set and remove cookie functions, checks their
 * arguments and passes them to the CookieService worker of the current
 * channel and session.
 */

public class CookieUtilityProcessorNode implements ShimProcessorNode {
    private static final String REMOVE = "remove";

    private static final String SET = "set";

    private static final String GET = "get";

    private static final String EMPTY_VALUE = "";

    private static final String DEFAULT_VALUE = "null";

    /**
     * <p>
     * Takes the next ShimToken and applies it to the given utility.
     * 
     * @param context
     *            The shim context that can be used to store values and return
     *            values back to the redirection service.
     * @param expressionIterator
     *            Iterator over the shim tokens.
     * @param input
     *            The object returned by the previous node.
     * @throws ShimException
     *             This exception is thrown when Shim specific problems occur.
     * @return The method returns an object.
     */
    public Object process(ShimContext context, Iterator expressionIterator,
            Object input) throws ShimException {
        // Takes exactly one token from the iterator; the input must be a ShimUtility or the cast
        // fails.
        ShimToken shimToken = (ShimToken) expressionIterator.next();
        ShimUtility shimUtility = (ShimUtility) input;
        return applyToUtility(context, shimToken, shimUtility);
    }

    private Object applyToUtility(ShimContext context, ShimToken shimToken,
            ShimUtility shimUtility) throws ShimException {
        // A utility that is not a CookieUtility gives an empty string, not null.
        Object output = EMPTY_VALUE;

        if (shimUtility instanceof CookieUtility) {
            output = applyCookieFunction(context, shimToken, (CookieUtility) shimUtility);
        }

        return output;
    }

    /**
     * This method processes the appropriate cookie function: get, set or
     * remove.
     * 
     * @param context
     *            ShimContext
     * @param shimToken
     *            ShimToken
     * @param cookieUtility
     *            CookieUtility
     * @return Object
     * @throws ShimException
     */
    private Object applyCookieFunction(ShimContext context,
            ShimToken shimToken, CookieUtility cookieUtility)
            throws ShimException {
        String token = (String) shimToken.getToken();
        Object output = EMPTY_VALUE;

        // Names are matched case-sensitively; any other name leaves the result as an empty string.
        if (token.equals(CookieUtilityProcessorNode.GET)) {
            output = getCookie2(context, shimToken, cookieUtility);
        } else if (token.equals(CookieUtilityProcessorNode.SET)) {
            output = setCookie2(context, shimToken, cookieUtility);
        } else if (token.equals(CookieUtilityProcessorNode.REMOVE)) {
            output = removeCookie(context, shimToken, cookieUtility);
        }

        return output;
    }

    /**
     * Needs exactly one argument, the cookie name; any other count throws ShimSyntaxException.
     */
    private Object removeCookie(ShimContext context, ShimToken shimToken,
            CookieUtility cookieUtility) throws ShimSyntaxException {
        Collection args = shimToken.getArguments();
        String result = EMPTY_VALUE;
        if (args.size() != 1) {
            // Error
            throw new ShimSyntaxException("Error in expression : ' "
                    + shimToken.getExpression() + " ' set requires one argument. ");
        }
        String cookiename = (String) args.toArray()[0];
        // The channel and session must be in the context under "enportalchannel" and
        // "enportalsession".
        PWTHTMLChannel channel = (PWTHTMLChannel) context
        .getValue("enportalchannel");
        SessionContext session = (SessionContext) context
        .getValue("enportalsession");
        // Remove and set use only the base URL, while get also appends the channel URI.
        String url = channel.getBaseURL();
        CookieService cookieService;
        // A URISyntaxException is printed and swallowed; the call still returns an empty string.
        try {
            cookieService = CookieService.getInstance();
            cookieService.getWorker(channel, session).removeACookie(url, cookiename);
        } catch (URISyntaxException exce) {
            exce.printStackTrace();
        }
        
        // Removing always yields an empty string, so the expression inserts no text.
        return result;
    }

    /** This method sets a cookie for the channel's base URL.
     * Example:
     * $(util.setCookie2(<cookie1>))
     * can take the cookie1 as string.
     * 
     * @param context
     *            ShimContext
     * @param shimToken
     *            ShimToken
     * @param cookieUtility
     *            CookieUtility
     * @throws ShimSyntaxException
     * @return Object
     */
    private Object setCookie2(ShimContext context, ShimToken shimToken,
            CookieUtility cookieUtility) throws ShimSyntaxException {
        Collection args1 = shimToken.getArguments();
        String result = EMPTY_VALUE;
        if (args1.size() != 1) {
            // Error
            throw new ShimSyntaxException("Error in expression : ' "
                    + shimToken.getExpression() + " ' set requires one argument. ");
        }
        // The single argument is passed whole to setCookie as the cookie string.
        String cookie = (String) args1.toArray()[0];
        PWTHTMLChannel channel = (PWTHTMLChannel) context
                .getValue("enportalchannel");
        SessionContext session = (SessionContext) context
                .getValue("enportalsession");
        String url = channel.getBaseURL();
        CookieService cookieService;
        try {
        cookieService = CookieService.getInstance();
        cookieService.getWorker(channel, session).setCookie(url, cookie);
        
        } catch (URISyntaxException exce) {
            // On a bad URI the cookie is not set, and the result is still an empty string.
            exce.printStackTrace();
        }
        
        return result;

    }

    /**
     * This method returns all cookies of the channel URL, or the cookie of
     * the given name.
     * Example:
     * $(util.getCookie2(<cookie1>))
     * can take the cookie1 as string.
     * 
     * @param context
     *            ShimContext
     * @param shimToken
     *            ShimToken
     * @param cookieUtility
     *            CookieUtility
     * @throws ShimSyntaxException
     * @return Object
     */

    private Object getCookie2(ShimContext context, ShimToken shimToken,
            CookieUtility cookieUtility) throws ShimSyntaxException {
        Collection args1 = shimToken.getArguments();
        String cookieName = null;
        String result = EMPTY_VALUE;
        // Zero arguments means all cookies for the URL; one means a single named cookie; more
        // throws ShimSyntaxException.
        if (args1.size() != 0) {
            if (args1.size() != 1) {
                // Error
                throw new ShimSyntaxException("Error in expression : ' "
                        + shimToken.getExpression() + " ' set requires none or one argument. ");
            }
            cookieName = (String) args1.toArray()[0];
        }
        PWTHTMLChannel channel = (PWTHTMLChannel) context
                .getValue("enportalchannel");
        // The URL is the base URL followed by the channel URI, so base "B" and URI "/x" give
        // "B/x"; a null URI adds nothing.
        String url =  channel.getBaseURL() + ((channel.getChannelURI() == null) ? EMPTY_VALUE : channel.getChannelURI());
        SessionContext session = (SessionContext) context
                .getValue("enportalsession");
        CookieService cookieService;
        try {
        // An empty-string name is treated like no argument and returns all cookies.
        if (cookieName != null && !cookieName.equals(EMPTY_VALUE)) {
            cookieService = CookieService.getInstance();
            result = cookieService.getWorker(channel, session).getACookie(url, cookieName);
        } else {
            cookieService = CookieService.getInstance();
            result = cookieService.getWorker(channel, session).getCookie(url);
        }
        } catch (URISyntaxException exce) {
            // On a bad URI the result stays an empty string.
            exce.printStackTrace();
        }
        
        return result;
    }

    /**
     * <p>
     * This is a guard method that gates whether or not the shim node will
     * attempt to process the object represented by <code>input</code>.
     * 
     * @param input
     *            This input could be anything that the previous node returns.
     * @return The method returns a boolean value based on if it will service
     *         the input or not.
     */
    public boolean willService(Object input) {
        // Only CookieUtility passes this guard, although process accepts any ShimUtility.
        boolean willService = false;

        if ((input instanceof CookieUtility)) {
            willService = true;
        }

        return willService;
    }

    /**
     * <p>
     * Returns the Class that the ShimProcessorNode is designed to operate on.
     * 
     * @return Class that the implementation of the ShimProcessorNode is
     *         expecting.
     */
    public Class willService() {
        return CookieUtility.class;
    }
}
