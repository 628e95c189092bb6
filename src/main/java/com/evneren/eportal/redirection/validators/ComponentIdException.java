/*
 * Signals a component-id failure as an HTTP error page. Every constructor funnels into the
 * three-argument one, which fills absent parts with an empty message or a null data and cause.
 */
package com.evneren.eportal.redirection.validators;

import com.evneren.eportal.redirection.control.data.ProxyData;
import com.evneren.eportal.redirection.util.exception.HttpErrorException;

public class ComponentIdException extends HttpErrorException {
    private static String JSPPAGE = "/framework/secured/crs/ex/ex_crs_comp.jsp";

    public ComponentIdException() {
        this("", null, null);
    }

    public ComponentIdException(Throwable cause) {
        this("", null, cause);
    }

    public ComponentIdException(ProxyData data, Throwable cause) {
        this("", data, cause);
    }

    public ComponentIdException(String message) {
        this(message, null, null);
    }

    public ComponentIdException(ProxyData data) {
        this("", data, null);
    }

    /**
     * All constructors pass the same fixed JSP path to the superclass, so only the message, data
     * and cause vary between instances.
     */
    public ComponentIdException(String message, ProxyData data, Throwable cause) {
        super(message, data, cause, JSPPAGE);
    }

    public ComponentIdException(String message, Throwable cause) {
        this(message, null, cause);
    }
}
