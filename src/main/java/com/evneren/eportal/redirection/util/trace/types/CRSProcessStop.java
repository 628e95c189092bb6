/*
 * Records the end of a process, copying the same source, id, order and type fields as the matching
 * start. The label is "<order> - <processName> - Process stopped" with the label built by
 * StopTraceData appended directly after it, for example "2 - login - Process stopped" followed by
 * that label.
 */
package com.evneren.eportal.redirection.util.trace.types;

import com.evneren.eportal.redirection.control.CRSProcess;

public class CRSProcessStop extends StopTraceData {
	
	String m_order = null;
	String m_processName = null;
	String m_type = null;


	public String getLabel()
	{
		StringBuffer label = new StringBuffer();
		label.append(getOrder());
		label.append(" - ");
		label.append(getProcessName());
		label.append(" - Process stopped");
		label.append(super.getLabel());
		return label.toString();
	}
	public void setOrder(String string) {
		m_order = string;
	}

	public String getOrder() {
		return m_order;
	}

	public void setProcessName(String string) {
		m_processName = string;
	}

	public String getProcessName() {
		return m_processName;
	}

	public void setType(String string) {
		m_type = string;
	}

	public String getType() {
		return m_type;
	}
	/**
		 * Constructor for CRSProcessStop
		 */
		public CRSProcessStop(CRSProcess process)
		{
			super(process);
			setSource(process.getSource());
			setProcessName(process.getId());
			setOrder(process.getOrder());
			setType(process.getProcessType());
		}
}
