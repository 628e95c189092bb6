package com.evneren.eportal.message;

import com.evneren.eportal.component.PWTComponent;
import com.evneren.eportal.component.ReferencableComponent;
import com.evneren.eportal.datamgr.UnknownReferenceException;
import com.evneren.eportal.directory.SDSSecurityException;
import com.evneren.eportal.dispatch.DispatchUtilities;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Carries the request, the component and a result between framework code and a JSP included
 * through RequestDispatcher. The current instance is stored on the portal request context, and the
 * static methods use whichever instance is bound there.
 */
public class JSPInvoke {

	/**
	 * The value returned from the last invoked JSP. When a JSP is invoked, and
	 * in that JSP one of these get/set methods from JSPInvoke are used, the
	 * result must be stored some place that is returned from this
	 * javax.servlet.RequestDispatcher.include.
	 */
	private Object m_result;

	/**
	 * The component which currently wants to use the JSP.
	 */
	private PWTComponent m_component;

	/**
	 * The current MessageRequest that is being used in the frame work.
	 */
	private MessageRequest m_messageRequest;

	/**
	 * Returns the result value of the last JSPInvoked.
	 */
	public static Object getResult() {

		JSPInvoke invoke = getCurrentJSPInvoke();
		Object result = null;
		if (invoke != null) {
			result = invoke._getResult();

		}
		return result;
	}

	/**
	 * Sets the result for the last invoked JSP.
	 * 
	 * @param result
	 */
	public static void setResult(Object result) {

		// Requires a bound instance, such as inside a JSP run by invokeJSP or
		// invokeComponentRequest; the getters return null instead when none is bound.
		JSPInvoke invoke = getCurrentJSPInvoke();
		invoke._setResult(result);

	}

	/**
	 * If some JSP has invoked this JSP, this will return the component.
	 */
	public static PWTComponent getComponent() {
		JSPInvoke invoke = getCurrentJSPInvoke();

		if (invoke != null)
			return invoke._getComponent();
		else
			return null;

	}

	/**
	 * Returns the current request.
	 */
	public static MessageRequest getRequest() {

		JSPInvoke invoke = getCurrentJSPInvoke();
		if (invoke != null) {
			return invoke._getRequest();
		} else {
			return null;
		}

	}

	/**
	 * Binds a new JSPInvoke for the request to the current thread.
	 * 
	 * @param request
	 */
	public static void setRequest(MessageRequest request) {

		// Replaces the bound instance without keeping the previous one; result and component start
		// as null.
		JSPInvoke temp = new JSPInvoke(request);
		temp.bindToThread();

	}

	protected void bindToThread() {

		DispatchUtilities.getPortalRequestContext().setJSPInvoke(this);
	}

	public void _setResult(Object result) {
		m_result = result;
	}

	public Object _getResult() {
		return m_result;
	}

	public void _setRequest(MessageRequest request) {
		m_messageRequest = request;
	}

	public MessageRequest _getRequest() {
		return m_messageRequest;
	}

	public PWTComponent _getComponent() {
		return m_component;
	}

	private Object includeJSP(String JSP) throws IOException, ServletException {
		HttpServletRequest req = m_messageRequest.getServletRequest();
		HttpServletResponse resp = m_messageRequest.getServletResponse();

		// include runs the JSP synchronously. Its setResult calls write into the bound instance,
		// which is this one, so the value is read after include returns. The value is null if the
		// JSP set none.
		req.getRequestDispatcher(JSP).include(req, resp);

		return _getResult();
	}

	private Object includeComponentRequest(ReferencableComponent component,
			String requestName) throws IOException, ServletException,
			UnknownReferenceException, SDSSecurityException {

		// sets m_component
		m_component = component.componentOfRefFrom(m_messageRequest
				.getPortalRequest().getComponentManager());

		// m_component is set before the include so the JSP sees it through getComponent. A handle
		// URI "x.jsp" becomes "/framework/secured/x.jsp".
		String JSPURI = m_component.getRequestHandleURI(requestName);

		String JSP = "/framework/secured/" + JSPURI;

		return includeJSP(JSP);
	}

	public static Object invokeJSP(MessageRequest request, String JSP)
			throws IOException, ServletException {

		// The caller's instance is saved before a fresh one is bound, so a nested invocation
		// cannot overwrite the caller's result, and finally restores it even on exception. With no
		// previous instance, the new one stays bound after return.
		JSPInvoke old = getCurrentJSPInvoke();

		try {
			JSPInvoke tempInvoke = new JSPInvoke(request);
			tempInvoke.bindToThread();

			// call JSP - a nested invocation binds its own JSPInvoke,
			// the previous one is restored when it finishes.
			return tempInvoke.includeJSP(JSP);
		} finally {

			// restore JSPInvoke that was in function for this delegation
			// chain of events.
			if (old != null) {
				old.bindToThread();
			}
		}
	}

	/**
	 * Invokes the JSP that handles the named request of the component.
	 * 
	 * @param request
	 * @param component
	 * @param requestName
	 * @throws IOException
	 * @throws ServletException
	 * @throws UnknownReferenceException
	 * @throws SDSSecurityException
	 */
	public static Object invokeComponentRequest(MessageRequest request,
			ReferencableComponent component, String requestName)
			throws IOException, ServletException, UnknownReferenceException,
			SDSSecurityException {

		// Same save, bind and restore order as invokeJSP, for the same reasons.
		JSPInvoke old = getCurrentJSPInvoke();

		try {
			JSPInvoke tempInvoke = new JSPInvoke(request);

			tempInvoke.bindToThread();

			// call JSP - a nested invocation binds its own JSPInvoke,
			// the previous one is restored when it finishes.
			return tempInvoke.includeComponentRequest(component, requestName);
		} finally {

			// restore JSPInvoke that was in function for this delegation
			// chain of events.
			if (old != null) {
				old.bindToThread();
			}
		}

	}

	private static JSPInvoke getCurrentJSPInvoke() {
		return DispatchUtilities.getPortalRequestContext().getJSPInvoke();
	}

	private JSPInvoke(MessageRequest request) {
		m_messageRequest = request;
	}
}
