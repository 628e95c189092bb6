/*
 * Typed key-value slots for the crs processing stage, layered on the inherited getValue/setValue
 * store. Each getter and setter pair reads or writes one ProxyData under one of six fixed keys:
 * request, app request, app response, response, stage input and stage output.
 */
package com.evneren.eportal.redirection.replacement.shim;

import com.evneren.eportal.redirection.control.data.ProxyData;

public class CRSContext extends CompositeContext {

    /**
     * The keys are public, so code using the raw store reaches the same slots as the typed
     * accessors. A value that is not a ProxyData under one of these keys makes its getter throw
     * ClassCastException.
     */
    public static final String CRS_REQUEST_KEY = "crsrequest";
    public static final String CRS_APP_REQUEST_KEY = "crsapprequest";
    public static final String CRS_APP_RESPONSE_KEY = "crsappresponse";
    public static final String CRS_RESPONSE_KEY = "crsresponse";
    public static final String CRS_INPUT_KEY = "crsinput";
    public static final String CRS_OUTPUT_KEY = "crsoutput";
    private static final String CRS_CONFIG_STRING = "crs.substituter";

    private static final String CRS_PROCESSORNAME = "crs";

    /**
     * Fixes the processor name and configuration key for every instance, since there is no other
     * constructor.
     */
    public CRSContext() {
        super(CRS_PROCESSORNAME, CRS_CONFIG_STRING);
    }

    public ProxyData getStageOutput() {
        return (ProxyData) getValue(CRS_OUTPUT_KEY);
    }

    public ProxyData getStageInput() {
        return (ProxyData) getValue(CRS_INPUT_KEY);
    }

    public ProxyData getAppResponse() {
        return (ProxyData) getValue(CRS_APP_RESPONSE_KEY);
    }

    public ProxyData getAppRequest() {
        return (ProxyData) getValue(CRS_APP_REQUEST_KEY);
    }

    public ProxyData getResponse() {
        return (ProxyData) getValue(CRS_RESPONSE_KEY);
    }

    public ProxyData getRequest() {
        return (ProxyData) getValue(CRS_REQUEST_KEY);
    }

    public void setStageOutput(ProxyData data) {
        setValue(CRS_OUTPUT_KEY,  data);
    }

    public void setStageInput(ProxyData data) {
        setValue(CRS_INPUT_KEY,  data);
    }

    public void setAppResponse(ProxyData data) {
        setValue(CRS_APP_RESPONSE_KEY,  data);
    }

    public void setAppRequest(ProxyData data) {
        setValue(CRS_APP_REQUEST_KEY,  data);
    }

    public void setResponse(ProxyData data) {
        setValue(CRS_RESPONSE_KEY, data);
    }

    public void setRequest(ProxyData data) {
        setValue(CRS_REQUEST_KEY,  data);
    }

}
