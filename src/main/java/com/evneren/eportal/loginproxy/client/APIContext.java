/*
 * Builds a substitution context for the "api" processor by running an API prefill request against
 * the host of an HTTP proxy channel. The constructor stores the processor and its data source only
 * after loading succeeds. The loader rebuilds the channel's protocol, host and port as a URL and
 * maps http or https onto crs or crss. It then opens a connection through CRSLPSStreamHandler,
 * runs it, and merges the result into the given processor.
 */
package com.evneren.eportal.loginproxy.client;

import com.evneren.eportal.component.PWTComponent;
import com.evneren.eportal.component.PWTHTTPProxyChannel;
import com.evneren.eportal.redirection.replacement.SubstituterProcessor;
import com.evneren.eportal.redirection.replacement.SubstitutionContext;
import com.evneren.eportal.redirection.replacement.shim.CompositeContext;
import com.evneren.eportal.redirection.replacement.variable.SubstituterData;
import com.evneren.eportal.redirection.replacement.variable.VariableDataPopulatorFactory;
import com.evneren.eportal.session.SessionContext;

import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

	public class APIContext extends CompositeContext {

		/**
		 * Keys under which setValue stores the processor and its data; readers of this context
		 * must use the same strings.
		 */
		public static final String PROCESSOR_KEY = "subs.processor";
		public static final String DATA_KEY = "subs.data";
		
		private static final String API_CONFIG_STRING = "api.substituter";
		private static final String API_PROCESSORNAME = "api";  

		public APIContext() {
			super(API_PROCESSORNAME, API_CONFIG_STRING); 
			
		}
		
	
		public APIContext(
			final PWTComponent xc, final SessionContext sc, 
			final SubstitutionContext context, final SubstituterProcessor sp) throws Exception {
			this();
			// Exceptions pass through unchanged, while Errors and other Throwables are wrapped so
			// the constructor can declare only Exception.
			try {
				this.loadApiVariables(xc, sc, context, sp);
			} catch (final Exception x) {
				throw x;
			} catch (final Throwable x) {
				throw new Exception(x);
			}
			this.setSubstituterProcessor(sp);
		}
		
		/**
		 * Storing the processor also stores its data source, so both keys stay in step; in must
		 * not be null.
		 */
		public void setSubstituterProcessor(final SubstituterProcessor in) {
			this.setValue(PROCESSOR_KEY, in);
			this.setSubstituterData(in.getDataSource());
		}
		
		public void setSubstituterData(final SubstituterData in) {
			this.setValue(DATA_KEY, in);
		}
		
		
		/** Runs the API prefill through a CRS connection to the channel's host and registers the resulting data source. */
		private void loadApiVariables(final PWTComponent xc, final SessionContext sc, 
			final SubstitutionContext context, final SubstituterProcessor sp) throws Throwable {
			
				final PWTHTTPProxyChannel x = (PWTHTTPProxyChannel) xc;
				
				final String protocol = x.getProtocol();
				final String hostname = x.getHostname();
				final int port = x.getPort();
				final String file = "";
				
				/* Create a URL instance from the channel's values. */
				URL base = null;
				try {
					base = new URL(protocol, hostname, port, file);
				} catch (MalformedURLException mue) {
					mue.printStackTrace();
					throw mue;
				} 
				
				/* Extract the values back from the parsed URL */
				final String uProtocol = base.getProtocol();
				final String uHostname = base.getHost();
				final int uPort = base.getPort();
				final String uFile = base.getFile();
				
				/* Map http/https onto the crs schemes served by CRSLPSStreamHandler. */
				final String eProtocol;
				// The match ignores case, so "HTTPS" becomes crss; any other scheme passes through
				// unchanged.
				if (uProtocol.equalsIgnoreCase("http")) {
					eProtocol = "crs";
				} else if (uProtocol.equalsIgnoreCase("https")) {
					eProtocol = "crss";
				} else {
					eProtocol = uProtocol;
				}
				
				//create the URL
				URL eUrl = null;
				// Failures here are printed but not rethrown.
				try {
					eUrl = new URL(eProtocol, uHostname, uPort, uFile, new CRSLPSStreamHandler());
				} catch (MalformedURLException mue) {
					mue.printStackTrace();
				} catch (final Exception e) {
					e.printStackTrace();
				}
			
				//now get the connection and set in our data over the top, so the inner 
				//parts can take over for us
				
				URLConnection uc = null;
				try {
					uc = eUrl.openConnection();
				} catch (final Exception e) {
					e.printStackTrace();
					throw e;
				}
				final CRSLPSURLConnection crsuc = (CRSLPSURLConnection)uc;
					
				// The context, prefill file, component and session are set before connect, which
				// runs with them.
				crsuc.setContext(context);
				
				crsuc.addCrsFile("crs/runtimehandlers/apiprefil.xml");
				
				crsuc.setComponent(xc);
				
				crsuc.setSession(sc);
				crsuc.connect();
				crsuc.finalizeConnection();
				crsuc.serviceExceptions();
				
				// The connection's data source is added first, so the shortcuts below are
				// populated from output that includes the prefill.
				sp.addDataSource(crsuc.getProcessor().getDataSource());
				
				VariableDataPopulatorFactory.populateShortcut(sp.getDataSource().getVarOutput(), sp);
				
				return;
				
		}

	}
