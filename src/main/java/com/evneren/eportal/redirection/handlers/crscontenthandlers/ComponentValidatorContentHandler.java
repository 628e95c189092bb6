/*
 * Validates the component named by a request during the content stage and, if it is valid, splits
 * that component's target URL into parts that are stored through addPair. run calls
 * validateComponent, which asks a ComponentValidator whether the component id is valid for the
 * request's session. If it is, validateComponent fetches the component and hands it to
 * updateDataStore, which reads its "url" target attribute and breaks it into host, port, protocol,
 * path and query string. A failed check ends in ComponentIdException rather than a false return.
 * When the crs.validationType property is "target", validateTarget runs as a second check after
 * the component check.
 */
package com.evneren.eportal.redirection.handlers.crscontenthandlers;

import com.evneren.eportal.component.PWTChannel;
import com.evneren.eportal.component.PWTComponent;
import com.evneren.eportal.component.wrapper.ComponentServicesWrapper;
import com.evneren.eportal.config.Config;
import com.evneren.eportal.redirection.control.data.ProxyRequest;
import com.evneren.eportal.redirection.util.debug.CRSDebug;
import com.evneren.eportal.redirection.util.debug.DebugError;
import com.evneren.eportal.redirection.util.exception.CRSException;
import com.evneren.eportal.redirection.validators.ComponentIdException;
import com.evneren.eportal.session.SessionContext;

import java.net.URL;

/**
 * Checks for component, extracts parameters, and inserts them into
 * the datastore.
 */
public class ComponentValidatorContentHandler extends CRSContentHandler {

    /**
     * This is the only constructor here. When the handler factory tries constructors that take a
     * definition, those lookups fail, so it builds this handler through this no-argument form.
     */
    public ComponentValidatorContentHandler() {
        super();
    }

    /**
     * Validates the request's Component.
     * @param request the HTTP request currently being handled
     * @param response the HTTP response being constructed before it is returned to the client
     * @return <code>true</code> if the Component exists, <code>false</code> in all other cases
     * @exception ComponentIdException
     *                if the Component doesn't validate
     * @exception CRSException
     */
    public boolean run(ProxyRequest request, ProxyRequest response)
        throws CRSException {

        boolean retval = true;

        if (CRSDebug.getDebug().willLog(DebugError.STATUS)) {
            CRSDebug.getDebug().logMessage(DebugError.STATUS,
                                           this.getClass().getName(),
                                           "run",
                                           "Start-Handler");
        }

        // A false result becomes a ComponentIdException here, so run only ever returns normally
        // with true.
        retval = validateComponent(request);
        if (!retval) {
            throw new ComponentIdException(request.getComponent());
        }

        String val = Config.getConfig().getPropertyWithReplacements(
            "crs.validationType");
        // The comparison is exact and case-sensitive. If the property is missing, the target check
        // is skipped entirely.
        if ( (val != null) && (val.equals("target"))) {
            retval = validateTarget(request);
            if (!retval) {
                throw new ComponentIdException("Component Exception.....",
                                               request, null);
            }
        }
        if (CRSDebug.getDebug().willLog(DebugError.STATUS)) {
            CRSDebug.getDebug().logMessage(DebugError.STATUS,
                                           this.getClass().getName(),
                                           "run",
                                           "Stop-Handler");
        }
        return retval;
    }

    private boolean validateTarget(ProxyRequest request) throws CRSException {

        boolean isValid = true;

        return isValid;
    }

    private void updateDataStore(PWTComponent c, SessionContext implSession) {
        try {
            ComponentServicesWrapper implServices =
                ComponentServicesWrapper.getWrapper();
            String urlString = "";

            urlString = implServices
                .getTargetAttribute( (PWTChannel)c, "url").
                toString();

            if (CRSDebug.getDebug().willLog()) {
                CRSDebug.getDebug().logMessage(DebugError.STATUS,
                                               this.getClass().getName(),
                                               "updateDataStore",
                                               "Url returned from Targeted channel is: " +
                                               urlString);
            }
            URL url = new URL(urlString);
            String host = url.getHost();
            String port = String.valueOf(url.getPort() != -1 ? url.getPort() : url.getDefaultPort());
            String protocol = url.getProtocol();
            // getFile holds the path and the query together; for /app/page?id=5 the split below
            // gives uri "/app/page" and qstring "id=5". With no "?" the query string stays empty.
            String uri = url.getFile();
            String qstring = "";

            int index = uri.indexOf("?");
            if (index != -1) {
                qstring = uri.substring(index + 1, uri.length());
                uri = uri.substring(0, index);
            }

            // The URL constructor throws on a malformed string before the first addPair is
            // reached, so a bad URL adds none of these pairs.
            addPair("COMPONENT_TARGET_HOST", host);
            addPair("COMPONENT_TARGET_PORT", port);
            addPair("COMPONENT_TARGET_PROTOCOL", protocol);
            addPair("COMPONENT_TARGET_URI", uri);
            addPair("COMPONENT_TARGET_QUERYSTRING", qstring);
            addPair("COMPONENT_TARGET_URL", urlString);

        } catch (Exception e) {
            // Every failure in this method is only logged at level MINOR, including a malformed URL or
            // a null target attribute. Some or all of the pairs may then be missing, but the
            // validation result is unaffected.
            if (CRSDebug.getDebug().willLog(DebugError.MINOR)) {
                CRSDebug.getDebug().logMessage(DebugError.MINOR,
                                               this.getClass().getName(),
                                               "updateDataStore",
                                               "Exception caught while processing component: " +
                                               c +
                                               " Using session: " +
                                               implSession,
                                               e);
            }
        }
    }

    private boolean validateComponent(ProxyRequest request) throws CRSException {
        com.evneren.eportal.redirection.validators.ComponentValidator v = null;
        boolean validationRunSuccessfully = false;
        v = new com.evneren.eportal.redirection.validators.ComponentValidator();
        String component = request.getComponent();
        SessionContext session = request.getSession();

        // A null component id skips the validator and leaves the result false. run then throws
        // ComponentIdException carrying that null id.
        if (component != null) {
            validationRunSuccessfully = v.isValidComponent(component, session);
        }
        if (validationRunSuccessfully) {
            PWTComponent c = null;
            // A lookup failure here is only printed. c stays null and is still passed to
            // updateDataStore, so the target pairs depend on this lookup succeeding.
            try {
                c = ComponentServicesWrapper.getWrapper().getComponent(
                    component,
                    session);
            } catch (Exception e) {
                e.printStackTrace();

            }
            updateDataStore(c, session);

            if (CRSDebug.getDebug().willLog()) {
                CRSDebug.getDebug().logMessage(DebugError.STATUS,
                                               this.getClass().getName(),
                                               "validateComponent",
                                               "Component '" + component +
                                               "' is valid");
            }
        } else {
            if (CRSDebug.getDebug().willLog()) {
                CRSDebug.getDebug().logMessage(DebugError.STATUS,
                                               this.getClass().getName(),
                                               "validateComponent",
                                               "Component '" + component +
                                               "' does NOT validate");
            }
        }
        return validationRunSuccessfully;
    }

}
