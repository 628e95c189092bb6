/*
 * Bundles an HTTP servlet request, response and session with an optional portal component and a
 * list of locally set name/value pairs, and resolves named properties against all of them. The
 * two-argument constructor stores the request and response, gets or creates the session, passes
 * the session context to the login proxy overseer and looks up the component. getProperty then
 * tries its sources in a fixed order: component id, local pairs, response writer or stream, values
 * built from the request, session attributes, component properties, request parameters, channel
 * settings and user-defined fields. setProperty writes to the component when one is set and
 * otherwise appends a local pair.
 */
package com.evneren.eportal.redirection.control.http.util;

import com.evneren.eportal.component.ComponentReference;
import com.evneren.eportal.component.PWTChannel;
import com.evneren.eportal.component.PWTComponent;
import com.evneren.eportal.component.PWTComponentManager;
import com.evneren.eportal.component.PWTFieldNotDefinedException;
import com.evneren.eportal.component.PWTHTMLChannel;
import com.evneren.eportal.component.PWTRequestContext;
import com.evneren.eportal.component.ReferencableComponent;
import com.evneren.eportal.component.ocm.IOCMField;
import com.evneren.eportal.datamgr.UnknownReferenceException;
import com.evneren.eportal.directory.SDSSecurityException;
import com.evneren.eportal.loginproxy.client.LPSFactoryOverseer;
import com.evneren.eportal.session.SessionContext;
import com.evneren.eportal.type.PortalValueHolder;
import com.evneren.eportal.util.EnportalURLEncoder;
import com.evneren.type.TypeConversionException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Iterator;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

public class RequestWrapper
{
	/**
	 * Keys recognised by getProperty; COMPID_KEY and HTTPARGS_KEY match exactly, while the other
	 * keys are compared ignoring case.
	 */
	public static final String PROGRAMARGS_KEY = "ProgramArgs";
	public static final String COMPID_KEY = "compid";
	public static final String BASEURL_KEY = "baseurl";
	public static final String PROTOCOL_KEY = "protocol";
	public static final String PORT_KEY = "port";
	public static final String HOST_KEY = "host";
	public static final String COMPONENTARGS_KEY = "arguments";
	public static final String HTTPARGS_KEY = "_args";
	public static final String REQUEST_KEY = "RequestObject";
	public static final String LOCALSERVERHOSTNAME_KEY = "ourHost";
	public static final String REMOTESERVERHOSTNAME_KEY = "serverHost";
	public static final String METHOD_KEY = "httpMethod";
	public static final String OUTPUTSTREAM_KEY = "response.outputstream";
	public static final String WRITER_KEY = "response.writer";
	/**
	 * Pairs added by setProperty when no component is set; searched in insertion order, so the
	 * first pair with a given name wins over later duplicates.
	 */
	private Collection m_properties;
	/**
	 * getProperty casts this to PWTHTMLChannel for host, port, protocol and base URL, and to
	 * PWTChannel for field lookups, so those paths expect a channel component.
	 */
	private PWTComponent m_component;
	private HttpSession m_session;
	private HttpServletResponse m_response;
	private HttpServletRequest m_request = null;

	public Object getProperty(String prop)
	{
		// The component id wins over every other source, but only for the exact key "compid" with
		// a component present.
		if(prop.equals(COMPID_KEY) && m_component != null)
			return m_component.getReference().getRefID();
		Enumeration namees = m_request.getParameterNames();
		while (namees.hasMoreElements()) 
		{
			String name = (String)namees.nextElement(); 
		}
		// A matching local pair ends the lookup even when its value is null.
		if(m_properties != null) 
		{
			Iterator i = m_properties.iterator();
			do
			{
				if(!i.hasNext())
					break;
				NameValuePair p = (NameValuePair)i.next();
				if(prop.equals(p.getName()))
					return p.getValue();
			} while(true);
		}
		// An IOException from the response yields null instead of falling through to later
		// sources.
		if(prop.equalsIgnoreCase(WRITER_KEY))
		{
			try
			{
				return m_response.getWriter();
			}
			catch(IOException e)
			{
				return null;
			}
		}
		if(prop.equalsIgnoreCase(OUTPUTSTREAM_KEY))
		{
			try
			{
				return m_response.getOutputStream();
			}
			catch(IOException e)
			{
				return null;
			}
		}
		String returnVal = null;
		if(prop.equalsIgnoreCase(METHOD_KEY))
		{
			returnVal = m_request.getMethod();
		} else
		if(prop.equalsIgnoreCase(REMOTESERVERHOSTNAME_KEY))
		{
			returnVal = m_request.getHeader("Host");
		} else
		if(prop.equalsIgnoreCase(LOCALSERVERHOSTNAME_KEY))
		{
			returnVal = m_request.getServerName();
		} else
		if(prop.equalsIgnoreCase(REQUEST_KEY))
		{
			// Rebuilds a query string from every parameter, decoding then re-encoding each value;
			// for a=[1,2] and b=[x] the result is "a=1&a=2&b=x" in enumeration order. A value that
			// fails to decode is dropped, yet its "&" is still appended.
			StringBuffer b = new StringBuffer();
			Enumeration e = m_request.getParameterNames();
			do
			{
				if(!e.hasMoreElements())
					break;
				String name = (String)e.nextElement();
				String paramVals[] = m_request.getParameterValues(name);
				for(int i = 0; i < paramVals.length; i++)
				{
					if(paramVals[i] != null)
					{
						try
						{
							String trimmed = EnportalURLEncoder.encode(EnportalURLEncoder.decode(paramVals[i]));
							b.append((new StringBuffer()).append(name).append("=").append(trimmed).toString());
						}
						catch(Exception e1) { }
					} else
					{
						b.append((new StringBuffer()).append(name).append("=").append(paramVals[i]).toString());
					}
					// The separator follows each value except the last value of the last parameter
					// name.
					if(e.hasMoreElements() || i < paramVals.length - 1)
						b.append("&");
				}
			} while(true);
			returnVal = b.toString();
		} else
		if(prop.equals(HTTPARGS_KEY))
		{
			// Only parameters starting with "_arg_" are included, with that prefix removed, so
			// "_arg_user=bob" contributes "user=bob"; "&" is written only before pairs after the
			// first.
			StringBuffer b = new StringBuffer();
			Enumeration e = m_request.getParameterNames();
			do
			{
				if(!e.hasMoreElements())
					break;
				String name = (String)e.nextElement();
				if(name.startsWith("_arg_"))
				{
					String paramVals[] = m_request.getParameterValues(name);
					for(int i = 0; i < paramVals.length; i++)
					{
						// Five is the length of the "_arg_" prefix.
						String actualName = name.substring(5, name.length());
						if(b.length() > 0)
							if(paramVals[i] != null)
							{
								try
								{
									String trimmed = EnportalURLEncoder.encode(EnportalURLEncoder.decode(paramVals[i]));
									b.append((new StringBuffer()).append("&").append(actualName).append("=").append(trimmed).toString());
								}
								catch (Exception e1) { }
							} else
							{
								b.append((new StringBuffer()).append("&").append(actualName).append("=").append(paramVals[i]).toString());
							}
						else
						if(paramVals[i] != null)
						{
							try
							{
								String trimmed = EnportalURLEncoder.encode(EnportalURLEncoder.decode(paramVals[i]));
								b.append((new StringBuffer()).append(actualName).append("=").append(trimmed).toString());
							}
							catch (Exception e1) { }
						} else
						{
							b.append((new StringBuffer()).append(actualName).append("=").append(paramVals[i]).toString());
						}
					}

				}
			} while(true);
			returnVal = b.toString();
		} else
		if(prop.equalsIgnoreCase(COMPONENTARGS_KEY) && m_component != null)
		{
			// Joins the component's user-defined fields as key=value pairs, skipping fields whose
			// value is null, fails type conversion or fails URL decoding.
			StringBuffer b = new StringBuffer();
			Iterator it = m_component.getUserDefinedFields().iterator();
			if(it != null)
			{
				while (it.hasNext()) 
				{
					IOCMField field = (IOCMField)it.next();
					String key = field.getKey();
					PortalValueHolder valobj = null;
					String value = null;
					try
					{
						valobj = field.getValue();
						if(valobj != null)
							value = valobj.stringValue();
					}
					catch (TypeConversionException e1)
					{
						e1.printStackTrace();
					}
					if(value != null)
						try
						{
							String trimmed = EnportalURLEncoder.encode(EnportalURLEncoder.decode(value));
							if(b.length() > 0)
								b.append("&");
							b.append((new StringBuffer()).append(key).append("=").append(trimmed).toString());
						}
						catch (Exception e1) { }
				}
				returnVal = b.toString();
			}
		}
		// Later sources are tried only while nothing has been found; a session attribute that is
		// not a String is treated as missing.
		if(returnVal == null && m_session != null)
			try
			{
				returnVal = (String)m_session.getAttribute(prop);
			}
			catch(NullPointerException npe)
			{
				returnVal = null;
			}
			catch(ClassCastException cce)
			{
				returnVal = null;
			}
		if(returnVal == null && m_component != null)
			try
			{
				// Any failure, including an undefined property, leaves the value null.
				returnVal = (String)m_component.getProperty(prop).getValue();
			}
			catch(Exception ur)
			{
				returnVal = null;
			}
		if(returnVal == null && m_request != null)
		{
			// The underscore-prefixed parameter is checked before the bare one, so for "user" the
			// parameter "_user" beats "user".
			String binaryProp = (new StringBuffer()).append("_").append(prop).toString();
			returnVal = m_request.getParameter(binaryProp);
		}
		if(returnVal == null && m_request != null)
			returnVal = m_request.getParameter(prop);
		if(m_component == null);
		// With a component set, these four keys, with or without a leading underscore, replace any
		// value found earlier with the channel's own setting.
		if(m_component != null && (prop.equalsIgnoreCase("host") || prop.equalsIgnoreCase("_host")))
			return ((PWTHTMLChannel)m_component).getHostname();
		if(m_component != null && (prop.equalsIgnoreCase("port") || prop.equalsIgnoreCase("_port")))
			return (new Integer(((PWTHTMLChannel)m_component).getPort())).toString();
		if(m_component != null && (prop.equalsIgnoreCase("protocol") || prop.equalsIgnoreCase("_protocol")))
			return ((PWTHTMLChannel)m_component).getProtocol();
		if(m_component != null && (prop.equalsIgnoreCase("baseurl") || prop.equalsIgnoreCase("_baseurl")))
			return ((PWTHTMLChannel)m_component).getBaseURL();
		if(returnVal == null && m_component != null)
		{
			// Last lookup in the component's fields, matching keys ignoring case; the first
			// matching key stops the search even if its value is null.
			Iterator it = ((PWTChannel)m_component).getUserDefinedFields().iterator();
			do
			{
				if(!it.hasNext())
					break;
				IOCMField field = (IOCMField)it.next();
				if(field.getKey().equalsIgnoreCase(prop))
				{
					if(field.getValue() != null)
						returnVal = (String)field.getValue().getValue();
					break;
				}
			} while(true);
		}
		if(returnVal == null && m_request != null)
			if(prop.equalsIgnoreCase("ProgramArgs"))
			{
				returnVal = m_request.getParameter("_address");
				if(returnVal == null)
					return m_request.getParameter("_iHostName");
			} else
			{
				return returnVal;
			}
		return returnVal;
	}

	/**
	 * With a component the value goes to the channel; otherwise the holder's raw value is appended
	 * as a new pair, and an existing pair of the same name keeps shadowing it.
	 */
	public void setProperty(String prop, PortalValueHolder value)
	{
		PWTComponent ref = getComponent();
		if(ref != null)
		{
			setProperty(prop, value, ref);
			return;
		}
		NameValuePair nvp = null;
		if(value != null)
			nvp = new NameValuePair(prop, value.getValue());
		else
			nvp = new NameValuePair(prop, null);
		setProperty(prop, value, nvp);
	}

	public void setProperty(String prop, PortalValueHolder value, NameValuePair nvp)
	{
		if(nvp != null)
			m_properties.add(nvp);
	}

	/**
	 * Writes through m_component cast to PWTChannel; a field the channel does not define is
	 * silently ignored.
	 */
	public void setProperty(String prop, PortalValueHolder value, PWTComponent ref)
	{
		if(ref != null)
			try
			{
				((PWTChannel)m_component).setProperty(prop, value);
				if(((PWTChannel)m_component).getProperty(prop) != null);
			}
			catch(PWTFieldNotDefinedException pfnde) { }
	}

	public HttpSession getHttpSession()
	{
		return m_session;
	}

	public HttpServletResponse getServletResponse()
	{
		return m_response;
	}

	public HttpServletRequest getServletRequest()
	{
		return m_request;
	}

	public void setHttpSession(HttpServletRequest request)
	{
		// Passing true makes the container create a session when the request has none.
		HttpSession session = request.getSession(true);
		setHttpSession(session);
	}

	public void setHttpSession(HttpSession session)
	{
		m_session = session;
	}

	public void setServletResponse(HttpServletResponse response)
	{
		m_response = response;
	}

	public void setServletRequest(HttpServletRequest request)
	{
		m_request = request;
	}

	public PWTComponent getComponent()
	{
		return m_component;
	}

	public void setComponent(PWTComponent component)
	{
		m_component = component;
	}

	/**
	 * Uses compid only when the request context has no current component and compid is neither
	 * null nor "/blank"; otherwise it resolves the current component. Any failure to resolve,
	 * including a null current component with no usable compid, returns null.
	 */
	private PWTComponent findComponent(SessionContext sc, PWTRequestContext rc, String compid)
	{
		PWTComponent m_target = null;
		PWTComponentManager compMan = sc.getComponentService();
		ReferencableComponent m_source = rc.getCurrentComponent();
		if(compid != null && !compid.equals("/blank") && m_source == null)
		{
			ComponentReference m_sourceRef = new ComponentReference(compid);
			try
			{
				m_target = m_sourceRef.componentOfRefFrom(compMan);
			}
			catch(SDSSecurityException e) { }
			catch(UnknownReferenceException e) { }
			catch(Exception e) { }
		} else
		{
			try
			{
				m_target = m_source.componentOfRefFrom(compMan);
			}
			catch(SDSSecurityException e) { }
			catch(UnknownReferenceException e) { }
			catch(Exception e) { }
		}
		return m_target;
	}

	/**
	 * Stops after storing the request, response and session when there is no request or session
	 * context, leaving the component null.
	 */
	public RequestWrapper(HttpServletRequest request, HttpServletResponse response)
	{
		this();
		setServletRequest(request);
		setServletResponse(response);
		setHttpSession(request);
		PWTRequestContext rc = PWTRequestContext.getRequestContextFrom(m_request);
		if(rc == null)
			return;
		if(rc == null)
			return;
		SessionContext sc = rc.getSessionContext();
		if(sc == null)
			return;
		try
		{
			// A failure to reach the login proxy overseer is ignored and component lookup still
			// proceeds.
			LPSFactoryOverseer exe = LPSFactoryOverseer.getOverseer();
			exe.setSessionContext(sc);
		}
		catch(Exception e) { }
		setComponent(findComponent(sc, rc, request.getParameter("compid")));
		if(m_component == null);
	}

	/**
	 * Starts with an empty pair list so that setProperty can append before any component is set.
	 */
	public RequestWrapper()
	{
		m_response = null;
		m_session = null;
		m_component = null;
		m_properties = null;
		m_properties = new ArrayList();
	}

	/**
	 * Holds one property set without a component; the value is the raw object taken from a
	 * PortalValueHolder, or null.
	 */
	class NameValuePair
	{
		Object m_value;
		String m_name;

		public Object getValue()
		{
			return m_value;
		}

		public String getName()
		{
			return m_name;
		}

		public NameValuePair(String name, Object value)
		{
			m_name = "";
			m_value = null;
			m_name = name;
			m_value = value;
		}
	}
}
