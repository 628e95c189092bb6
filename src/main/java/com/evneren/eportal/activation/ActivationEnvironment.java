/*
 * Wraps one activation script, set once at construction and returned unchanged by its getter.
 */
package com.evneren.eportal.activation;

public class ActivationEnvironment {
	ActivationScript m_activationScript;

	public ActivationScript getActivationScript() {
		return m_activationScript;
	}

	public ActivationEnvironment(ActivationScript scr) {
		m_activationScript = scr;
	}
}
