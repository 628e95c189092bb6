/*
 * Handles one portal request for a component by wrapping the servlet request and response as proxy
 * objects and running an HTTP content processor over them. doGet works in stages: it builds the
 * proxies and a CRSContext, then looks up the session and component, checks target licensing,
 * fills the substituter with variable data, runs the processor and finally flushes and closes the
 * output. A failure to get the session or component lets processing continue with nulls, but a
 * licensing failure does not. Every outcome ends in the finally block, which releases this
 * thread's locks, disconnects any HTTP connections held by the proxies and logs the request stop.
 */
package com.evneren.eportal.redirection.control;

import com.evneren.eportal.component.PWTChannel;
import com.evneren.eportal.component.PWTHTMLChannel;
import com.evneren.eportal.component.impl.PWTSubstitutionToolkit;
import com.evneren.eportal.component.ptm.PIMTargetUsage;
import com.evneren.eportal.component.ptm.PWTTarget;
import com.evneren.eportal.component.ptm.impl.PIMTargetUsageImpl;
import com.evneren.eportal.component.wrapper.ComponentServicesWrapper;
import com.evneren.eportal.dispatch.DispatchUtilities;
import com.evneren.eportal.dispatch.HTTPRequestContext;
import com.evneren.eportal.logger.crs.CRSLogger;
import com.evneren.eportal.redirection.control.data.ProxyDataContainer;
import com.evneren.eportal.redirection.control.data.ProxyDataFactory;
import com.evneren.eportal.redirection.control.data.ProxyEncoderUtil;
import com.evneren.eportal.redirection.control.data.ProxyRequest;
import com.evneren.eportal.redirection.control.http.ComponentProcessorContainer;
import com.evneren.eportal.redirection.control.http.HTTPContentProcessor;
import com.evneren.eportal.redirection.replacement.SubstituterProcessor;
import com.evneren.eportal.redirection.replacement.lock.LockUtil;
import com.evneren.eportal.redirection.replacement.shim.CRSContext;
import com.evneren.eportal.redirection.replacement.shim.ComponentShimContext;
import com.evneren.eportal.redirection.replacement.shim.SessionShimContext;
import com.evneren.eportal.redirection.replacement.shim.SubstituterDataShimContext;
import com.evneren.eportal.redirection.replacement.variable.VariableDataPopulatorFactory;
import com.evneren.eportal.redirection.sniffer.SnifferManager;
import com.evneren.eportal.redirection.util.debug.CRSDebug;
import com.evneren.eportal.redirection.util.debug.DebugError;
import com.evneren.eportal.redirection.util.exception.CRSException;
import com.evneren.eportal.redirection.util.exception.CRSRuntimeException;
import com.evneren.eportal.redirection.util.exception.TargetNotLicensedException;
import com.evneren.eportal.redirection.util.trace.TraceContext;
import com.evneren.eportal.session.SessionContext;
import com.evneren.eportal.util.UTF8Encoder;
import com.evneren.eportal.web.ComponentRequestBroker;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketException;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Turns a received HTTP request into proxy request and response objects
 * and runs the content processor for the requested component.
 */
public class ContentRetrievalServlet
{
	/**
	 * Target usage comes from the cache keyed by the session, not from a fresh load.
	 */
	private PIMTargetUsage getTargetUsage( SessionContext session )
	{
		return PIMTargetUsageImpl.getCachedTargetUsage( session );
	}
	
	/**
	 * Returns normally when the package is compliant; otherwise throws TargetNotLicensedException
	 * naming the package.
	 */
	private void assertPackageCompliant( String packageName, SessionContext session )
		throws TargetNotLicensedException
	{
		PIMTargetUsage targetUse = getTargetUsage( session );
		
		boolean isCompliant = targetUse.isCompliant( packageName );
		if ( !isCompliant )
		{
			throw new TargetNotLicensedException( "Package \"" + packageName + "\" has too many activated Targets." );
		}
	}
				
	
	/**
	 * Errors are reported through the response or the debug log rather than thrown, so callers see
	 * no exception from this method.
	 */
	public void doGet( ServletContext sc,
		               HttpServletRequest request, 
		               HttpServletResponse response )
	{
		// The toolkit context stays null until the processor and all its contexts are built
		// further down.
		PWTSubstitutionToolkit.setContext(null);

		if ( CRSDebug.getDebug().willLog( DebugError.STATUS ) )
		{
			CRSDebug.getDebug().logMessage( 
				2, 
					getClass().getName(),
					"doGet",
					"CRS SERVLET - Start" );
		}

		// timeStart stays 0 unless PERF logging is on; the stop-time messages are also written
		// only under PERF.
		long timeStart = 0;
		if ( CRSDebug.getDebug().willLog( DebugError.PERF ) )
		{
			timeStart = System.currentTimeMillis();
			CRSDebug.getDebug().logMessage( 
				64, 
					getClass().getName(),
					"doGet",
					"Request Time Start: = " + timeStart );
		}

			
			// Declared outside the try so the finally block can release locks held for this
			// session, even when it is still null.
			SessionContext session = null;

			// For cleanup
			ProxyRequest proxyRequest = null;
			// Built from the servlet response but typed as ProxyRequest; both proxies are declared
			// here so the finally block can disconnect them.
			ProxyRequest proxyResponse = null;
			try
			{
				// An empty data container is registered on the portal request context before any
				// proxy object is created.
				ProxyDataContainer proxyData = new ProxyDataContainer( 
					null, null, null, null ); 
					
				DispatchUtilities.getPortalRequestContext().setProxyDataContainer( proxyData );
				
				// Convert the incoming requests, both of which will be HttpServletRequests
				proxyRequest = ( ProxyRequest )(ProxyDataFactory.getFactory().createProxyRequest( request ));
				proxyRequest.setServletResponse( response );
				proxyResponse = ( ProxyRequest )(ProxyDataFactory.getFactory().createProxyRequest( response ));
				proxyResponse.setServletRequest( request );
								
				// Component name encoded in the request URL
				String csg_name = getComponentName( proxyRequest );

				// The contexts that this will use
				CRSContext context = new CRSContext();
				context.setRequest( proxyRequest );
				context.setResponse( proxyResponse );
				context.setStageInput( proxyRequest );
				context.setStageOutput( proxyResponse );

				// Add a trace context if tracing is enabled
				PWTChannel channel = null;
				// Everything in this block except a licensing failure is swallowed, so the request
				// can go on with session, channel or both null.
				try
				{
					// Get the SessionContext
					session = m_requestContext.getSessionContext();

					// Look for a tracing session
					SnifferManager traceManager = new SnifferManager( session );
					// Tracing is added only when the session has an active sniff session.
					if ( traceManager.getActiveSniffSession() != null )
						context.addContext( new TraceContext() );
							
					// Set the session for the proxy request
					proxyRequest.setSession( session );
					proxyResponse.setSession( session );
					
					// Add the shim session context
					context.addContext( new SessionShimContext( session ) );
					
					request.getInputStream();
					
					channel = ( PWTChannel )(new ComponentServicesWrapper()).getComponent( csg_name, session );
					proxyRequest.setChannel( ( PWTHTMLChannel )channel );
					proxyResponse.setChannel( ( PWTHTMLChannel )channel );
					
					// Package, Target Check
					if ( channel.isTargeted() )
					{
						PWTTarget target = channel.getTarget();
						if ( target != null )
						{
							String packageName = target.getPackageName();
							if ( !target.isActivated() )
							{
								throw new TargetNotLicensedException( "Target \"" + 
									target.getTargetName() + "\" in Package \"" + packageName + "\" is not activated." );
							}
							assertPackageCompliant( packageName, session );
						}
					}
					
					// now set the arguments on the channel 
					ComponentRequestBroker crb = ComponentRequestBroker.getInstance();
					// Query string arguments are merged into the channel under the "render" mode.
					crb.mergeRequestArguments( channel, "render", request.getQueryString(), "" );
					
					// Add the shim component context
					context.addContext( new ComponentShimContext( channel ) );
				}
				catch ( TargetNotLicensedException e )
				{
					// Rethrown so a licensing failure leaves the inner catch-all and ends the
					// request in the outer handlers.
					throw e;
				}
				catch ( Exception e )
				{
					// Continue without session or channel
				}
				
				// Log the start of the request
				m_logger.logRequestStart( proxyRequest, getSessionId(), csg_name );

				// Setup the substitution processor with information about the current
				// component, if any
				Processor content_processor = new HTTPContentProcessor( context );
				// The processor built its substituter from the context, so the substituter shim
				// below refers to the same object the processor uses.
				SubstituterProcessor substituter = content_processor.getSubstituter();
				
				// Add a context for access to the substituter 
				context.addContext( new SubstituterDataShimContext( substituter ) );

				// Make the context available to the substitution toolkit
				PWTSubstitutionToolkit.setContext( context );
				// The substitution flag is turned on only after the context is published.
				PWTSubstitutionToolkit.setSubstitutionFlag( new Boolean( true ) );
								
				// Shortcut variables come from the session first, then from the channel, each only
				// when it is not null.
				if ( session != null )
				{
					VariableDataPopulatorFactory.populateShortcut( session, substituter );
				}
					if (channel != null)
						VariableDataPopulatorFactory.populateShortcut(channel, substituter);
					// Point the data source at the proxy request and response
					substituter.getDataSource().setVarInput( proxyRequest );
					substituter.getDataSource().setVarOutput( proxyResponse );
					
					// Set the component and session in the content processor
					ComponentProcessorContainer container = new ComponentProcessorContainer( channel, session );
					// The container may hold a null channel or session when the lookup above
					// failed.
					content_processor.setContainer( container );
					content_processor.run();
				// The servlet buffer is flushed before the proxy output stream is flushed and
				// closed below.
				response.flushBuffer();
				
				// An IOException while finalizing is ignored. Any other exception closes the
				// response writer and still logs the stop time.
				try
				{
					if ( CRSDebug.getDebug().willLog() )
						CRSDebug.getDebug().logMessage( 
							2, 
								getClass().getName(),
								"doGet",
								"  Finalizing output" );
											
					OutputStream _output = proxyResponse.getOutputStream();
					_output.flush();
					_output.close();
					
					// Complete the request
					if ( CRSDebug.getDebug().willLog( DebugError.PERF ) )
					{
						long timeStop = System.currentTimeMillis();
						CRSDebug.getDebug().logMessage( 
							64, 
								getClass().getName(),
								"run",
								"Request Time Stop: = " + timeStop + " ( " + 
									(timeStop - timeStart) + ")" );
					}
				}
				catch( IOException ioe )
				{					
				}
				catch ( Exception e )
				{
					// Close the writer when finalizing the output fails
					try
					{
						response.getWriter().close();
					}
					catch ( IOException ioe3 )
					{
					}
					
					// Complete the request
					if ( CRSDebug.getDebug().willLog( DebugError.PERF ) )
					{
						long timeStop = System.currentTimeMillis();
						CRSDebug.getDebug().logMessage( 
							64, 
								getClass().getName(),
								"run",
								"Request Time Stop: = " + timeStop + " ( " + 
									(timeStop - timeStart) + ")" );
					}
				}
			}
			catch ( CRSException e )
			{
				// The CRSException handler writes an HTML error page with no-cache headers when
				// nothing has been committed yet. Otherwise it appends the error to the proxy
				// output stream that is already under way.
				if ( CRSDebug.getDebug().willLog() )
					CRSDebug.getDebug().logMessage( 
						2, 
							getClass().getName(),
							"doGet",
							"EXCEPTION - CRS Exception caught" );
				
				try
				{
					if ( response.isCommitted() == false )
					{
						response.setContentType( "text/html" );
						response.addHeader( "Pragma", "no-cache" );
						response.addHeader( "Expires", "0" );
						e.setOutputStackTrace( true );
						e.output( sc, request, response );
					}
					else
					{
						OutputStream _out = proxyResponse.getOutputStream();
						e.output( _out );
						_out.flush();
						_out.close();
					}
				}
				catch ( IOException ioe2 )
				{
				}
			}
			catch ( CRSRuntimeException e )
			{
				// Same handling as for CRSException.
				if ( CRSDebug.getDebug().willLog() )
					CRSDebug.getDebug().logMessage( 
						2, 
							getClass().getName(),
							"doGet",
							"EXCEPTION - CRS Exception caught" );

				try
				{
					if ( response.isCommitted() == false )
					{
						response.setContentType( "text/html" );
						response.addHeader( "Pragma", "no-cache" );
						response.addHeader( "Expires", "0" );
						e.setOutputStackTrace( true );
						e.output( sc, request, response );
					}
					else
					{
						OutputStream _out = proxyResponse.getOutputStream();
						e.output( _out );
						_out.flush();
						_out.close();
					}
				}
				catch ( IOException ioe2 )
				{
				}
			}
			catch ( SocketException e )
			{
				// SocketException must be caught before IOException, its superclass. It is only
				// logged at DEBUG level.
				if ( CRSDebug.getDebug().willLog( DebugError.DEBUG ) )
					CRSDebug.getDebug().logMessage( 
						4, 
							getClass().getName(),
							"doGet",
							"EXCEPTION - Socket Exception caught!",
							e );
			}
			catch ( IOException e )
			{
				if ( CRSDebug.getDebug().willLog( DebugError.MAJOR ) )
					CRSDebug.getDebug().logMessage( 
						16, 
							getClass().getName(),
							"doGet",
							"IO Exception occurred",
							e );
			}
			catch ( Throwable t )
			{
				// Any other throwable is printed only; the finally block still runs.
				t.printStackTrace();
			}
			finally
			{
				// Remove all the possible remaining locks on the request.
				LockUtil.getInstance().getSync().unlockAll( Thread.currentThread(), session );

				// Each connection is null-checked because a failure may come before the proxies
				// exist or before they open a connection. Disconnect errors are ignored so cleanup
				// carries on.
				HttpURLConnection requestConn = ( proxyRequest != null ) ? proxyRequest.getHttpConnection() : null;
				if (requestConn != null) {
					try {
						requestConn.disconnect();
					} catch (Exception ignore) {}
				}

				HttpURLConnection responseConn = ( proxyResponse != null ) ? proxyResponse.getHttpConnection() : null;
				if (responseConn != null) {
					try {
						responseConn.disconnect();
					} catch (Exception ignore) {}
				}

				// Runs for every outcome, including failures that happened before logRequestStart
				// was called.
				m_logger.logRequestStop();
			}

		if ( CRSDebug.getDebug().willLog( DebugError.STATUS ) )
		{
			CRSDebug.getDebug().logMessage( 
				2, 
					getClass().getName(),
					"doGet",
					"CRS SERVLET - Stop" );
		}
	}
	
	/**
	 * Returns null when there is no request context or it has no session context.
	 */
	private String getSessionId()
	{
		// Make sure we have a session.
		String session_id = null;

		if ( ( m_requestContext != null ) &&
			 ( m_requestContext.getSessionContext() != null ) )
			 session_id = m_requestContext.getSessionContext().getToken().getSessionID();
		return( session_id );
	}
	private String getComponentName( ProxyRequest request )
	{

		// Takes the component segment from the request URL and UTF-8 decodes it. For example, a
		// name encoded as "My%20Comp" comes back as "My Comp".
		return( UTF8Encoder.decode( ProxyEncoderUtil.getComponentFromString( request.toUrlString() ) ) );
	}

	public ContentRetrievalServlet( HTTPRequestContext request )
	{
		// Delegating to the private constructor runs the instance initializer first, so m_logger
		// is set before m_requestContext.
		this();
		
		m_requestContext = request;
	}
	/**
	 * Leaves m_requestContext null. getSessionId then returns null, and doGet goes on without a
	 * session.
	 */
	private ContentRetrievalServlet()
	{
	}
		
	/**
	 * Request context
	 */
	private HTTPRequestContext m_requestContext;
	
	/**
	 * Logger for request start and stop
	 */
	private CRSLogger m_logger;
	
	{
		// Every instance shares the logger returned by CRSLogger.getInstance.
		m_logger = CRSLogger.getInstance();
	}
}
