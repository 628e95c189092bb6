/*
 * Records the end of a handler and copies its source and order; the label is "Handler stopped "
 * followed by the label built by StopTraceData.
 */
package com.evneren.eportal.redirection.util.trace.types;

import com.evneren.eportal.redirection.handlers.CRSHandler;

public class CRSHandlerStop extends StopTraceData {
	
	String m_order = null;
	
	public String getLabel()
	{
		StringBuffer label = new StringBuffer();
		label.append("Handler stopped ");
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
		 * Constructor for CRSHandlerStop
		 */
		public CRSHandlerStop(CRSHandler handler)
		{
			super(handler);
			setSource(handler.getSource());
			setOrder(handler.getOrder());
		}
}
