/*
 * Holds one integer id, exposed both as a public field and through accessors.
 */
package com.evneren.eportal.component.workflow.dm;

public class WFDMDataBean {
	public int m_id;

	public void setID(int id) {
		m_id = id;
	}
	public int getID() {
		return m_id;
	}
}
