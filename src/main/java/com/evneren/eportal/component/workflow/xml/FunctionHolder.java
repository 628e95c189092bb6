/*
 * Pairs an IWFDTFunction with a store-in-parent flag that code in this package can switch on or
 * off.
 */
package com.evneren.eportal.component.workflow.xml;

import com.evneren.eportal.component.workflow.IWFDTFunction;

class FunctionHolder {
	/**
	 * Starts true, so a new holder reports store-in-parent until disableStoreInParent is called.
	 */
	private boolean m_storeInParent = true;
	private IWFDTFunction m_function;
	void disableStoreInParent() {
		m_storeInParent = false;
	}
	void enableStoreInParent() {
		m_storeInParent = true;
	}

	boolean isStoreInParent() {
		return m_storeInParent;
	}
	IWFDTFunction getFunction() {
		return m_function;
	}
	void setFunction(IWFDTFunction function) {
		m_function = function;
	}
}
