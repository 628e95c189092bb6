/*
 * Records the end of an authentication handler and copies its source and order; the label is
 * "AuthHandler stopped " followed by the label built by StopTraceData.
 */
package com.evneren.eportal.redirection.util.trace.types;

import com.evneren.eportal.redirection.authentication.authhandlers.AuthHandler;

public class AuthHandlerStop extends StopTraceData {
	
	String m_order = null;
	
	public String getLabel()
	{
		StringBuffer label = new StringBuffer();
		label.append("AuthHandler stopped ");
		label.append(super.getLabel());
		return label.toString();
	}
	
	public void setOrder(String string) {
		m_order = string;
	}

	public String getOrder() {
		return m_order;
	}

	
		public AuthHandlerStop(AuthHandler handler)
		{
			super(handler);
            setSource(handler.getSource());
			setOrder(handler.getOrder());
		}
}
