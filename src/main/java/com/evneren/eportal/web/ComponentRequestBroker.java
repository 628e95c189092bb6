/*
 * Decides which portal component an HTTP request targets, checks read or write access on it,
 * prepares the substitution context for it, merges request values into its properties, and returns
 * the JSP path the caller should dispatch to. ProcessComponentEvent and processPortalRequest pick
 * the target, falling back to a readable view from the user's view set. Both end in
 * visitComponent, whose component overload does the substitution setup, the write check, the
 * argument merge and the path building. updateSubstitutionFlag must run before applySubstitution,
 * because applySubstitution reads the flag that it stores on PWTSubstitutionToolkit. A single
 * instance, reached through getInstance, serves every caller and shares one read-action object.
 */
package com.evneren.eportal.web;

import com.evneren.eportal.component.ComponentReference;
import com.evneren.eportal.component.PWTComponent;
import com.evneren.eportal.component.PWTComponentManager;
import com.evneren.eportal.component.PWTContainer;
import com.evneren.eportal.component.PWTDefaultComponents;
import com.evneren.eportal.component.PWTFieldNotDefinedException;
import com.evneren.eportal.component.PWTHTTPProxyChannel;
import com.evneren.eportal.component.PWTLookAndFeel;
import com.evneren.eportal.component.PWTPage;
import com.evneren.eportal.component.PWTRequestContext;
import com.evneren.eportal.component.PWTStyle;
import com.evneren.eportal.component.ReferencableComponent;
import com.evneren.eportal.component.RequestHandle;
import com.evneren.eportal.component.impl.PWTComponentImpl;
import com.evneren.eportal.component.impl.PWTSubstitutionToolkit;
import com.evneren.eportal.component.ocm.IOCMField;
import com.evneren.eportal.customization.ViewSet;
import com.evneren.eportal.datamgr.UnknownReferenceException;
import com.evneren.eportal.directory.DirectoryService;
import com.evneren.eportal.directory.SDSActionReadItem;
import com.evneren.eportal.directory.SDSActionWriteItem;
import com.evneren.eportal.directory.SDSPath;
import com.evneren.eportal.directory.SDSSecurityException;
import com.evneren.eportal.loginproxy.client.APIContext;
import com.evneren.eportal.redirection.replacement.SubstituterProcessor;
import com.evneren.eportal.redirection.replacement.shim.ComponentShimContext;
import com.evneren.eportal.redirection.replacement.shim.JSPContext;
import com.evneren.eportal.redirection.replacement.shim.PWTContext;
import com.evneren.eportal.redirection.replacement.shim.SessionShimContext;
import com.evneren.eportal.redirection.replacement.shim.SubstituterDataShimContext;
import com.evneren.eportal.redirection.replacement.variable.VariableData;
import com.evneren.eportal.redirection.replacement.variable.VariableDataPopulatorFactory;
import com.evneren.eportal.redirection.util.variableoperators.ChannelVariableDataOperator;
import com.evneren.eportal.redirection.util.variableoperators.VariableDataOperator;
import com.evneren.eportal.redirection.util.variableoperators.VariableDataOperatorFactory;
import com.evneren.eportal.session.SessionContext;
import com.evneren.eportal.type.PortalValueHolder;
import com.evneren.eportal.user.Actor;
import com.evneren.eportal.user.RoleNotFoundException;
import com.evneren.eportal.util.UTF8Encoder;
import com.evneren.type.ETBoolean;
import com.evneren.type.ETList;
import com.evneren.type.ETMap;
import com.evneren.type.ETType;
import com.evneren.type.TypeException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import javax.servlet.http.HttpServletRequest;

/**
 * ComponentRequestBroker Manager for request/action semantic on portal system
 */

public class ComponentRequestBroker {

	/**
	 * Used as the prefix of ProcessComponentEvent's debug lines and of the error text it stores on
	 * the request.
	 */
	private static final String PROCESS_COMPONENT_EVENT_METHOD_NAME = "ProcessComponentEvent";

	/**
	 * The only instance, created eagerly; the constructor is private, so getInstance is the only
	 * way to reach the broker.
	 */
	private static ComponentRequestBroker c_instance = new ComponentRequestBroker();

	/**
	 * Read action passed to every DirectoryService.testCommandOn read check; one object is reused
	 * by all requests that go through the singleton.
	 */
	private SDSActionReadItem m_readable = new SDSActionReadItem();

	/**
	 * Key for height parameter.
	 */
	public static final String HEIGHT = "height";

	/**
	 * Key for width parameter.
	 */
	public static final String WIDTH = "width";

	/**
	 * Returned for denied or unresolvable components. Unlike ERROR_GENERAL it has no
	 * "/framework/secured" prefix.
	 */
	private static final String SECURITY_ERROR = "/pkg/system/error/accessDenied.jsp";
	
	public static final String ERROR_GENERAL = "/framework/secured/pkg/system/error/exception_general.jsp";

	/**
	 * Used as the comptype when a compid is given without one, so a failed lookup goes to the
	 * access-denied page instead of the view search.
	 */
	private static final String CHANNEL_CLASS = "com.evneren.eportal.component.PWTChannel";

	/**
	 * When comptype equals this value, ProcessComponentEvent answers a failed lookup by searching
	 * the user's readable views instead of failing at once.
	 */
	public static final String VIEW_CLASS = "com.evneren.eportal.component.PWTView";

	private static final String UNIT_NAME = "visitComponent";

	/**
	 * Prefix that the overloads taking no prefix pass along; it is put in front of each field key
	 * when request values are looked up.
	 */
	public static final String RT_ARGUMENT_PREFIX = "";

	/**
	 * apply height and width of channel Using VariableDataOperator
	 * 
	 * @param component
	 *            PWTComponent to apply height and width
	 * @param context
	 *            SessionContext for component operation and update
	 * @param request
	 *            HttpServletRequest to get height and width value
	 */
	private void applyChannelSize(SubstituterProcessor proc, PWTComponent component, SessionContext context,
			HttpServletRequest request) {
		// The request parameter names are "_er_." followed by the key, e.g. "_er_.width". Nothing
		// is stored unless a width is present; height is then read and stored even if it is null.
		String width = request.getParameter("_er_." + WIDTH);
		if (width != null) {
			String height = request.getParameter("_er_." + HEIGHT);
			// The factory is registered under "channel" with a ChannelVariableDataOperator and is
			// then asked for the "channel" operator bound to this session and component.
			VariableDataOperatorFactory dataOperatorFactory = new VariableDataOperatorFactory(
					"channel", new ChannelVariableDataOperator());
			VariableDataOperator operator = dataOperatorFactory.produceObject(
					"channel", context, component);
			VariableData variable = operator.getVariableData();
			// Creates and attaches a VariableData when the operator has none, so the width and
			// height values always have a holder.
			if (variable == null) {
				variable = new VariableData();
				operator.setVariableData(variable);
			}
			variable.addValue(WIDTH, width);
			variable.addValue(HEIGHT, height);
		}

	}

	/**
	 * Determine whether the substitution flag should be set
	 * 
	 * @param component
	 * @param requestType
	 */
	private void updateSubstitutionFlag(PWTComponent component, String requestType) {
		// The handle for the request type is used without a null check. SUB_FLAG_ON and
		// SUB_FLAG_OFF override the type-based default described below.
		RequestHandle handle = component.getRequestHandle(requestType);
		// SUB_FLAG_ON turns substitution on and SUB_FLAG_OFF turns it off. Any other value leaves the
		// choice to the request type: "edit" turns it off and every other type turns it on.
		if (handle.getSubstitutionFlag() == RequestHandle.SUB_FLAG_ON
				|| handle.getSubstitutionFlag() == RequestHandle.SUB_FLAG_OFF) {
			// For example, SUB_FLAG_OFF stores Boolean false here and the type-based default is
			// skipped.
			PWTSubstitutionToolkit.setSubstitutionFlag(new Boolean(
					handle.getSubstitutionFlag() == RequestHandle.SUB_FLAG_ON));
			return;
		}

		Boolean flag;
		// The comparison is exact and case-sensitive: "edit" stores false, while "view" or
		// "handleEdit" store true.
		if (requestType.equals("edit"))
			flag = new Boolean(false);
		else
			flag = new Boolean(true);

		PWTSubstitutionToolkit.setSubstitutionFlag(flag);
	}

	private void applyJspSubstitution(PWTComponent component, SessionContext context, HttpServletRequest request)
			throws Exception {
		SessionShimContext sessionContext;
		JSPContext ctxt;
		SubstituterProcessor proc;

		// Clears the context first; if building the new one throws, the toolkit is left with no
		// context rather than the previous component's.
		PWTSubstitutionToolkit.setContext(null);

		ctxt = new JSPContext();
		sessionContext = new SessionShimContext(context);
		ctxt.addContext(new ComponentShimContext(component));
		ctxt.addContext(sessionContext);
		// The processor is created from the context and then wrapped in its own shim, so it must
		// exist before SubstituterDataShimContext is added.
		proc = ctxt.createSubstituterProcessor();
		ctxt.addContext(new SubstituterDataShimContext(proc));

		// add the API context
		ctxt.addContext(new APIContext(component, context, ctxt, proc));

		// The context is installed before the shortcut population and the channel size step, so
		// both run with it already in place.
		PWTSubstitutionToolkit.setContext(ctxt);

		// Shortcut variables are populated from the session first and from the component second,
		// both into the same processor.
		VariableDataPopulatorFactory.populateShortcut(context, proc);

		VariableDataPopulatorFactory.populateShortcut(component, proc);

		applyChannelSize(proc, component, context, request);
	}
	
	/**
	 * Builds the same shim chain as applyJspSubstitution inside a PWTContext, but adds no
	 * APIContext and populates no shortcuts; only the channel size step follows.
	 */
	private void applyBasicSubstitution(PWTComponent component, SessionContext context, HttpServletRequest request) {
		SessionShimContext sessionContext;
		SubstituterProcessor proc;

		PWTSubstitutionToolkit.setContext(null);

		PWTContext ctxt = new PWTContext();
		sessionContext = new SessionShimContext(context);
		ctxt.addContext(new ComponentShimContext(component));
		ctxt.addContext(sessionContext);
		proc = ctxt.createSubstituterProcessor();
		ctxt.addContext(new SubstituterDataShimContext(proc));

		PWTSubstitutionToolkit.setContext(ctxt);
		
		applyChannelSize(proc, component, context, request);
		
	}

	private void applySubstitution(PWTComponent component, SessionContext context, HttpServletRequest request) throws Exception {
		// A null or false flag returns at once and leaves the previous toolkit context untouched.
		// PWTHTTPProxyChannel components get the JSP context; every other component gets the basic
		// one.
		if (PWTSubstitutionToolkit.getSubstitutionFlag() == null
				|| PWTSubstitutionToolkit.getSubstitutionFlag().booleanValue() == false)
			return;
		
		if(component instanceof PWTHTTPProxyChannel) {
			applyJspSubstitution(component, context, request);
		} else {
			applyBasicSubstitution(component, context, request);
		}
	}

	/**
	 * Process incoming Request by wrapping the given component, or the user's
	 * view when none fits, in the preferred page.
	 * 
	 * @param request -
	 *            HttpServletRequest
	 * @return String - Target JSP location for the Request
	 */
	public String processPortalRequest(final HttpServletRequest request, ReferencableComponent component, boolean debug) {
		if (debug) {
			System.out.println("-----ENTERING processEmptyRequest");
		}

		final PWTRequestContext requestContext = PWTRequestContext.getRequestContextFrom(request);
		final SessionContext sessionContext = requestContext.getSessionContext();
		requestContext.getActor();

		PWTLookAndFeel preferredLookAndFeel = null;
		PWTPage currentPage = null;

		// If getPreferredLookAndFeel throws, preferredLookAndFeel stays null and the default page
		// keeps its own style. If only pageOfRefFrom throws, the look-and-feel style is copied
		// when it is a PWTStyle.
		try {
			preferredLookAndFeel = sessionContext.getComponentService().getPreferredLookAndFeel();
			currentPage = preferredLookAndFeel.pageOfRefFrom(sessionContext.getComponentService());
		} catch (Exception ex) {
			currentPage = PWTDefaultComponents.getDefaultPage();
			
			if (preferredLookAndFeel !=null && preferredLookAndFeel.getStyle() instanceof PWTStyle)   {
				currentPage.setStyle((PWTStyle)preferredLookAndFeel.getStyle());
			}

			if (debug) {
				System.out.println("processPortalRequest: Cannot find page shell for page/frame, Exception: " + ex);
			}
		}

		// wrap the target component in the page
		initializeWrappedComponent(component, debug, currentPage, requestContext, sessionContext);

		// The page itself, not the wrapped component, becomes the current component, so
		// visitComponent resolves the page and returns the page's handler path.
		requestContext.setCurrentComponent(currentPage);
		return visitComponent(requestContext, request);

	}

	/**
	 * Resolves the component to wrap. A null argument falls back to the session's "currentView"
	 * reference; otherwise the given reference is resolved, and a failure keeps the unresolved
	 * value. A component outside the user's view set is swapped for the first view that passes the
	 * read check, and the default view is used when nothing is found. If fetching the view set
	 * itself throws, whatever component was resolved is kept even if it is not in the set.
	 */
	public void initializeWrappedComponent(ReferencableComponent component, boolean debug, PWTPage currentPage,
			PWTRequestContext requestContext, SessionContext sessionContext) {

		if (component == null) {
			// check session
			try {
				// A missing "currentView" attribute makes this call throw; the exception is caught
				// and the component stays null.
				component = ((ComponentReference) sessionContext.getAttribute("currentView"))
						.componentOfRefFrom(sessionContext.getComponentService());
			} catch (Exception ex) {
				// keep the component as it is
			}
		} else {
			try {
				component = component.componentOfRefFrom(sessionContext.getComponentService());
			} catch (Exception ex) {
				// keep the component as it is
			}
		}

		try {
			final ViewSet vs = sessionContext.getUserCustomizationService().getViewSet(sessionContext.getActor());
			// Example: with views [A, B], A unreadable and B readable, A's test returns false or
			// throws, B is resolved and the loop stops.
			if (component == null || !isComponentInViewSet(vs, component)) {
				component = null;
				// component is null, so look for first readable view found
				final Collection views = vs.getViews();
				if (!views.isEmpty()) {
					// Ok, so there is at least one view
					final DirectoryService ds = sessionContext.getDirectoryService();
					sessionContext.getComponentService();

					// use the first readable path
					for (Iterator it = views.iterator(); it.hasNext();) {
						String entryID = ((SDSPath) it.next()).toNamesPathString();
						try {
							// test for access
							if (ds.testCommandOn(m_readable, entryID)) {
								// If resolution throws here, component keeps the unresolved
								// reference and the loop moves on. If no later entry succeeds,
								// that reference is wrapped instead of the default view.
								component = new ComponentReference(entryID);
								component = component.componentOfRefFrom(sessionContext.getComponentService());
								break;
							}

						} catch (Exception ex) {
							// ds.testCommandOn - proceed to next entry
						}
					}
				}
			}
		} catch (Exception ex) {
			// security, component resolution issues...just take whatever
			// component we brought in initially
		}

		// Reached when the view set was empty, no entry passed the read test, or the view-set
		// lookup failed while the component was null.
		if (component == null) {
			component = PWTDefaultComponents.getDefaultView();
		}

		currentPage.setWrappedComponent(component);
	}

	/**
	 * Utility to test for presence of component in a viewset
	 * 
	 * @param vs
	 * @param component
	 * @return true if the component is in the view set
	 */

	private boolean isComponentInViewSet(ViewSet vs, ReferencableComponent component) {
		try {

			// The reference ID is parsed as an absolute SDS path. Any exception, such as an
			// unparsable ID, yields false, which makes the caller replace the component.
			return vs.isInViewSet(SDSPath.createFromAbsoluteString(component.getReference().getRefID())) ? true : false;
		} catch (Exception ex) {
			return false;
		}
	}

	/**
	 * Process incoming Request for referenced component. Manages security
	 * aspects. Determine proper JSP to dispatch to. "compid" is assumed
	 * to be full name path also known as RefID (ex: /root/channels/c1".
	 * 
	 * @param request -
	 *            HttpServletRequest
	 * @return String - Target JSP location for the Request
	 */
	public String ProcessComponentEvent(HttpServletRequest request, boolean debug) {
		String methodName = PROCESS_COMPONENT_EVENT_METHOD_NAME;
		if (debug) {
			System.out.println("-----ENTERING " + methodName);
		}

		// Each value comes from the saved original parameters, then a request attribute, then a
		// request parameter. The saved map is removed right after these four reads, so it affects
		// this call only; removing it earlier would lose those values.
		String rcomp_id = getRequestValue(request, "compid");
		String default_id = getRequestValue(request, "default_view");
		String requestType = getRequestValue(request, "requestType");
		String ctxt = getRequestValue(request, "comptype");
		request.getSession().removeAttribute("originalRequestParamMap");

		// uniquely identify request / requesting actor
		final PWTRequestContext requestContext = PWTRequestContext.getRequestContextFrom(request);
		final SessionContext sessionContext = requestContext.getSessionContext();
		final Actor requestingActor = requestContext.getActor();
		boolean defaultView = false;
		/*
		 * Fall back to the user's default view when no component was given or
		 * the default view was requested
		 */
		if (rcomp_id == null || default_id != null) {
			// default_view only needs to be present; its value is never read. If the role lookup
			// fails, compid and comptype keep their request values and defaultView stays false.
			try {
				// get default ID to display
				final ViewSet vs = sessionContext.getUserCustomizationService().getViewSet(requestingActor);
				final SDSPath viewPath = vs.getDefaultView();

				// The reference ID is taken from a ComponentReference built from the default
				// view's names path.
				rcomp_id = (new ComponentReference(viewPath.toNamesPathString())).getReference().getRefID();
				if (debug) {
					System.out.println("** Default View **\n  " + rcomp_id);
				}

				// Marks the target as a view, so the failure path searches the view set and a
				// non-container result is replaced below.
				ctxt = VIEW_CLASS;
				defaultView = true;
			} catch (RoleNotFoundException roleEx) {
				if (debug) {
					roleEx.printStackTrace();
				}
			}
		} else if (ctxt == null) {
			// no type given - assume a channel
			ctxt = CHANNEL_CLASS;
		}

		final ComponentReference compRef = new ComponentReference(rcomp_id);
		// Records the request type for this reference and makes it current;
		// getCurrentComponentResolved then resolves the reference stored here.
		requestContext.setRequestFor(compRef, requestType);
		requestContext.setCurrentComponent(compRef);
		PWTComponent c = null;

		try {
			c = requestContext.getCurrentComponentResolved();
			// A default view must be a container; anything else is shown as the empty view
			// instead.
			if (defaultView && !(c instanceof PWTContainer)) {
				c = PWTDefaultComponents.getEmptyView();
			}
			return visitComponent(c, requestContext.getRequestFor(c), request, RT_ARGUMENT_PREFIX);
		} catch (Exception ex) {
			// failed to access item - last ditch try to go to a view
			// which is readable

			boolean readViewBefore = false;

			if (debug) {
				System.out.println(methodName + ": Couldn't retrieve object " + rcomp_id);
			}

			// Any target that is not a view, including one defaulted to a channel, goes straight
			// to the access-denied page with the exception attached.
			if (!VIEW_CLASS.equals(ctxt)) {
				request.setAttribute("java.util.Exception", methodName + ": Failed to access Channel "
						+ rcomp_id);
				ex.fillInStackTrace();
				request.setAttribute("Exception", ex);
				return SECURITY_ERROR;
			}

			ComponentReference viewRef = null;

			// search for readable view
			try {
				final ViewSet vs = sessionContext.getUserCustomizationService().getViewSet(requestingActor);
				final Collection views = vs.getViews();
				// With an empty view set, viewRef gets the default reference. readViewBefore stays
				// false, though, so the check after the search still returns SECURITY_ERROR.
				if (views.isEmpty()) {
					if (debug) {
						System.out.println(methodName + ": No Default Views!");
					}
					viewRef = PWTDefaultComponents.getDefaultViewReference();
				} else {

					// Ok, so there is at least one view
					// Go get one - first readable one is the one that will be used

					final DirectoryService ds = sessionContext.getDirectoryService();
					final PWTComponentManager mgr = sessionContext.getComponentService();
					// A missing directory service ends the request with the general error page
					// instead of the access-denied page.
					if (ds == null) {
						if (debug) {
							System.out.println(methodName + ": Couldn't connect to the directory service");
						}
						request.setAttribute("java.util.Exception", methodName
								+ ": Couldn't connect to the directory service");
						return ERROR_GENERAL;
					}

					for (Iterator it = views.iterator(); it.hasNext();) {
						String viewRefID = ((SDSPath) it.next()).toNamesPathString();

						// remember whether the requested view is in the view set
						if (rcomp_id.equals(viewRefID)) {
							readViewBefore = true;
						}

						// test for readable items
						try {
							// The first readable view is fetched and dispatched at once. An
							// exception from the read test or the fetch skips to the next entry
							// and may leave viewRef set to that entry.
							if (ds.testCommandOn(m_readable, viewRefID)) {
								// A readable path found
								viewRef = new ComponentReference(viewRefID);
								c = mgr.getComponent(viewRef);
								if (defaultView && !(c instanceof PWTContainer)) {
									c = PWTDefaultComponents.getEmptyView();
								}
								requestContext.setCurrentComponent(viewRef);
								return visitComponent(c, requestContext.getRequestFor(c), request, RT_ARGUMENT_PREFIX);
							}
						} catch (Exception ex2) {
							// proceed to next entry
						}
					}
				}
			} catch (RoleNotFoundException roleEx) {
				if (debug) {
					roleEx.printStackTrace();
				}
			}

			// Either no readable views or no views

			if (!readViewBefore) {
				request.setAttribute("java.util.Exception", methodName + ": Failed to access view "
						+ rcomp_id);
				ex.fillInStackTrace();
				request.setAttribute("Exception", ex);
				return SECURITY_ERROR;
			}
			// viewRef is still null when no entry passed the read test or the role lookup failed.
			if (viewRef == null) {
				if (debug) {
					System.out.println(methodName + ": No readable Views! Set to default.");
				}
				viewRef = PWTDefaultComponents.getDefaultViewReference();
			}
			// Records the fallback reference as the target and dispatches through
			// visitComponent(requestContext, request), which turns resolution failures into error
			// pages.
			requestContext.setRequestFor(viewRef, requestType);
			requestContext.setCurrentComponent(viewRef);
		}
		return visitComponent(requestContext, request);
	}

	/**
	 * get the value of the parameter with given name from the request
	 * considering the original request parameters saved in the session
	 * 
	 * @param request
	 *            managed the user HTTP request.
	 * @param parName
	 *            the parameter name.
	 * @return the parameter value.
	 */
	private String getRequestValue(HttpServletRequest request, String parName) {
		// prefer the original request parameters, then attributes, then parameters
		Map originalRequestParamMap = (Map) request.getSession().getAttribute("originalRequestParamMap");
		// Only the first element of the saved String[] is used. Example: a saved {"compid": ["/a",
		// "/b"]} gives "/a" even if the request also carries compid=/c.
		String parValue = null;
		if (originalRequestParamMap != null && originalRequestParamMap.get(parName) != null)
			parValue = ((String[]) originalRequestParamMap.get(parName))[0];
		if (parValue == null)
			parValue = (String) request.getAttribute(parName);
		if (parValue == null) {
			parValue = request.getParameter(parName);
		}
		return parValue;
	}

	public Collection ssh_mergeRequestArguments(PWTComponent component, String requestOrEventHandleType,
			String argString, String prefix) {
		// Every key that is looked up has the prefix in front of it, so these keys match the
		// prefixed keys that parseArgumentString stores.
		Collection affectedKeyCollection = new ArrayList(10);
		// A null argument string parses to an empty map, so no field is set and an empty
		// collection is returned.
		if (argString == null)
			argString = "";

		Map argMap = parseArgumentString(argString, prefix);

		for (Iterator i = component.getInputsAccepted(requestOrEventHandleType).iterator(); i.hasNext();) {
			IOCMField field = (IOCMField) i.next();

			String key = field.getKey();
			Object value = argMap.get(prefix + key);
			if (value != null) {
				addFieldValue(component, field, value, affectedKeyCollection, prefix);
			}
		}
		return affectedKeyCollection;
	}

	/**
	 * 
	 * @todo Implement this
	 *       com.evneren.eportal.web.ComponentRequestBroker.mergeRequestArguments
	 *       method
	 */
	public Collection mergeRequestArguments(PWTComponent component, String requestOrEventHandleType, String argString,
			String prefix) {

		return null;
	}

	private Map parseArgumentString(String argString, String prefix) {
		Map argMap = new HashMap();
		StringTokenizer argTokenizer = null;

		// When the "_crs_query_str=" marker is present, only the text after it, up to the first
		// "&&", is parsed. Example: "a=1&_crs_query_str=x=2&y=3&&z=4" with prefix "p." gives
		// {"p.x": "2", "p.y": "3"}.
		int start = argString.indexOf("_crs_query_str=");
		String argString_str = null;
		if (start >= 0) {
			argString_str = argString.substring(start + 15);// 15 is the length
			// of "_crs_query_str="
			int end = argString_str.indexOf("&&");
			if (end >= 0)
				argString_str = argString_str.substring(0, end);
		} else
			argString_str = argString;

		argTokenizer = new StringTokenizer(argString_str, "&", false);

		// Tokens without "=" are dropped, "k=" maps to an empty string, and a repeated key keeps
		// its last value. Values are stored without URL decoding.
		while (argTokenizer.hasMoreElements()) {
			String line = argTokenizer.nextToken();
			int index = line.indexOf("=");
			if (index != -1) {
				String key = line.substring(0, (index));
				String value = "";
				if (index != line.length())
					value = line.substring(index + 1);
				argMap.put(prefix + key, value);
			}
		}
		return argMap;
	}

	private void addFieldValue(PWTComponent component, IOCMField field, Object value, Collection affectedKeyCollection,
			String prefix) {

		// The key is recorded before the value is set. A TypeException removes it again, while
		// PWTFieldNotDefinedException leaves it in the collection.
		ETType type = field.getType();
		String key = field.getKey();
		// record this is as an affected key
		affectedKeyCollection.add(key);
		try {
			if (type instanceof ETList) {
				// string representation of a list, or a list of values
				if (value instanceof String) {
					component.setProperty(key, PortalValueHolder.makeFromStringRep((String) value));
				} else if (value instanceof List) {
					boolean isList = true;
					if (value != null && ((List) value).size() == 1) {
						Object listvalue = ((List) value).get(0);
						if (listvalue != null && listvalue instanceof String) {
							String listvalueString = (String) listvalue;
							if (listvalueString.startsWith(new ETList().getBeginElement())) {
								isList = false;
								component.setProperty(key, PortalValueHolder.makeFromStringRep(listvalueString));
							}
						}
					}
					if (isList) {
						component.setProperty(key, new PortalValueHolder(value, type));
					}
				}

			} else if (type instanceof ETMap) {
				// string representation of a map
				component.setProperty(key, PortalValueHolder.makeFromStringRep((String) value));

			} else if (type instanceof ETBoolean) {
				// Only the exact, lower-case "on", "yes" or "true" give TRUE. Any other string, or
				// null, stores FALSE rather than leaving the property unset.
				Boolean check = Boolean.FALSE;
				String inValue = (String) value;
				if (inValue != null
						&& (inValue.equals("on") || inValue.equals("yes") || inValue.equals("true"))) {
					check = Boolean.TRUE;
				}
				component.setProperty(key, new PortalValueHolder(check));
			} else {

				// the empty placeholder becomes an empty string, empty input becomes null
				if("${const.EMPTY}".equals(value)) {
					value = "";
				} else if("".equals(value)) {
					value = null;
				}
				
				component.setProperty(key, new PortalValueHolder(value, type));
			}
		} catch (TypeException ex) {
			affectedKeyCollection.remove(key);
			System.out.println("mergeRequestArguments: " + ex);
		} catch (PWTFieldNotDefinedException ex1) {
			System.out.println("mergeRequestArguments: " + ex1);
		}
	}

	public Collection ssh_mergeRequestArguments(PWTComponent component, String requestOrEventHandleType, Map argMap) {
		// The map's keys are plain field keys without a prefix, and each non-null value is passed
		// to addFieldValue.
		Collection affectedKeyCollection = new ArrayList(10);

		for (Iterator i = component.getInputsAccepted(requestOrEventHandleType).iterator(); i.hasNext();) {
			IOCMField field = (IOCMField) i.next();
			Object value = argMap.get(field.getKey());
			if (value != null) {
				addFieldValue(component, field, value, affectedKeyCollection, "");
			}
		}

		return affectedKeyCollection;
	}

	public Collection mergeRequestArguments(PWTComponent component, String requestOrEventHandleType, Map argMap) {
		return null;
	}

	public Collection ssh_mergeRequestArguments(PWTComponent component, String requestOrEventHandleType,
			HttpServletRequest request, String prefix) {
		// Only fields that the component accepts for this handle type are read; other request
		// values are ignored.
		Collection affectedKeyCollection = new ArrayList(10);
		String key = null;
		Object value = null;

		final Map parMap = request.getParameterMap();
		for (Iterator i = component.getInputsAccepted(requestOrEventHandleType).iterator(); i.hasNext();) {
			IOCMField field = (IOCMField) i.next();
			key = field.getKey();
			// A request attribute takes precedence over parameters. List fields take every
			// parameter value as a List, other fields take the first value, and fields found in
			// neither place are skipped without being recorded.
			value = request.getAttribute(prefix + key);
			if (value == null) {
				if (parMap.containsKey(prefix + key)) {
					if (field.getType() instanceof ETList) {
						value = Arrays.asList(request.getParameterValues(prefix + key));
					} else {
						value = request.getParameter(prefix + key);
					}
				} else {
					continue;
				}
			}

			addFieldValue(component, field, value, affectedKeyCollection, prefix);
		}

		return affectedKeyCollection;
	}

	public Collection mergeRequestArguments(PWTComponent component, String requestOrEventHandleType,
			HttpServletRequest request, String prefix) {
		// Only the "handleEdit" type merges request values into the component; for every other
		// type the component is left as it is and null is returned.
		if ("handleEdit".equals(requestOrEventHandleType)) {
			return ssh_mergeRequestArguments(component, requestOrEventHandleType, request, prefix);
		}
		return null;
	}

	public String visitComponent(PWTRequestContext requestContext, HttpServletRequest request, String prefix) {
		// The reference ID is read before resolution, so each error message can name the component
		// even when resolution fails.
		String componentRefId = requestContext.getCurrentComponent().getReference().getRefID();
		try {
			// The specific catches below only change which request attribute holds the exception;
			// every failure returns SECURITY_ERROR.
			PWTComponent component = requestContext.getCurrentComponentResolved();

			return visitComponent(component, requestContext.getRequestFor(component), request, prefix);
		} catch (SDSSecurityException ex1) {
			request.setAttribute("java.util.Exception", "visitComponent: Component " + componentRefId
					+ " not readable.");
			ex1.fillInStackTrace();
			request.setAttribute("SDSSecurityException", ex1);
			return SECURITY_ERROR;
		} catch (UnknownReferenceException ex2) {
			request.setAttribute("java.util.Exception", "visitComponent: Unable to retrieve Component "
					+ componentRefId);
			ex2.fillInStackTrace();
			request.setAttribute("UnknownReferenceException", ex2);
			return SECURITY_ERROR;
		} catch (Exception ex) {
			// Ok, so failed to retrieve the component - put out an error
			// message and get out
			request.setAttribute("java.util.Exception", "visitComponent: Unable to retrieve Component "
					+ componentRefId);
			ex.fillInStackTrace();
			request.setAttribute("Exception", ex);

			return SECURITY_ERROR;
		}
	}

	/**
	 * Uses the default prefix; this is the entry that processPortalRequest and the fallback path
	 * of ProcessComponentEvent use.
	 */
	public String visitComponent(PWTRequestContext requestContext, HttpServletRequest request) {
		return visitComponent(requestContext, request, RT_ARGUMENT_PREFIX);
	}

	public String visitComponent(PWTComponent component, String requestOrEventHandleType, HttpServletRequest request,
			String prefix) {
		// get the request context of this request
		final PWTRequestContext requestContext = PWTRequestContext.getRequestContextFrom(request);
		final SessionContext sessionContext = requestContext.getSessionContext();

		// save current - push into request context
		requestContext.setCurrentComponent(component);

		try {
			updateSubstitutionFlag(component, requestOrEventHandleType);
			applySubstitution(component, sessionContext, request);
		} catch (Exception e) {
			e.printStackTrace();
		}

		RequestHandle requestHandle = component.getRequestHandle(requestOrEventHandleType);
		// A private handle, or the "handleEdit" type, needs a write check. The "edit" exemption
		// applies only when the handle is private, and then only for a local object; such an
		// object keeps its original instance instead of a writeable copy.
		if ((requestHandle != null && requestHandle.isPrivate())
				|| "handleEdit".equals(requestOrEventHandleType)) {
			if ("edit".equals(requestOrEventHandleType) && ((PWTComponentImpl) component).isLocalObject()) {
				// local objects being edited skip the write check
			} else {
				// The writeable copy replaces the current component, so the write check, the merge
				// and the handler lookup below all act on the copy.
				component = component.getWriteableCopy();
				requestContext.setCurrentComponent(component);
				DirectoryService ds = sessionContext.getDirectoryService();
				try {

					// A denied write check and an unknown reference both return the access-denied
					// page before any request values are merged.
					if (!ds.testCommandOn(new SDSActionWriteItem(), component.getReference().getRefID())) {
						String message = "Insufficient privileges to item: " + component.getReference().getRefID();
						SDSSecurityException ex = new SDSSecurityException(message);
						request.setAttribute("java.util.Exception", "visitComponent: " + message);
						ex.fillInStackTrace();
						request.setAttribute("SDSSecurityException", ex);
						return SECURITY_ERROR;
					}
				} catch (UnknownReferenceException ex) {
					String message = "Insufficient privileges to item: " + component.getReference().getRefID();
					request.setAttribute("java.util.Exception", "visitComponent: " + message);
					request.setAttribute("UnknownReferenceException", ex);
					return SECURITY_ERROR;
				}
			}
		}

		// A component with no handler URI for this type gets the general error page, naming both
		// the type and the reference ID.
		String handleURI = component.getRequestHandleURI(requestOrEventHandleType);
		if (handleURI != null) {

			// merge the request arguments into the component
			mergeRequestArguments(component, requestOrEventHandleType, request, prefix);

			// an encoded query string (marked by "_0x") is decoded and
			// appended to the handler URI
			String queryString = request.getQueryString();
			// The whole query string is decoded and appended only when it contains "_0x". Example:
			// handler "ch/edit.jsp" with such a query returns "/framework/secured/ch/edit.jsp?"
			// followed by the decoded query.
			if ((queryString != null) && (queryString.indexOf("_0x") != -1)) {
				handleURI = handleURI + "?" + UTF8Encoder.decode(queryString);
			}

			return "/framework/secured/" + handleURI;
		} else {
			String componentRefId = component.getReference().getRefID();
			request.setAttribute("java.util.Exception", "visitComponent: no handler jsp for type:"
					+ requestOrEventHandleType + " for component: " + componentRefId);
			return ERROR_GENERAL;
		}
	}

	public String visitComponent(PWTComponent component, String requestOrEventHandleType, HttpServletRequest request) {
		return visitComponent(component, requestOrEventHandleType, request, RT_ARGUMENT_PREFIX);
	}

	/**
	 * Returns the shared singleton; no state is kept per caller apart from what each request
	 * stores on the toolkit and the request context.
	 */
	public static ComponentRequestBroker getInstance() {
		return c_instance;
	}

	/**
	 * Private so that c_instance stays the only broker.
	 */
	private ComponentRequestBroker() {
	}

}
