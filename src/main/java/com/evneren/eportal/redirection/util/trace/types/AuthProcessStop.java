/*
 * Records the end of an authentication process and copies its order; the label is "AuthProcess
 * stopped " followed by the label built by StopTraceData.
 */
package com.evneren.eportal.redirection.util.trace.types;

import com.evneren.eportal.redirection.authentication.AuthProcess;

public class AuthProcessStop extends StopTraceData {
	
	String m_order = null;
	
	public String getLabel()
	{
		StringBuffer label = new StringBuffer();
		label.append("AuthProcess stopped ");
		label.append(super.getLabel());
		return label.toString();
	}
	
	public void setOrder(String string) {
		m_order = string;
	}

	public String getOrder() {
		return m_order;
	}

	/**
		 * Constructor for AuthProcessStop
		 */
		public AuthProcessStop(AuthProcess process)
		{
			super(process);
			setOrder(process.getOrder());
		}
}
