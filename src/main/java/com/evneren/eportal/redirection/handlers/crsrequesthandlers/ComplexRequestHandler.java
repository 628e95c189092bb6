package com.evneren.eportal.redirection.handlers.crsrequesthandlers;

import com.evneren.eportal.component.PWTComponent;
import com.evneren.eportal.component.PWTHTMLChannel;
import com.evneren.eportal.component.wrapper.ComponentServicesWrapper;
import com.evneren.eportal.redirection.control.data.ProxyEncoderUtil;
import com.evneren.eportal.redirection.control.data.ProxyRequest;
import com.evneren.eportal.redirection.replacement.SubstituterProcessor;
import com.evneren.eportal.redirection.replacement.variable.VariableDataPopulatorFactory;
import com.evneren.eportal.redirection.util.debug.CRSDebug;
import com.evneren.eportal.redirection.util.debug.DebugError;
import com.evneren.eportal.redirection.util.exception.CRSException;
import com.evneren.eportal.session.SessionContext;
import com.evneren.eportal.util.UTF8Encoder;
import com.evneren.eportal.web.ComponentRequestBroker;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Handler designed to operate on requests passes through the system.
 * The handler should be passed a ProxyRequest object from which it may obtain a
 * component object that implements the PWTHTMLChannel interface that will be used to populate a blank request.
 * This handler will apply the information in the channel component to the current proxy request, and apply to
 * the outgoing request any variables prefixed with:
 * _crsget_ (get name value pair)
 * _crspost_ (post name value pair)
 * _crscookie_ (name/value pair of cookie)
 * _crsheader_ (header name/value pair)
 * _crsmethod_ (the method of http request: POST or GET)
 *
 */
public class ComplexRequestHandler extends CRSRequestHandler {

               
    private final static String VERSION_PREFIX   = "_crsversion_";
    private final static String METHOD_PREFIX    = "_crsmethod_";
    private final static String GET_PREFIX       = "_crsget_";
    private final static String GETATT_PREFIX    = "_crsgetatt_";
    private final static String POST_PREFIX      = "_crspost_";
    private final static String POSTATT_PREFIX   = "_crspostatt_";
    private final static String COOKIE_PREFIX    = "_crscookie_";
    private final static String HEADER_PREFIX    = "_crsheader_";
    
    /**
     * Filled lazily by getSubstituter so that every call in this handler shares one processor.
     */
    SubstituterProcessor m_myProcessor;

    public boolean run(ProxyRequest crsInput, ProxyRequest crsOutput)
        throws CRSException {

        if (CRSDebug.getDebug().willLog(DebugError.STATUS)) {
            CRSDebug.getDebug().logMessage(DebugError.STATUS,
                                           this.getClass().getName(),
                                           "run",
                                           "Start-Handler");
        }

        // The output request is processed before the input request. Only the input request's
        // status is returned.
        processRequest(crsOutput);
        return(processRequest(crsInput));
    }



    /**
     * Applies crs{name} prefixed to the current request.
     *
     * @return true if completed successfully
     */
    private boolean processRequest(ProxyRequest crsRequest) {

        boolean tStatus = true;
        // The channel is applied only when the session id is non-blank and a component resolves.
        // Otherwise only the shortcut variables are populated.
        String sessionId = crsRequest.getSessionId();

        // Obtain component and channel equivalent for this request
        PWTComponent tComponent = resolveComponent(crsRequest);

        // Apply all relevant input data
        if (null != sessionId && tComponent != null &&
            sessionId.trim().length() != 0) {
            // Throws UnsupportedOperationException if the component is not a PWTHTMLChannel, and
            // that exception leaves run.
            applyChannel(tComponent, crsRequest);

            // Apply crs{name} prefixed values
            VariableDataPopulatorFactory.populateShortcut(crsRequest, getSubstituter());
            // The target was just rewritten from the channel, so the request is switched to direct
            // retrieval.
            crsRequest.setRetrievalMethod(ProxyRequest.USE_DIRECT);
        }

         VariableDataPopulatorFactory.populateShortcut(crsRequest, getSubstituter());

        return tStatus;
    }

    /**
     * Determines which component applies to the crsRequest. This value is pulled from "enportalchannel" in case
     * it has already been determined and made available through the substituter instance for the handler. If it
     * has not yet been determined, the component will be obtained from the path in the crsRequest.
     * @param crsRequest
     * @return Component object for the crsRequest
     *
     */
    private PWTComponent resolveComponent(ProxyRequest crsRequest) {

        SessionContext sessionContext = crsRequest.getSession();

        // A value stored under "enportalchannel" must be a PWTComponent, otherwise this cast
        // throws ClassCastException.
        PWTComponent tComponent = (PWTComponent) getSubstituter().getContext().getValue("enportalchannel");

        // if undefined, determine by parsing request path
        if (null == tComponent) {
            // The component identifier is taken from the request path and UTF-8 decoded.
            String startingString = UTF8Encoder.decode(ProxyEncoderUtil.getComponentFromString(crsRequest.getPath()));

           if (startingString != null && startingString.trim().length() != 0) {

                // Any exception is printed and swallowed. If getComponent fails, tComponent stays
                // null. If only the merge fails, the resolved component is still returned.
                try {
                    tComponent = ComponentServicesWrapper.getWrapper().getComponent(startingString, sessionContext);

                    // Merge the component's additional request arguments into the servlet request
                    ComponentRequestBroker broker = ComponentRequestBroker.getInstance();
                    broker.mergeRequestArguments(tComponent, "render", crsRequest.getServletRequest(), "");
                } catch (Exception e) {
                    e.printStackTrace();
                }
           }
        }
        return tComponent;
    }

    /**
     * Sets the overridden flag on each element of original whose name appears in toBeOverridden.
     * toBeOverridden must hold Strings and original must hold NameValuePair objects; duplicate
     * names are harmless.
     */
    private void markOverridden(Collection toBeOverridden, Collection original) {
        Iterator iterator;

        Map tBeOverriddenItems = new HashMap(toBeOverridden.size());

        iterator = toBeOverridden.iterator();

        while (iterator.hasNext())
        {
            String setting = (String) iterator.next();
            tBeOverriddenItems.put(setting, setting);
        }

        ComponentServicesWrapper.NameValuePair element = null;

        iterator = original.iterator();

        while (iterator.hasNext()) {
            element = (ComponentServicesWrapper.NameValuePair) iterator.next();
            String ovrrdn = (String) tBeOverriddenItems.get(element.getName());

            if (ovrrdn != null) {
                element.setOverridden(true);
            }
        }
    }

    private void applyChannel(PWTComponent crsComponent, ProxyRequest crsRequest) {

        // If the Component is not a channel, we can't use it
        if (crsComponent instanceof PWTHTMLChannel) {

            PWTHTMLChannel tChannel = (PWTHTMLChannel)crsComponent;

            // The method is forced to GET, replacing whatever the incoming request used. Protocol,
            // port, host, path and query string are all taken from the channel.
            crsRequest.setMethod("GET");

            String hostname = tChannel.getHostname();
            String protocol = tChannel.getProtocol();
            int    port     = tChannel.getPort();
            String qString  = tChannel.getQueryString();
            String path     = tChannel.getPath();

            crsRequest.setProtocol(protocol);
            crsRequest.setPort(port);
            crsRequest.setHost(hostname);
            crsRequest.setPath(path);
            crsRequest.setQueryString(qString);

        } else {
            throw new UnsupportedOperationException("Error - "+this.getClass().getName()+" only supports implementations of PWTHTMLChannel");
        }
    }

    /**
     * Returns "" when the prefix is absent and trims the remainder: ("_crsget_ id ", "_crsget_")
     * gives "id".
     */
    private String stripPrefix(String original, String prefix) {
        String ret = "";
        if (original.startsWith(prefix)) {
            ret = original.substring(prefix.length());
        }
        return ret.trim();
    }


    /**
     * Once cached, this returns the same processor even if the superclass would later return a
     * different one.
     */
    public SubstituterProcessor getSubstituter() {
        if (m_myProcessor == null) {
            m_myProcessor = super.getSubstituter();
        }
        return m_myProcessor;
    }
}
