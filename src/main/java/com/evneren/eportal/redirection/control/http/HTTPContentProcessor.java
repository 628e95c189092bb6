/*
 * Runs one proxied HTTP exchange through three ordered stages of processors taken from a
 * container: request, content and output. The caller's input and output ProxyRequest objects come
 * from the data source, and ProxyDataFactory builds two intermediate ProxyRequest objects from
 * them. Each stage reads one object and writes the next, and before each stage the data source and
 * the context keys crsinput and crsoutput are pointed at that pair. A RequestLoopException
 * restarts all stages. Every pass ends by disconnecting any HTTP connections held by the
 * intermediate objects, and tracing and debug logging wrap the stages when enabled.
 */
package com.evneren.eportal.redirection.control.http;

import com.evneren.eportal.logger.crs.CRSLogger;
import com.evneren.eportal.redirection.control.ContentProcessor;
import com.evneren.eportal.redirection.control.ContentProcessorContainer;
import com.evneren.eportal.redirection.control.data.ProxyDataFactory;
import com.evneren.eportal.redirection.control.data.ProxyRequest;
import com.evneren.eportal.redirection.replacement.SubstituterProcessor;
import com.evneren.eportal.redirection.replacement.SubstitutionContext;
import com.evneren.eportal.redirection.replacement.SubstitutionContextLoader;
import com.evneren.eportal.redirection.replacement.variable.VariableDataPopulatorFactory;
import com.evneren.eportal.redirection.util.debug.CRSDebug;
import com.evneren.eportal.redirection.util.debug.DebugError;
import com.evneren.eportal.redirection.util.exception.CRSException;
import com.evneren.eportal.redirection.util.exception.ControlException;
import com.evneren.eportal.redirection.util.exception.RequestLoopException;
import com.evneren.eportal.redirection.util.trace.TextTraceData;
import com.evneren.eportal.redirection.util.trace.TraceData;
import com.evneren.eportal.redirection.util.trace.TraceableUtility;
import com.evneren.eportal.redirection.util.trace.types.CRSStart;
import com.evneren.eportal.redirection.util.trace.types.CRSStop;
import com.evneren.eportal.redirection.util.trace.types.ProcessGroupStart;
import com.evneren.eportal.redirection.util.trace.types.ProcessGroupStop;

import java.net.HttpURLConnection;
import java.util.List;

public class HTTPContentProcessor extends ContentProcessor
{

	/**
	 * Taken from CRSLogger.getInstance() in the constructor; here it only logs the built request
	 * before processing starts.
	 */
	private CRSLogger m_logger = null;
	/**
	 * RequestProcess and OutputProcess look up the proxyrequest and proxyappresponse keys, using
	 * the same string literals, in the data source named request, which matches REQUESTDATASTORE.
	 */
	public static final String PROXYRESPONSE = "proxyresponse";
	public static final String PROXYAPPRESPONSE = "proxyappresponse";
	public static final String PROXYAPPREQUEST = "proxyapprequest";
	public static final String PROXYREQUEST = "proxyrequest";
	public static final String REQUESTDATASTORE = "request";

	/**
	 * Passes the context to the superclass and then installs the container, whose request, content
	 * and output lists processRequest reads again on every pass.
	 */
	public HTTPContentProcessor(ContentProcessorContainer Processors, SubstitutionContext all)
	{
		super(all);
		m_logger = CRSLogger.getInstance();
		setContainer(Processors);

	}

	/**
	 * Uses the shared DefaultContentProcessorContainer in place of one supplied by the caller.
	 */
	public HTTPContentProcessor(SubstitutionContext all)
	{
		this(DefaultContentProcessorContainer.getContainer(), all);
	}

	/**
	 * Returns the flag from the last stage that ran. Later stages still run when an earlier one
	 * returned false, because cont is only overwritten. If all three lists are empty, true is
	 * returned. Exceptions not caught inside the loop propagate after the CRSStop trace entry is
	 * added.
	 */
	public boolean processRequest(SubstituterProcessor currentProcess) throws CRSException
	{
		boolean cont = true;
		// Read once, so every start and stop trace pair below is decided by the same value.
		boolean isTracing = TraceableUtility.getUtility().isTracingEnabled(currentProcess.getContext());

		try
		{
			if( isTracing )
				addTrace(currentProcess.getContext(), new CRSStart(this));

			if (CRSDebug.getDebug().willLog())
				CRSDebug.getDebug().logMessage(DebugError.STATUS, getClass().getName(), "processRequest", "Start");

			ProxyRequest crsinput = (ProxyRequest) currentProcess.getDataSource().getVarInput();
			ProxyRequest crsoutput = (ProxyRequest) currentProcess.getDataSource().getVarOutput();
			// Both ends get the current substituter before the factory sees them, and the built
			// objects then take it from crsinput.
			crsinput.setSubstituter(currentProcess);
			crsoutput.setSubstituter(currentProcess);

			VariableDataPopulatorFactory.populateShortcut(crsinput.getServletRequest(), currentProcess);

			// crsRequest is the request stage's output and the content stage's input; crsResponse
			// is the content stage's output and the output stage's input.
			ProxyRequest crsRequest = (ProxyRequest) ProxyDataFactory.getFactory().createProxyRequest(crsinput);

			m_logger.logRequestInfo(crsRequest);

			ProxyRequest crsResponse = (ProxyRequest) ProxyDataFactory.getFactory().createProxyRequest(crsoutput);
			crsRequest.setSubstituter(crsinput.getSubstituter());
			crsResponse.setSubstituter(crsinput.getSubstituter());
			// Stored under fixed keys so processors can reach both intermediate objects whatever
			// crsinput and crsoutput point to at the time.
			currentProcess.getContext().setValue("crsapprequest", crsRequest);
			currentProcess.getContext().setValue("crsappresponse", crsResponse);

			//begin the loops where everything happens; a RequestLoopException runs them again, at most 10 times
			boolean done = false;
			for (int x = 0; x < 10 && !done; ++x)
			{
				try
				{
					// Set true first, so a normal pass, a ControlException or a
					// NullPointerException ends the loop; only the RequestLoopException handler
					// clears it. If all ten passes loop, the method returns without rethrowing.
					done = true;
					if (CRSDebug.getDebug().willLog())
						CRSDebug.getDebug().logMessage(DebugError.STATUS, getClass().getName(), "processRequest", "  Running Request Processors");

					// Request stage: reads the caller's input and writes crsRequest. This is reset
					// on every pass because later stages and the finally block repoint the data
					// source.
					currentProcess.getDataSource().setVarInput(crsinput);
					currentProcess.getDataSource().setVarOutput(crsRequest);
					currentProcess.getContext().setValue("crsinput", crsinput);
					currentProcess.getContext().setValue("crsoutput", crsRequest);

                    long begin = 0;
                    long endBegin = 0;

					List reqList = getContainer().getRequestProcesses();
					// An empty list skips this stage, which also skips the crsResponse update and
					// the content type reset.
					if (reqList.size() != 0)
					{
						begin = System.currentTimeMillis();
						CRSDebug.getDebug().logMessage(DebugError.PERF, getClass().getName(), "processRequest", "Time Start (Request)- " + begin);
						
						try
						{
							if (isTracing)
								addTrace(currentProcess.getContext(), new ProcessGroupStart("Request"));
							// The finally keeps ProcessGroupStart and ProcessGroupStop trace
							// entries paired when a processor throws.
							cont = runProcessors(reqList, currentProcess);
						}
						finally
						{
							if (isTracing)
								addTrace(currentProcess.getContext(), new ProcessGroupStop());
						}

                        endBegin = System.currentTimeMillis();
                        CRSDebug.getDebug().logMessage(DebugError.PERF, getClass().getName(), "processRequest", "Time Stop (Request)- " + endBegin);
                        CRSDebug.getDebug().logMessage(DebugError.PERF, getClass().getName(), "processRequest", "Time To Complete (Request)- " + (endBegin - begin));

						if (CRSDebug.getDebug().willLog(DebugError.MAJOR))
							CRSDebug.getDebug().logMessage(DebugError.MAJOR, getClass().getName(), "processRequest", "  Running Content Processors");
						/* Before we do anything else, we need to reset the crsresponse, so that everything
						 * has the "right" version of the class
						 */
						crsResponse.update(crsRequest);

						/*
						 * OK, need to reset the content type for the crsresponse...
						 */
						String contentType = HttpURLConnection.guessContentTypeFromName(crsRequest.getPath());
						// guessContentTypeFromName works from the path's file name; a path with no
						// known extension, such as /app/home, gives null and falls back to
						// text/html.
						if (contentType == null)
							contentType = "text/html";
						crsResponse.setContentType(contentType);
					}

					List contList = getContainer().getContentProcesses();
					if (contList.size() != 0)
					{
						// Content stage: reads crsRequest and writes crsResponse.
						currentProcess.getDataSource().setVarInput(crsRequest);
						currentProcess.getDataSource().setVarOutput(crsResponse);
						currentProcess.getContext().setValue("crsinput", crsRequest);
						currentProcess.getContext().setValue("crsoutput", crsResponse);

						begin = System.currentTimeMillis();
						CRSDebug.getDebug().logMessage(DebugError.PERF, getClass().getName(), "processRequest", "Time Start (Content)- " + begin);
						try
						{
							if (isTracing)
								addTrace(currentProcess.getContext(), new ProcessGroupStart("Content"));
							cont = runProcessors(contList, currentProcess);
						}
						finally
						{
							if (isTracing)
								addTrace(currentProcess.getContext(), new ProcessGroupStop());
						}

                        endBegin = System.currentTimeMillis();
                        CRSDebug.getDebug().logMessage(DebugError.PERF, getClass().getName(), "processRequest", "Time Stop (Content)- " + endBegin);
                        CRSDebug.getDebug().logMessage(DebugError.PERF, getClass().getName(), "processRequest", "Time To Complete (Content)- " + (endBegin - begin));

						if (CRSDebug.getDebug().willLog(DebugError.DEBUG))
						{
							CRSDebug.getDebug().logMessage(DebugError.DEBUG, getClass().getName(), "processRequest", "  Running Output Processors");
						}
						// The caller's output object is updated from crsResponse only when the
						// content list has entries.
						crsoutput.update(crsResponse);
					}

					List outputList = getContainer().getOutputProcesses();

					if (outputList.size() != 0)
					{
						// Output stage: reads crsResponse and writes straight into the caller's
						// output object.
						currentProcess.getDataSource().setVarInput(crsResponse);
						currentProcess.getDataSource().setVarOutput(crsoutput);
						currentProcess.getContext().setValue("crsinput", crsResponse);
						currentProcess.getContext().setValue("crsoutput", crsoutput);

						begin = System.currentTimeMillis();
						CRSDebug.getDebug().logMessage(DebugError.PERF, getClass().getName(), "processRequest", "Time Start (Output)- " + begin);
						
						try
						{
							if (isTracing)
								addTrace(currentProcess.getContext(), new ProcessGroupStart("Output"));
							cont = runProcessors(outputList, currentProcess);
						}
						finally
						{
							if (isTracing)
								addTrace(currentProcess.getContext(), new ProcessGroupStop());
						}

                        endBegin = System.currentTimeMillis();
                        CRSDebug.getDebug().logMessage(DebugError.PERF, getClass().getName(), "processRequest", "Time Stop (Output)- " + endBegin);
                        CRSDebug.getDebug().logMessage(DebugError.PERF, getClass().getName(), "processRequest", "Time To Complete (Output)- " + (endBegin - begin));
					}
				}
				catch (RequestLoopException ree)
				{
					// Clearing done makes the for loop start another full pass from the request
					// stage, which counts toward the limit of ten.
					if (CRSDebug.getDebug().willLog())
					{
						CRSDebug.getDebug().logMessage(DebugError.STATUS, getClass().getName(), "processRequest", "EXCEPTION - Request loop exception caught");
					}
					// run the processors again
					done = false;
				}
				catch (ControlException dce)
				{
					if (CRSDebug.getDebug().willLog())
					{
						CRSDebug.getDebug().logMessage(DebugError.STATUS, getClass().getName(), "processRequest", "EXCEPTION - Control Exception caught!");
					}
					// The exception writes to the servlet response itself; done stays true, so no
					// further pass runs and cont keeps the value from the last stage that
					// completed.
					dce.output(crsoutput.getServletResponse());
				}
				catch (NullPointerException sqe)
				{
					//log the error.
					sqe.printStackTrace();
					// The pass is reported as a stop; the loop still ends because done is true.
					cont = false;
				}
				finally
				{

					// Runs after every pass, including one retried after a RequestLoopException,
					// so each retry starts with the previous pass's connections disconnected;
					// failures during disconnect are ignored.
					HttpURLConnection urlRequestCon = crsRequest.getHttpConnection();
					if (urlRequestCon != null)
					{
						try
						{
							urlRequestCon.disconnect();
						}
						catch (Exception x2)
						{
							//problems closing the connection...
						}
					}
					urlRequestCon = crsResponse.getHttpConnection();
					if (urlRequestCon != null)
					{
						try
						{
							urlRequestCon.disconnect();
						}
						catch (Exception x2)
						{
							//problems closing the connection...
						}
					}

					// Restores the caller's output object as the data source output, whichever
					// stage the pass stopped in.
					currentProcess.getDataSource().setVarOutput(crsoutput);
				}
			}
		}
		finally
		{
			// Closes the CRSStart entry and is added even when an exception leaves the method.
			if( isTracing )
				addTrace(currentProcess.getContext(), new CRSStop(this));
		}

		if (CRSDebug.getDebug().willLog())
			CRSDebug.getDebug().logMessage(DebugError.STATUS, getClass().getName(), "processRequest", "Start");

		return cont;

	}

	/**
	 * Both overloads go through TraceableUtility; the one-argument form records a text entry made
	 * of the runtime class name followed by started.
	 */
	public void addTrace(SubstitutionContext sub, TraceData trace)
	{
		TraceableUtility.getUtility().addTrace(sub, trace);
	}

	public void addTrace(SubstitutionContext sub)
	{
		addTrace(sub, new TextTraceData(this.getClass().getName() + " started"));
	}

	/**
	 * Builds a new SubstituterProcessor for the context through SubstitutionContextLoader.
	 */
	protected SubstituterProcessor initializeSubstituter(SubstitutionContext all) 
	{
		return new SubstitutionContextLoader().createSubstituterProcessor(all);
	}
}
