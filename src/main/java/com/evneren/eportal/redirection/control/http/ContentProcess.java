/*
 * A CRS process of type CONTENT: its match context is the proxied application request, and each
 * action it adds is a handler for the content context.
 */
package com.evneren.eportal.redirection.control.http;

import com.evneren.eportal.redirection.control.CRSProcess;
import com.evneren.eportal.redirection.control.data.ProxyData;
import com.evneren.eportal.redirection.data.ReplacementObjectDefinition;
import com.evneren.eportal.redirection.handlers.Handler;
import com.evneren.eportal.redirection.handlers.crscontenthandlers.CRSContentHandler;
import com.evneren.eportal.redirection.replacement.SubstituterProcessor;

public class ContentProcess extends CRSProcess {
	private static final String TYPE = "CONTENT";
	public static int CONTENT_CONTEXT = 2;

	public ProxyData getMatchContext(SubstituterProcessor sp) {
		ProxyData context = null;
		// Reads "proxyapprequest" from the processor's "request" data source and casts it to
		// ProxyData.
		context = (ProxyData) sp.getDataSource("request").get("proxyapprequest");

		return context;
	}

	public void addAction(ReplacementObjectDefinition def) {
		// The definition is tagged with CONTENT_CONTEXT before its handler is taken and added.
		def.setContext(CONTENT_CONTEXT);
		Handler handler = def.getHandler();
		super.addAction(handler);
	}

	public void addAction(CRSContentHandler action) {
		super.addAction(action);
	}

	public String getProcessType() {
		return TYPE;
	}

}
