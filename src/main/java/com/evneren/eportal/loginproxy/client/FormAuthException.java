/*
 * Runtime exception for form authentication failures; it can carry the location of the form
 * involved and chain an earlier cause.
 */
package com.evneren.eportal.loginproxy.client;

import com.evneren.exception.ChainedRuntimeException;

public class FormAuthException extends ChainedRuntimeException {

    private String formLocation = null;
    
    public void setFormLocation(String location) {
        formLocation = location;
    }
    
    public String getFormLocation() {
        return formLocation;
    }
    
    /**
     * Hands only the message to the superclass and attaches the cause through
     * setPreviousException.
     */
    public FormAuthException(String string, Throwable exception) {
        super(string);
        super.setPreviousException(exception);
    }

    public FormAuthException(Throwable exception) {
        super(exception);
    }

}
