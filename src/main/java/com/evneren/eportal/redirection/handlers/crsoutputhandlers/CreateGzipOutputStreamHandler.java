package com.evneren.eportal.redirection.handlers.crsoutputhandlers;

import com.evneren.eportal.redirection.control.data.ProxyRequest;
import com.evneren.eportal.redirection.util.debug.CRSDebug;
import com.evneren.eportal.redirection.util.debug.DebugError;
import com.evneren.eportal.redirection.util.exception.CRSException;

import java.io.IOException;
import java.util.zip.GZIPOutputStream;

/** 
 * Wraps the response output stream in a gzip stream and sets it on
 * both the request and the response.
 */ 
public class CreateGzipOutputStreamHandler extends CRSOutputHandler{
    
    public CreateGzipOutputStreamHandler(){
    }
  
	public boolean run(ProxyRequest request, ProxyRequest response) throws CRSException{
		if(CRSDebug.getDebug().willLog(DebugError.DEBUG))
			CRSDebug.getDebug().logMessage(getClass().getName() + " run method invoked");
			
        boolean retVal = true;
        try{
            // The gzip stream wraps the response's current stream and writes its header to it on
            // construction. On IOException neither stream changes, and run returns false.
            GZIPOutputStream gzipOut = new GZIPOutputStream(response.getOutputStream());
            request.setOutputStream(gzipOut);
            response.setOutputStream(gzipOut);
        } catch (IOException e){
            e.printStackTrace();
            retVal = false;
        }
        
        return retVal;
	}//end run//
}//end CreateGzipOutputStreamHandler//
