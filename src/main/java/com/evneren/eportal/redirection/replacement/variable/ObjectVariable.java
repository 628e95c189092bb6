package com.evneren.eportal.redirection.replacement.variable;

/**
 * Use this class to wrap an object before calling addVariable on
 * SubstituterData.
 */
public abstract class ObjectVariable
implements CRSVariable {

	private boolean m_protected;
	private boolean m_readOnly;
	private Object m_var = null;

	/**
	 * Returns the instance data as a String.
	 */	
	public String getValuesAsString() {
		// A null object is reported as the literal text "null", not as null.
		if(m_var == null)
			return "null";
		else
			return m_var.toString();
	}
	
	public void setObject(Object object) {
		m_var = object;
	}

	public Object getObject() {
		return m_var;
	}

	public void setProtected(boolean protectFlag) {
		m_protected = protectFlag;
	}

	public void setReadOnly(boolean readOnly) {
		m_readOnly = readOnly;
	}

	public boolean isReadOnly() {
		return m_readOnly;
	}

	public boolean isProtected() {
		return m_protected;
	}

	/**
	 * Returns a uniquely identifiable name for this variable
	 * as "OBJECT_CLASSNAME"
	 */
	public String getName() {
		// The name depends only on the subclass, so all instances of one subclass share it.
		return "OBJECT_" + this.getClass().getName();
	}

	public ObjectVariable(Object object, boolean protectFromFilters, boolean protectFromLogging) {
		m_protected = false;
		m_readOnly = false;
		m_var = object;
		m_protected = protectFromFilters;
		m_readOnly = protectFromLogging;
	}

	public ObjectVariable(Object object) {
		this(object, false, false);
	}
}
