/*
 * Holds one untyped data object through setData and getData for subclasses, which must render
 * themselves to a response and to a stream.
 */
package com.evneren.eportal.redirection.util.exception;

import javax.servlet.http.HttpServletResponse;

public abstract class ControlException extends com.evneren.eportal.redirection.util.exception.HaltException {
   
    private Object inputData;
    
    public abstract void output (HttpServletResponse p_response);
    public abstract void output (java.io.OutputStream p_stream);
    
    public void setData(Object data) {
        inputData = data;
    }
    
    public Object  getData() {
        return inputData;
    }
}
