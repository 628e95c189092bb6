package com.evneren.eportal.redirection.handlers.crsoutputhandlers;

import com.evneren.eportal.redirection.control.data.ProxyRequest;
import com.evneren.eportal.redirection.util.debug.CRSDebug;
import com.evneren.eportal.redirection.util.debug.DebugError;
import com.evneren.eportal.redirection.util.exception.CRSException;

import java.io.ByteArrayOutputStream;

/** 
 * Sets a shared in-memory buffer as the output stream of both the
 * request and the response.
 */ 
public class CreateBufferedOutputStreamHandler extends CRSOutputHandler{
	
    public CreateBufferedOutputStreamHandler(){
    }
 
	public boolean run(ProxyRequest request, ProxyRequest response) throws CRSException{
		if(CRSDebug.getDebug().willLog(DebugError.DEBUG))
			CRSDebug.getDebug().logMessage(getClass().getName() + " run method invoked");
           
        boolean retVal = true;
        // One in-memory buffer backs both objects, so anything written through the request or the
        // response collects in the same bytes.
        ByteArrayOutputStream outStream = new ByteArrayOutputStream();
        request.setOutputStream(outStream);
        response.setOutputStream(outStream);
        return retVal;
	}//end run//
}//end CreateBufferedOutputStreamHandler//
