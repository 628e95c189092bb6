package com.evneren.eportal.dispatch;

import com.evneren.eportal.executive.ServiceRegistry;
import com.evneren.eportal.servlets.XSSTestFailedRuntimeException;
import com.evneren.eportal.session.SessionService;
import com.evneren.util.config.JspConfig;

import java.io.File;
import java.io.IOException;

import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public abstract class RequestProcessor {
	public static String DEFAULT_LOGIN_PAGE_LOCATION = JspConfig.defaultLoginPageLocation;
	public static String DEFAULT_LOGIN_PAGE = JspConfig.defaultLoginPage;

	// The error message displayed in the login page
	public static final String LOGIN_ERROR_MESSAGE = "Your login attempt failed.  Please verify that you have keyed in the correct information and Caps Lock is not accidentally on.";

	// represents the order priority of execution between request processors
	private Integer m_priority = new Integer(0);

	/**
	 * Checks if the parameter passes to the method is null or not.
	 *
	 * @param param_parameters
	 *            The parameter to be checked.
	 * @return boolean true if the parameter is not null, false otherwise.
	 */
	protected boolean _testParamExistence(String param_parameters) {
		boolean exists = false;
		if (param_parameters != null) {
			  exists = true;
		}
		return exists;
	}

	/**
	 * Get the full login page name according to the domain.
	 *
	 * @param param_re the HttpServletRequest
	 * @param param_sc ServletContext
	 * @param param_ra interfaccia RequestAccessor
	 *
	 * @return String con il nome della pagina di login relativa al dominio.
	 */
	public final String getLoginPage(HttpServletRequest param_re,
			ServletContext param_sc, RequestAccessor param_ra) {

		SessionService sessionService = ServiceRegistry.getSessionService();
		String domain = param_ra.getDomainName(param_re);
		String user = param_ra.getUserName(param_re);
		String loginPage = sessionService.getLoginPageName(domain);

		if (loginPage == null) {
			if (JspConfig.debug) {
				System.out.println(" No customized login page found for domain "
						+ domain);
				System.out.println(" LoginPage = " + DEFAULT_LOGIN_PAGE);
			}
			loginPage = DEFAULT_LOGIN_PAGE;
		} else if (JspConfig.debug) {
			System.out
					.println(" Customized login page found for domain " + domain);
			System.out.println(" LoginPage = " + loginPage);
		}

		// check that the login page exists
		String path = param_sc.getRealPath(new StringBuffer().append(DEFAULT_LOGIN_PAGE_LOCATION)
				.append("/").append(loginPage).toString());

		File f = new File(path);
		if (!f.exists()) {
			if (JspConfig.debug) {
				System.out
						.println("******* ERROR *******" +
								" login page " + DEFAULT_LOGIN_PAGE_LOCATION + "/" +
								loginPage + " not found at path " + f);
			}

			param_re.setAttribute(
							"error",
							new StringBuffer().append("Error login page: ").append(DEFAULT_LOGIN_PAGE_LOCATION)
									.append("/").append(loginPage).append(
											" not found.  Please contact your system administrator.")
									.toString());
			loginPage = DEFAULT_LOGIN_PAGE;
		}

		String finalMessage = new StringBuffer().append(DEFAULT_LOGIN_PAGE_LOCATION).append("/")
				.append(loginPage).append("?user=").append(user).append("&domain=").append(domain)
				.toString();
		return finalMessage;
	}

	public void setPriority(Integer param_priority) {
		m_priority = param_priority;
	}

	public Integer getPriority() {
		return m_priority;
	}

	public abstract HTTPRequestContext processRequest(
			HttpServletRequest param_request,
			HttpServletResponse param_response, ServletContext param_context,
			RequestAccessor param_requestAccessor,
			HTTPRequestContext param_requestContext) throws IOException,
			ServletException;

	public abstract boolean canHandleRequest(HttpServletRequest param_request,
			RequestAccessor param_requestAccessor,
			HTTPRequestContext param_requestContext);

	/**
	 * Helper method that allows easy access to the session service.
	 *
	 * @return A reference to the configured session service
	 */
	public SessionService getSessionService() {
		return ServiceRegistry.getSessionService();
	}

	/**
	 * Invokes canHandleRequest and if appropriate, calls processRequest on the
	 *   child class.  If processRequest throws an exception,  prepares an HTTP
	 *   context for a centralized error handling mechanism.
	 *
	 * @param param_request The request from the client.
	 * @param param_response The response to return to the client.
	 * @param param_context The servlet context.
	 * @param param_requestAccessor Provides access to the request.
	 * @param param_requestContext The state of the current request processing.
	 */
	public final void run(HttpServletRequest param_request,
			HttpServletResponse param_response,
			ServletContext param_context,
			RequestAccessor param_requestAccessor,
			HTTPRequestContext param_requestContext) throws IOException,
			ServletException {
		//test if the request can be handled
		if (canHandleRequest(param_request, param_requestAccessor,
				param_requestContext)) {
			if (param_requestContext.isDebug()) {
				System.out.println(new StringBuffer().append("-----ENTERING ")
						.append(getClass().getName()).append(" processRequest().")
						.toString());
			}
			//if true, call the implemented processRequest
			try {
				param_requestContext = processRequest(param_request,
						param_response, param_context, param_requestAccessor,
						param_requestContext);
			} catch (ServletException theServletException) {
				throw theServletException;
			} catch (IOException theIOException) {
				throw theIOException;
			} catch (XSSTestFailedRuntimeException theXSSRuntimeException) {
				throw theXSSRuntimeException;
			} catch (Exception theException) {
				// set up the request context so that the dispatcher can
				//   take appropriate action
				param_requestContext
						.setForwardLink("/framework/secured/pkg/system/error/exception_general.jsp");
				param_requestContext.setException(theException);
				param_requestContext.setComplete();
			}
		}
	}

}
