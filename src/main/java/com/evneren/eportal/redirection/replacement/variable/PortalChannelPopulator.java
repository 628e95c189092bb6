/*
 * Wraps a PWTChannel in a PortalChannelVariable and adds it to the SubstituterData; any other
 * object is ignored.
 */
package com.evneren.eportal.redirection.replacement.variable;

import com.evneren.eportal.component.PWTChannel;

public class PortalChannelPopulator
extends VariableDataPopulator {

	/**
	 * Matches the name CompositeVariable gives a PortalChannelVariable ("COMPOSITEVAR" plus the
	 * class name), so the stored key and the variable's getName agree.
	 */
	private String m_varName = "COMPOSITEVAR" + PortalChannelVariable.class.getName();

	PortalChannelPopulator(SubstituterData source) {
		super(source);
	}

	public boolean willService(Object sourceObject) {
		if (sourceObject instanceof PWTChannel) {
			return true;
		}
		return false;
	}

	public void populate(Object sourceObject) {
		if (!(sourceObject instanceof PWTChannel)) {
			return;
		}
		PWTChannel pbtc = (PWTChannel)sourceObject;
		this.addVariable(pbtc);
	}

	private void addVariable(PWTChannel pbtc) {
		PortalChannelVariable options = new PortalChannelVariable(pbtc);
		this.m_source.add(this.m_varName, options);
	}
}
