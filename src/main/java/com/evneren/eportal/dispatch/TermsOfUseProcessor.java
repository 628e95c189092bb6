/*
 * Decides whether a logged-in user still has to accept the terms of use, and if so ends that login
 * and forwards to a configured terms handler. canHandleRequest first checks a session attribute;
 * if it is absent, it reads the user's stored customization value under the shared
 * "legal"/"termsOfUse" key. An "accepted" value is cached in the session so later requests skip
 * the lookup. processRequest terminates the session, clears the identity, keeps the request
 * credentials in the HTTP session and completes with the handler link. setTermsOfUseAccepted
 * writes the value that hasAcceptedTermsOfUse compares against.
 */
package com.evneren.eportal.dispatch;

import com.evneren.eportal.config.Config;
import com.evneren.eportal.executive.ServiceRegistry;
import com.evneren.eportal.session.SessionContext;
import com.evneren.eportal.session.SessionService;
import com.evneren.eportal.type.PortalValueHolder;
import com.evneren.eportal.user.User;
import com.evneren.eportal.user.customization.PublicCustomizationService;
import com.evneren.eportal.user.customization.PublicKey;

import java.io.IOException;

import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

public class TermsOfUseProcessor extends LoginRequestProcessor {
    /**
     * Static, so one key object is built by getTermsOfUseKey and then shared by every instance.
     */
    private static PublicKey c_termsOfUseKey = null;

    /** The term of use acceptance */
    public static final String TERMS_OF_USE_ACCEPTANCE = "accepted";

    /** The modifier key for the terms of use. */
    public static final String TERMS_OF_USE_KEY = "termsOfUse";

    /**
     * Per-instance cache of the handler path, filled on the first call to getTermsOfUseHandler.
     */
    private String m_termsOfUse = null;

    /** The URI of the termsOfUse jsp page. */
    static final String TERMS_OF_USE_PAGE = "/login_pages/termsOfUseForm.jsp";

    /**
     * Acceptance is stored per user under this key, so the reader and the writer below must both
     * obtain it from here.
     */
    private PublicKey getTermsOfUseKey() {
        if (c_termsOfUseKey == null) {
            c_termsOfUseKey = new PublicKey("legal", "termsOfUse");
        }
        return c_termsOfUseKey;
    }

    /**
     * Mark that this user has accepted the terms of use.
     * 
     * @param context
     *            The SessionContext of the currently logged in user.
     */
    void setTermsOfUseAccepted(SessionContext context) {
        // The customization service is obtained with the session token, so the value is written
        // for the actor bound to this session.
        PublicCustomizationService publicCustomizationService = ServiceRegistry.getPublicCustomizationService(context
                .getToken());
        PublicKey key = getTermsOfUseKey();
        // Storing exactly TERMS_OF_USE_ACCEPTANCE is what makes hasAcceptedTermsOfUse return true
        // later.
        PortalValueHolder acceptance = new PortalValueHolder(TERMS_OF_USE_ACCEPTANCE);
        User user = context.getActor().getUser();
        publicCustomizationService.setValueForUser(user, key, acceptance);
    }

    /**
     * Determine if this user has accepted the terms of use.
     * 
     * @param context
     *            The SessionContext of the currently logged in user.
     * @return <code>true</code> if the user has accepted the terms of use.
     */
    boolean hasAcceptedTermsOfUse(SessionContext context) {
        boolean accepted = false;
        PortalValueHolder value = null;
        PublicCustomizationService publicCustomizationService = ServiceRegistry.getPublicCustomizationService(context
                .getToken());
        PublicKey key = getTermsOfUseKey();
        // A missing holder or a null value leaves accepted false, so a user with nothing stored
        // must accept the terms.
        value = publicCustomizationService.getValueForUser(context.getActor().getUser(), key);
        if ((value != null) && (value.getValue() != null) && (value.getValue() != null)) {
            // Only an exact, case-sensitive match with "accepted" counts; any other stored string
            // reads as not accepted.
            accepted = value.getValue().equals(TERMS_OF_USE_ACCEPTANCE);
        }
        return accepted;
    }

    /**
     * Reads dispatch.termsofusehandler once per instance; while the property is absent the field
     * stays null and the lookup is repeated on each call.
     */
    private String getTermsOfUseHandler() {
        if (m_termsOfUse == null) {
            m_termsOfUse = Config.getConfig().getProperty("dispatch.termsofusehandler");
            if (m_termsOfUse == null) {
            }
        }
        return m_termsOfUse;
    }

    @Override
    public HTTPRequestContext processRequest(HttpServletRequest request, HttpServletResponse response,
            ServletContext context, RequestAccessor accessor, HTTPRequestContext requestContext)
            throws IOException, ServletException {
        SessionContext sessionContext = requestContext.getSessionContext();
        // The session is ended with the logout code before the context is cleared, so the user is
        // not left logged in without having accepted.
        sessionContext.getSessionService().terminateSession(sessionContext.getToken(),
                SessionService.TERMCODE_LOGOUT);
        requestContext.setSessionContext(null);
        accessor.clearIdentity(response);
        HttpSession session = request.getSession();
        try {
            // The credentials are copied into the HTTP session after the identity is cleared; if
            // reading them throws, nothing is stored and the forward still happens.
            session.setAttribute("credentials", accessor.getCredentials(request));
        } catch (Exception e) {
            // ignored
        }
        String message = "Please accept the terms of use prior to being logged into the system";
        requestContext.setExceptionMessage(message);
        requestContext.setLogMessage(message);
        // The forward target comes from configuration and is null when dispatch.termsofusehandler
        // is not set.
        requestContext.setForwardLink(getTermsOfUseHandler());
        requestContext.setComplete();
        return (requestContext);
    }

    /**
     * Claims only requests that have a session whose marker attribute is unset and whose user has
     * no stored acceptance; requests without a session are never claimed here.
     */
    @Override
    public boolean canHandleRequest(HttpServletRequest request, RequestAccessor accessor,
            HTTPRequestContext requestContext) {
        boolean result = false;
        SessionContext sessionContext = requestContext.getSessionContext();
        if (sessionContext != null) {
            if (sessionContext.getAttribute(TERMS_OF_USE_KEY) == null) {
                if (!hasAcceptedTermsOfUse(sessionContext)) {
                    result = true;
                } else {
                    // Caches the positive result as a session attribute, so the next request
                    // returns false at the attribute check without calling the customization
                    // service.
                    sessionContext.setAttribute(TERMS_OF_USE_KEY, Boolean.TRUE);
                }
            }
        }
        return (result);
    }
}
