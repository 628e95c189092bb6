/*
 * Declares a store that keeps named objects and named string values side by side, together with a
 * substitution context and the proxy data used as variable input and output.
 */
package com.evneren.eportal.redirection.replacement.variable;

import com.evneren.eportal.redirection.control.data.ProxyData;
import com.evneren.eportal.redirection.replacement.SubstitutionContext;

import java.util.Collection;

/**
 * Named-variable store used during substitution, linked to input and output proxy data.
 */
public interface SubstituterData
{
	void setContext(SubstitutionContext context);
	SubstitutionContext getContext();
	Collection getNames();
	Collection getValues();
	ProxyData getVarOutput();
	void setVarOutput(ProxyData data);
	ProxyData getVarInput();
	void setVarInput(ProxyData data);
	void add(String name, Object obj);

	void remove(String name);

	Object get(String name);
	/**
	 * Populators write their values through this method, and ThrowablePopulator may pass a null
	 * message here.
	 */
	void addValue(String name, String value);

	void removeValue(String s);

	String getValue(String s);
}
