package com.evneren.eportal.redirection.replacement.shim;

import com.evneren.eportal.logger.crs.CRSAccessLogger;
import com.evneren.eportal.redirection.control.data.ProxyRequest;

public class RequestLogger implements ShimUtility {
			
	/**
	 * Logs the message to the request in the shim using the CRS Access Log Format
	 * @param message - text to write to the log.
	 * 	
	 */
	public void log( ProxyRequest request, String message ) {
		// Goes through the shared CRSAccessLogger instance, so entries take its access log format.
		CRSAccessLogger.getInstance().logMessage( request, message );
	}
}
