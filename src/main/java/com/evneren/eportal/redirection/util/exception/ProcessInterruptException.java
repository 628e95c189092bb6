package com.evneren.eportal.redirection.util.exception;

import com.evneren.eportal.redirection.util.debug.CRSDebug;
import com.evneren.eportal.redirection.util.debug.DebugError;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Writer;

import javax.servlet.http.HttpServletResponse;

/**
 * Every output variant only logs at level STATUS and writes nothing. This exception never produces
 * response content itself, whichever output overload is called.
 */
public class ProcessInterruptException extends InterruptException{
	public void output(OutputStream os) throws IOException{
		if (CRSDebug.getDebug().willLog(DebugError.STATUS)) {
			CRSDebug.getDebug().logMessage(DebugError.STATUS,this.getClass().getName(),"output","Should not execute");
		}
	}//end output

	protected void output(HttpServletResponse response) throws IOException{
		if (CRSDebug.getDebug().willLog(DebugError.STATUS)) {
			CRSDebug.getDebug().logMessage(DebugError.STATUS,this.getClass().getName(),"output","Should not execute");
		}
	}//end output

	protected void output(Writer w) throws IOException{
		if (CRSDebug.getDebug().willLog(DebugError.STATUS)) {
			CRSDebug.getDebug().logMessage(DebugError.STATUS,this.getClass().getName(),"output","Should not execute");
		}
	}//end output
}
