/*
 * Looks up portal components for the current session and reads either a named property of a
 * component or the connection target (host, port, protocol, base URL) of an HTML channel. Every
 * reader goes through getComponent, which throws on a null reference, skips the "/blank"
 * reference, fills proxy settings of sniffer channels and turns security or unknown-reference
 * failures into null. getTargetedChannel casts that result and throws when it is null.
 * getTargetAttribute picks one of the four target readers by name, and isValidComponent turns a
 * lookup into true or false. No state is kept between calls, so each call looks the component up
 * again.
 */
package com.evneren.eportal.redirection.validators;

import com.evneren.eportal.component.ComponentReference;
import com.evneren.eportal.component.PWTComponent;
import com.evneren.eportal.component.PWTComponentManager;
import com.evneren.eportal.component.PWTHTMLChannel;
import com.evneren.eportal.component.impl.PWTHTTPSnifferChannel;
import com.evneren.eportal.datamgr.UnknownReferenceException;
import com.evneren.eportal.directory.SDSSecurityException;
import com.evneren.eportal.redirection.util.debug.CRSDebug;
import com.evneren.eportal.redirection.util.debug.DebugError;
import com.evneren.eportal.session.SessionContext;

import java.io.Serializable;

public class ComponentValidator extends AValidator {
    /**
     * These four names are the only values getTargetAttribute acts on; they are matched
     * case-sensitively with equals, so "Host" gives the empty string.
     */
    public static final String TARGET_BASEURL = "baseurl";
    public static final String TARGET_PROTOCOL = "protocol";
    public static final String TARGET_PORT = "port";
    public static final String TARGET_HOST = "host";

    /**
     * An unrecognised attribute name gives an empty string. A null attribute name throws
     * NullPointerException.
     */
    public Serializable getTargetAttribute(String componentReference, String attribute, SessionContext sc)
        throws Exception {
        String value = "";

        if (attribute.equals(TARGET_HOST)) {
            // Each branch does its own full lookup through getTargetedChannel, so a missing
            // component throws here rather than giving "".
            value = getTargetHost(componentReference, sc);
        }
            else if (attribute.equals(TARGET_PORT)) {
                value = getTargetPort(componentReference, sc);
            }
            else if (attribute.equals(TARGET_PROTOCOL)) {
                value = getTargetProtocol(componentReference, sc);
            }
            else if (attribute.equals(TARGET_BASEURL)) {
                value = getTargetBaseURL(componentReference, sc);
            }

        return value;
    }

    public PWTHTMLChannel getTargetedChannel(String componentReference, SessionContext sc) throws Exception {
        // A component that is not a PWTHTMLChannel fails this cast with ClassCastException.
        PWTHTMLChannel component = (PWTHTMLChannel) getComponent(componentReference, sc);

        // Casting null succeeds, so a blank, unknown or inaccessible component reaches this check
        // instead of failing in the cast.
        if (component == null) {
            throw new Exception("Unable to retrieve component " + componentReference
                                + ", component does not exist or is not accessible.");
        }

        // Logged only after the component was found, and the message is built only when STATUS
        // logging is on.
        if (CRSDebug.getDebug().willLog(DebugError.STATUS)) {
            CRSDebug.getDebug().logMessage(DebugError.STATUS, getClass().getName(), "getTargetedChannel",
                                           "Retrieving component " + componentReference);
        }

        return component;
    }

    public String getTargetBaseURL(String componentReference, SessionContext sc) throws Exception {
        String baseURL = null;
        PWTHTMLChannel proxyComponent;

        // getTargetedChannel throws instead of returning null, so the channel needs no null check
        // before use.
        proxyComponent = getTargetedChannel(componentReference, sc);
        baseURL = proxyComponent.getBaseURL();

        return baseURL;
    }

    public String getTargetProtocol(String componentReference, SessionContext sc) throws Exception {
        return getTargetedChannel(componentReference, sc).getProtocol();
    }

    public String getTargetPort(String componentReference, SessionContext sc) throws Exception {
        // The numeric port is returned as text, e.g. 8080 becomes "8080".
        return String.valueOf(getTargetedChannel(componentReference, sc).getPort());
    }

    public String getTargetHost(String componentReference, SessionContext sc) throws Exception {
        return getTargetedChannel(componentReference, sc).getHostname();
    }

    public Serializable getAttribute(String componentReference, String attributeName, SessionContext sc)
        throws Exception {
        String value = null;
        PWTComponent component = getComponent(componentReference, sc);

        // A null component here covers "/blank", an unknown reference and a security refusal
        // alike.
        if (component == null) {
            throw new Exception("Unable to retrieve property, component does not exist.");
        }

        // The property is converted with stringValue, and that text is both logged and returned.
        value = component.getProperty(attributeName).stringValue();

        if (CRSDebug.getDebug().willLog(DebugError.STATUS)) {
            CRSDebug.getDebug().logMessage(DebugError.STATUS, getClass().getName(), "getAttribute",
                                           "Value for " + attributeName + "=" + value);
        }

        return value;
    }

    public PWTComponent getComponent(String componentReference, SessionContext sc) throws Exception {
        // Stays null for "/blank" and for the two lookup failures caught below.
        PWTComponent result = null;

        if (CRSDebug.getDebug().willLog(DebugError.STATUS)) {
            CRSDebug.getDebug().logMessage(DebugError.STATUS, this.getClass().getName(), "getComponent",
                                           "Retrieving component " + componentReference);
        }

        // A null reference throws, unlike lookup failures below, which give null.
        if (componentReference == null) {
            throw new Exception("Unable to retrieve component, null componentReference.");
        }

        // the /blank url is not looked up
        else if (!(componentReference.equals("/blank"))) {
            PWTComponentManager componentService = null;

            // Only non-blank references use the session, so a null session throws
            // NullPointerException here, while "/blank" with a null session returns null.
            componentService = sc.getComponentService();

            try {
                result = componentService.getComponent(new ComponentReference(componentReference));

                // Sniffer channels must have their proxy settings filled from the session before
                // use.
                if (result instanceof PWTHTTPSnifferChannel) {
                    ((PWTHTTPSnifferChannel) result).fillProxyChannel(sc);
                }
            }
            catch (SDSSecurityException ex3) {
                // do nothing
            }
            catch (UnknownReferenceException ex4) {
                // do nothing;
            }
        }

        return result;
    }

    public boolean isValidComponent(String componentReference, SessionContext sc) {
        boolean result = false;

        // A null reference makes equals throw NullPointerException, which the catch below prints
        // before false is returned.
        try {
            // "/blank" counts as valid even though getComponent returns null for it.
            if (componentReference.equals("/blank")) {
                result = true;
            }

            // For "/blank" getComponent returns null, which leaves the earlier true unchanged
            // rather than resetting it.
            if (getComponent(componentReference, sc) != null) {
                result = true;
            }
        }
        catch (Exception e) {
            // Any failure, including the exception thrown for a null reference, is printed and
            // gives false.
            e.printStackTrace();
        }

        return result;
    }

}
