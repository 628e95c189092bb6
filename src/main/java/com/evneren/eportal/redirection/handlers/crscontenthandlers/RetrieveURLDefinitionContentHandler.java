/*
 * Builds an outbound request from the handler's RetrieveURLDefinition and fetches it, following
 * local redirects itself. run first copies the definition's updateResponse and allowRedirection
 * flags into fields, because buildRequest, retrieveContent and copyProxyRequestFields all read
 * those fields. run then signals 301 or Js redirects by throwing, and rejects requests that are
 * neither direct nor cookie based. retrieveContent loops over connections, passes each body
 * through the definition's handlers via runHandlers, and merges cookies and headers into the
 * response. Connection failures do not throw: they become status codes and substitution variables
 * on both request and response.
 */
package com.evneren.eportal.redirection.handlers.crscontenthandlers;

import com.evneren.eportal.redirection.control.data.ConnectionParameters;
import com.evneren.eportal.redirection.control.data.ProxyEncoderUtil;
import com.evneren.eportal.redirection.control.data.ProxyRequest;
import com.evneren.eportal.redirection.data.RetrieveURLDefinition;
import com.evneren.eportal.redirection.handlers.Handler;
import com.evneren.eportal.redirection.replacement.SubstituterProcessor;
import com.evneren.eportal.redirection.replacement.counter.CounterSubstituter;
import com.evneren.eportal.redirection.replacement.debug.DebugSubstituter;
import com.evneren.eportal.redirection.replacement.reflection.ReflectionSubstituter;
import com.evneren.eportal.redirection.replacement.variable.VariableData;
import com.evneren.eportal.redirection.replacement.variable.VariableDataPopulatorFactory;
import com.evneren.eportal.redirection.replacement.variable.VariableSubstituter;
import com.evneren.eportal.redirection.retrieval.ProxyRequestSubmitter;
import com.evneren.eportal.redirection.util.debug.CRSDebug;
import com.evneren.eportal.redirection.util.debug.DebugError;
import com.evneren.eportal.redirection.util.exception.CRS301RedirectException;
import com.evneren.eportal.redirection.util.exception.CRSException;
import com.evneren.eportal.redirection.util.exception.CRSRetrievalException;
import com.evneren.eportal.redirection.util.exception.JsRedirectException;

import java.io.ByteArrayInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.NoRouteToHostException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

/**
 * Retrieves content via use of an RetrieveUrlDefinition Object.
 */
public class RetrieveURLDefinitionContentHandler extends CRSContentHandler
{
	/**
	 * Set again at the start of every run. When true, buildRequest edits the caller's request in
	 * place and copyProxyRequestFields copies the connection results onto the response.
	 */
	private boolean m_updateResponse = false;
	private boolean m_allowRedirection = false;
	/**
	 * The loop test is redirectCount++ < 10, so at most ten passes run. If the tenth pass also
	 * applies a local redirect, the loop still ends, leaving that pass's streams cleared.
	 */
	private static final int MAX_REDIRECT_COUNT = 10;

	/**
	 * Run the content handler
	 */
	public boolean run(ProxyRequest requestIn, ProxyRequest response)
		throws CRSException
	{
		boolean result = true;

		if(CRSDebug.getDebug().willLog(DebugError.STATUS))
		{
			String className = this.getClass().getName();
			String method = "run";
			String message1 = "Start-Handler";
			CRSDebug.getDebug().logMessage(DebugError.STATUS, className,
				   method, message1);
		}

		if(CRSDebug.getDebug().willLog(DebugError.STATUS))
		{
			String className = this.getClass().getName();
			String method = "run";
			String message1 = "Run will service URL: " + requestIn.toUrl();
			CRSDebug.getDebug().logMessage(DebugError.STATUS, className,
				   method, message1);
		}

		// These flags must be set before buildRequest, which reads m_updateResponse to choose
		// between editing the caller's request and making a copy.
		m_updateResponse = retrieveDefinition().updateResponse();
		m_allowRedirection = retrieveDefinition().allowRedirection();

		ProxyRequest request = buildRequest(retrieveDefinition(), requestIn);

		// A failed Js request is kept out of the Js redirect branch below. It then has to pass the
		// direct-or-cookie test like any other request.
		boolean isFailedJsRequest =
			ProxyEncoderUtil.isFailedJsRequest(request.toProxyUrl());

		// The 301 test comes first. Headers and cookies are cleared before the request is carried
		// out inside the exception.
		if(request.is301Redirect() && !request.isDirect() && m_allowRedirection)
		{
			String message1 = "301 redirection indicated";
			if(CRSDebug.getDebug().willLog())
			{
				String className = this.getClass().getName();
				String method = "run";
				CRSDebug.getDebug().logMessage(DebugError.STATUS,
					className, method, message1);
			}
			request.setHeaders(null);
			request.setCookies(null);

			throw new CRS301RedirectException(request);
		}

		if(request.isJsRedirect() && !isFailedJsRequest &&
			!request.isDirect() && m_allowRedirection)
		{
			String message1 = "Js redirection indicated";
			if(CRSDebug.getDebug().willLog())
			{
				String className = this.getClass().getName();
				String method = "run";
				CRSDebug.getDebug().logMessage(DebugError.STATUS,
					className, method, message1);
			}
			throw new JsRedirectException(request);
		} else if(!request.isDirect() && !request.isCookie())
		{
			String message1 = "Unable to retrieve content";
			if(CRSDebug.getDebug().willLog())
			{
				String className = this.getClass().getName();
				String method = "run";
				CRSDebug.getDebug().logMessage(DebugError.STATUS,
					className, method, message1);
			}

			throw new CRSRetrievalException(
				"Insuffient information provided to retrieve content",
				request, null);
		}

		// Past the checks above, the request is known to be direct or cookie based; this branch
		// only chooses the log message.
		if(request.isDirect())
		{
			String message1 = "Direct based retrieval indicated";
			if(CRSDebug.getDebug().willLog())
			{
				String className = this.getClass().getName();
				String method = "run";
				CRSDebug.getDebug().logMessage(DebugError.STATUS,
					className, method, message1);
			}
		} else
		{
			String message1 = "Cookie retrieval indicated";
			if(CRSDebug.getDebug().willLog())
			{
				String className = this.getClass().getName();
				String method = "run";
				CRSDebug.getDebug().logMessage(DebugError.STATUS,
					className, method, message1);
			}
		}

		retrieveContent(request, response);

		if(CRSDebug.getDebug().willLog(DebugError.STATUS))
		{
			String className = this.getClass().getName();
			String method = "run";
			String message1 = "Stop-Handler";
			CRSDebug.getDebug().logMessage(DebugError.STATUS, className,
				   method, message1);
		}

		// This is always true. Failures surface as thrown CRSExceptions or as response codes set
		// inside retrieveContent.
		return result;
	}

	/**
	 *
	 * @param definition RetrieveURLDefinition
	 * @param requestIn ProxyRequest
	 * @return ProxyRequest
	 */
	private ProxyRequest buildRequest(RetrieveURLDefinition definition,
					  ProxyRequest requestIn)
	{
		URL url = null;
		ProxyRequest request = null;

		// With updateResponse the caller's object is changed in place, so the later URL edits are
		// visible to the caller. Otherwise a copy is edited.
		if(m_updateResponse)
		{
			request = requestIn;
		} else
		{
			request = new ProxyRequest(requestIn);
		}

		String urlString = definition.getUrl();

		// These three calls receive the incoming request's header, cookie and post stores, and
		// their return values are not used.
		definition.getHeaderMap(
			requestIn.getHeaders());
		definition.getCookieMap(
			requestIn.getCookies());
		definition.getPostData(
			requestIn.getPostStore());

		// The literal URL "request" keeps the incoming target unchanged.
		if(urlString.equals("request"))
		{
			return request;
		}

		try
		{
			url = new URL(urlString);
			// Now lets modify the request object to reflect
			// this new url
			String file = url.getFile();
			String path = file;
			String queryString = "";

			int queryMark = path.indexOf("?");
			if(queryMark != -1)
			{
				path = file.substring(0, queryMark);
				queryString =
					file.substring(queryMark + 1, file.length());
			}

			request.setPath(path);
			request.setQueryString(queryString);
			request.setProtocol(url.getProtocol());
			request.setHost(url.getHost());
			request.setPort(url.getPort());
		} catch(MalformedURLException mue)
		{
			// A malformed definition URL is only logged. The request keeps the incoming path, host
			// and port.
			if(CRSDebug.getDebug().willLog(DebugError.MINOR))
			{
				String className = this.getClass().getName();
				String method = "run";
				String message =
					"Malformed URL: " + urlString;
				CRSDebug.getDebug().logMessage(
					8, className, method, message, mue);
			}
		}

		return request;
	}

	/**
	 *
	 * @param requestIn ProxyRequest
	 * @param response ProxyRequest
	 * @throws CRSException
	 * @return InputStream
	 */
	private InputStream runHandlers(
			ProxyRequest requestIn, ProxyRequest response)
		   throws CRSException
	{
		InputStream result = null;

		// With no handler list the method returns null, and retrieveContent keeps the raw
		// connection stream.
		ArrayList handlers = retrieveDefinition().getHandlers();

		if(handlers != null)
		{
			Iterator iterator = null;
			Handler handler = null;

			// The body is taken as a byte array and replaced by a fresh ByteArrayInputStream, so
			// the handlers read it from the start.
			ByteArrayInputStream workStream = new ByteArrayInputStream(response.getByteArray());

			response.setInputStream(null);
			response.setInputStream(workStream);

			// A new processor is built for each call. It works on a copy of the inherited subs
			// data source, so handler changes do not reach subs.
			SubstituterProcessor processor = new SubstituterProcessor();
			processor.addDataSource(new VariableData((VariableData)subs.getDataSource()));
			processor.addSubstituter(new VariableSubstituter());
			processor.addSubstituter(new ReflectionSubstituter());
			processor.addSubstituter(new DebugSubstituter());
			processor.addSubstituter(new CounterSubstituter());
			processor.updateDataSource("global", requestIn, response);

			// Handlers run in list order, all sharing one processor. Their Boolean results are
			// ignored.
			for(iterator = handlers.iterator(); iterator.hasNext();)
			{
				handler = (Handler)iterator.next();
				// Run the handler
				Boolean handlerResult = (Boolean)handler.run(processor);
			}

			// The result is whatever stream the handlers left on the response copy, possibly a
			// replacement for the work stream.
			result = response.getInputStream();
		}

		return result;
	}

	private void copyProxyRequestFields(ProxyRequest request,
					ProxyRequest response)
	{
		// Runs only in updateResponse mode. It copies the final target, status and method of the
		// fetched request onto the response.
		if(!m_updateResponse)
		{
			return;
		}

		if(CRSDebug.getDebug().willLog())
		{
			String className = this.getClass().getName();
			String method = "updateProxyRequest";
			String message = "Method is " +
					 request.getMethod();
			CRSDebug.getDebug().logMessage(
				2, className, method, message);
		}

		response.setContentType(request.getContentType());
		response.setContentLength(request.getContentLength());
		response.setPath(request.getPath());
		response.setQueryString(request.getQueryString());
		response.setProtocol(request.getProtocol());
		response.setHost(request.getHost());
		response.setPort(request.getPort());
		response.setMethod(request.getMethod());
		response.setResponseCode(request.getResponseCode());
		response.setPostStore(request.getPostStore());
		response.setUrlString(request.toUrl());
		response.setUser(request.getUser());
	}

	private void retrieveContent(ProxyRequest request,
				 ProxyRequest response)
		   throws CRSException
	{
		int redirectCount = 0;
		int state = -1;
		InputStream inputStream = null;
		HttpURLConnection connection = null;


		// Each pass submits the current request. A local 302 rewrites the request and continues;
		// every other outcome breaks out.
		while(redirectCount++ < MAX_REDIRECT_COUNT)
		{
			state = -1;
			try
			{
				// Timeouts are applied on every pass because applyRedirection may have changed the
				// request since the last one.
				ConnectionParameters parameters =
					request.getConnectionParameters();
				parameters.setConnectionTimeout(
					retrieveDefinition().
					getConnectionTimeout());
				parameters.setConnectionWaitTimeout(
					retrieveDefinition().
					getReadTimeout());

				ProxyRequestSubmitter submitter =
					new ProxyRequestSubmitter(request);

				try
				{
					// A null substituter or data source raises a NullPointerException that is
					// caught below, so the option is simply skipped. new Boolean(String) is true
					// only for "true", ignoring case.
					String addPostReturn = (String)
						(response.getSubstituter()).
						getDataSource().get("ADD_POST_RETURN");
					if(addPostReturn != null)
					{
						submitter.addMissingReturnToPost(
							new Boolean(addPostReturn));
					}
				} catch(NullPointerException npe)
				{
					// trap this but do nothing
				}

				connection = (HttpURLConnection)submitter.getConnection();
				inputStream = submitter.getInputStream();
				request.setHttpConnection(connection);
				response.setHttpConnection(connection);

				// Content type reported by the connection and the one held by the request
				String contentType = connection.getContentType();
				String oldContentType = request.getContentType();

				// Example: the server reports "text/html", the sniffed type is "application/xml",
				// and the request already held "application/xml"; the result is "application/xml".
				// In every other case the server's value stands.
				if(inputStream.markSupported())
				{
					String testContentType =
						HttpURLConnection.guessContentTypeFromStream(
							inputStream);

					if(contentType != null &&
					   testContentType != null &&
					   contentType.equalsIgnoreCase("text/html") &&
					   testContentType.equalsIgnoreCase(oldContentType))
					{
						contentType = testContentType;
					}
				}

				state = connection.getResponseCode();
				// The message is fetched, but its value is not used.
				connection.getResponseMessage();

				int contentLength = connection.getContentLength();

				request.setContentType(contentType);
				request.setResponseCode(state);

				request.setContentLength(contentLength);
				// The handlers work on a copy of the response that carries the raw stream. Only
				// the stream they return is kept.
				ProxyRequest workRequest =
					new ProxyRequest(response);
				workRequest.assignInputStream(inputStream);

				InputStream replacementStream = this.runHandlers(
					request, workRequest);
				if(replacementStream != null)
				{
					inputStream = replacementStream;
				}

				response.setInputStream(inputStream);

				// Cookies from this hop are added to the response's map, replacing entries with
				// the same name.
				Map responseCookies =
					response.getCookies();
				responseCookies.putAll(
					submitter.getCookies());

				response.setCookies(responseCookies);
				response.setHeaders(submitter.getHeaders());
				request.assignInputStream(inputStream);

				String responseVersion = String.valueOf(
					submitter.getResponseVersion());
				request.setResponseProtocolVersion(responseVersion);
				response.setResponseProtocolVersion(responseVersion);

				this.copyProxyRequestFields(request, response);

				// Only 301 and 302 are treated as redirects. Any other status, errors included,
				// ends the loop with this pass's result.
				if(state == HttpURLConnection.HTTP_MOVED_PERM || state == HttpURLConnection.HTTP_MOVED_TEMP)
				{
					if(CRSDebug.getDebug().willLog(DebugError.STATUS))
					{
						String className = this.getClass().getName();
						String method = "updateProxyRequest";
						String messageLocal = "Redirection " + state +
										  " detected";
						CRSDebug.getDebug().logMessage(
							2, className, method, messageLocal);
					}

					if(m_allowRedirection)
					{
						// A local 302 is followed by rewriting the request and looping. This hop's
						// streams are closed and cleared so the next hop starts clean. A non-local redirect
						// breaks out and is returned as is.
						if(request.isLocal302Redirect())
						{
							// applyRedirection reads the Location header from the response headers
							// set above in this pass.
							this.applyRedirection(request,
										  response);
							inputStream.close();
							request.assignInputStream(null);
							response.assignInputStream(null);
							if(CRSDebug.getDebug().willLog(DebugError.STATUS))
							{
								String className = this.getClass().getName();
								String method = "updateProxyRequest";
								String messageLocal =
									"CRS will handle redirection internally";
								CRSDebug.getDebug().logMessage(
									2, className, method, messageLocal);
							}
						} else
						{
							if(CRSDebug.getDebug().willLog(DebugError.STATUS))
							{
								String className = this.getClass().getName();
								String method = "updateProxyRequest";
								String messageLocal =
									"CRS will forward redirection to browser";
								CRSDebug.getDebug().logMessage(
									2, className, method, messageLocal);
							}
							break;
						}
					} else
					{
						if(CRSDebug.getDebug().willLog(DebugError.STATUS))
						{
							String className = this.getClass().getName();
							String method = "updateProxyRequest";
							String messageLocal =
								"CRS will ignore redirection";
							CRSDebug.getDebug().logMessage(
								2, className, method, messageLocal);
						}
						break;
					}
				}

				else
				{
					break;
				}
			} catch(FileNotFoundException fnfh)
			{
				if(CRSDebug.getDebug().willLog())
				{
					String className = this.getClass().getName();
					String method = "updateProcessAppResponse";
					CRSDebug.getDebug().logMessage(
						2, className, method,
						"File Not Found Exception caught");
				}

				// Request and response each get the 404 code, the exception's shortcut variables
				// and the error variables, so templates on either object can report the failure.
				request.setResponseCode(HttpURLConnection.HTTP_NOT_FOUND);

				// Set the substitution template variables
				VariableDataPopulatorFactory.populateShortcut(fnfh, request.
					getSubstituter());

				// Add a general variable indicating error code
				// and message
				request.getSubstituter().getDataSource().addValue(
					"CRS_ERROR_CODE", "nofile");
				request.getSubstituter().getDataSource().addValue(
					"CRS_ERROR_MESSAGE", "File Not Found");

				response.setResponseCode(HttpURLConnection.HTTP_NOT_FOUND);

				// Set the substitution template variables
				VariableDataPopulatorFactory.populateShortcut(fnfh, response.
					getSubstituter());

				// Add a general variable indicating error code
				// and message
				response.getSubstituter().getDataSource().addValue(
					"CRS_ERROR_CODE", "nofile");
				response.getSubstituter().getDataSource().addValue(
					"CRS_ERROR_MESSAGE", "File Not Found");

				break;
			} catch(java.net.NoRouteToHostException nrth)
			{
				if(CRSDebug.getDebug().willLog())
				{
					String className = this.getClass().getName();
					String method = "updateProcessAppResponse";
					CRSDebug.getDebug().logMessage(
						2, className, method,
						"No Route to Host Exception caught");
				}

				// A missing route is reported as 502 Bad Gateway on both objects.
				request.setResponseCode(HttpURLConnection.HTTP_BAD_GATEWAY);

				// Set the substitution template variables
				VariableDataPopulatorFactory.populateShortcut(nrth, request.
					getSubstituter());

				// Add a general variable indicating error code
				// and message
				request.getSubstituter().getDataSource().addValue(
					"CRS_ERROR_CODE", "noroute");
				request.getSubstituter().getDataSource().addValue(
					"CRS_ERROR_MESSAGE", "No Route to Host");

				response.setResponseCode(HttpURLConnection.HTTP_BAD_GATEWAY);

				// Set the substitution template variables
				VariableDataPopulatorFactory.populateShortcut(nrth, response.
					getSubstituter());

				// Add a general variable indicating error code
				// and message
				response.getSubstituter().getDataSource().addValue(
					"CRS_ERROR_CODE", "noroute");
				response.getSubstituter().getDataSource().addValue(
					"CRS_ERROR_MESSAGE", "No Route to Host");

				break;
			} catch(IOException ioe)
			{
				// Any other IO failure also becomes 502, with error code "ioexception" and no
				// debug log. A CRSException from runHandlers is not caught here and leaves the
				// method.
				request.setResponseCode(HttpURLConnection.HTTP_BAD_GATEWAY);

				// Set the substitution template variables
				VariableDataPopulatorFactory.populateShortcut(ioe, request.
					getSubstituter());

				// Add a general variable indicating error code
				// and message
				request.getSubstituter().getDataSource().addValue(
					"CRS_ERROR_CODE", "ioexception");
				request.getSubstituter().getDataSource().addValue(
					"CRS_ERROR_MESSAGE", "General IO Exception");

				response.setResponseCode(HttpURLConnection.HTTP_BAD_GATEWAY);

				// Set the substitution template variables
				VariableDataPopulatorFactory.populateShortcut(ioe, response.
					getSubstituter());

				// Add a general variable indicating error code
				// and message
				response.getSubstituter().getDataSource().addValue(
					"CRS_ERROR_CODE", "ioexception");
				response.getSubstituter().getDataSource().addValue(
					"CRS_ERROR_MESSAGE", "General IO Exception");

				break;
			}
		} // end while
	} // end retrieve content

	private void applyRedirection(ProxyRequest request,
					  ProxyRequest response)
	{
		// Without a Location header the request is left unchanged, and the next pass submits the
		// same request again.
		String locationValue = response.getHeader("location");
		if(locationValue != null)
		{
			if(CRSDebug.getDebug().willLog(DebugError.STATUS))
			{
				String className = this.getClass().getName();
				String method = "updateForRedirection";
				String message = "Location value is " +
						 locationValue;
				CRSDebug.getDebug().logMessage(
					2, className, method, message);
			}

			// Response cookies are merged into the request, overriding same-named entries. The
			// method is forced to GET.
			Map responseCookies = response.getCookies();
			Map requestCookies =
				request.getCookies();
			requestCookies.putAll(responseCookies);
			request.setCookies(requestCookies);
			request.setMethod("GET");

			try
			{
				URL url = new URL(locationValue);
				// Now lets modify the request object to reflect
				// this new url
				String file = url.getFile();
				String path = file;
				String queryString = "";

				int queryMark = path.indexOf("?");
				if(queryMark != -1)
				{
					path = file.substring(0, queryMark);
					queryString = file.substring(
						queryMark + 1,
						file.length());
				}

				request.setPath(path);
				request.setQueryString(queryString);
				request.setProtocol(url.getProtocol());
				request.setHost(url.getHost());
				request.setPort(url.getPort());
			} catch(MalformedURLException mue)
			{
				// If it was not an absolute url the file
				// is used as the location and
				// anything in the query is put back in
				String originalPath = request.getPath();
				String location = "";
				// Determine if it was an absolute path
				if(locationValue.startsWith("/"))
				{
					location = locationValue;
				} else
				{
					// Determine the path minus the
					// file
					String basePath = originalPath;
					int slash = originalPath.lastIndexOf("/");
					if(slash != -1)
					{
						// A path that already ends in "/" is used whole as the base. For example,
						// "/app/" stays "/app/".
						if(slash != originalPath.length() - 1)
						{
							basePath =
								originalPath.substring(0,
									   slash);
							basePath = basePath + "/";
						}
					}
					location = basePath + locationValue;
				}

				// Attach any query string if it exists
				String path = location;
				String queryString = "";

				int queryMark = path.indexOf("?");
				if(queryMark != -1)
				{
					path = location.substring(0, queryMark);
					queryString =
						location.substring(
							queryMark + 1, location.length());
				}

				request.setPath(path);
				request.setQueryString(queryString);
			}

			// Content-Type is removed together with the switch to GET.
			request.removeHeader("Content-Type");
		}
	}

	/**
	 * Constructor for the RetrieveURLDefinitionContentHandler object
	 *
	 * @param definition the Object that describes some of the operations of
	 *        this Handler
	 */
	public RetrieveURLDefinitionContentHandler(
		RetrieveURLDefinition definition)
	{
		super(definition);
	}

	/**
	 * With no definition given, the cast in retrieveDefinition has nothing of the right type to
	 * work on until one is supplied.
	 */
	public RetrieveURLDefinitionContentHandler()
	{
		super();
	}

	/**
	 * Returns the RetrieveURLDefinition associated with this Object.
	 *
	 * @return RetrieveURLDefinition
	 */
	private RetrieveURLDefinition retrieveDefinition()
	{
		// A definition of any other type fails here with ClassCastException.
		return (RetrieveURLDefinition)getDefinition();
	}
}
