/*
 * Wraps a ProxyRequest in a ProxyRequestVariable and adds it to the SubstituterData. The key is
 * "COMPOSITEVAR" plus ProxyRequestVariable's class name. populate returns without effect for any
 * object that willService rejects.
 */
package com.evneren.eportal.redirection.replacement.variable;

import com.evneren.eportal.redirection.control.data.ProxyRequest;

public class ProxyRequestPopulator
extends VariableDataPopulator {

	private String m_varName = "COMPOSITEVAR" + ProxyRequestVariable.class.getName();

	public ProxyRequestPopulator(SubstituterData source) {
		super(source);
	}

	public boolean willService(Object sourceObject) {
		if (sourceObject instanceof ProxyRequest) {
			return true;
		}
		return false;
	}

	public void populate(Object sourceObject) {
		if (!this.willService(sourceObject)) {
			return;
		}
		ProxyRequest pbtc = (ProxyRequest)sourceObject;
		this.addVariable(pbtc);
	}

	private void addVariable(ProxyRequest pbtc) {
		// A new variable is created on each populate call and stored under the same fixed key.
		ProxyRequestVariable options = new ProxyRequestVariable(pbtc);
		this.m_source.add(this.m_varName, options);
	}
}
