package com.evneren.eportal.redirection.handlers.crsoutputhandlers;

import com.evneren.eportal.redirection.control.data.ProxyRequest;
import com.evneren.eportal.redirection.replacement.stream.ChunkedOutputStream;
import com.evneren.eportal.redirection.util.debug.CRSDebug;
import com.evneren.eportal.redirection.util.debug.DebugError;
import com.evneren.eportal.redirection.util.exception.CRSException;

import java.io.DataOutputStream;
import java.io.IOException;

/** 
 * Wraps the response output stream in a chunked stream and sets it on
 * both the request and the response.
 */ 
public class CreateChunkedOutputStreamHandler extends CRSOutputHandler{
	
    public CreateChunkedOutputStreamHandler(){
    }
		
	public boolean run(ProxyRequest request, ProxyRequest response) throws CRSException{
		if(CRSDebug.getDebug().willLog(DebugError.DEBUG))
			CRSDebug.getDebug().logMessage(getClass().getName() + " run method invoked");
		
        boolean retVal = true;
        // Fixed 10000-byte buffer handed to the chunked stream.
        byte[] buffer = new byte[10000];
        try{
            // Wraps whatever stream the response holds now, so that stream must already be set. On
            // IOException the trace is printed, neither stream changes, and run returns
            // false.
            ChunkedOutputStream chunkedOut = new ChunkedOutputStream(buffer, new DataOutputStream(response.getOutputStream()));
            request.setOutputStream(chunkedOut);
            response.setOutputStream(chunkedOut);
        } catch (IOException e){
            e.printStackTrace();
            retVal = false;
        }
        
        return retVal;
	}//end run//
}//end CreateChunkedOutputStreamHandler//
