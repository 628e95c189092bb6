package com.evneren.eportal.component.ocm;

import com.evneren.eportal.type.PortalValueHolder;

/**
 * The persistent object stores one of these for each field defined by its class
 */
public class PObjectValueHolder {
	
	PObject owner;
	PFieldDef fieldDef;
	// version of corresponding value
	int version;
	PortalValueHolder value;

	
	public String getStringFromValueHolder() {
		String value = null;
		if (this.value != null) {
			value = this.value.getStringRep();
		}
		return value;
	}

	public void setValueHolderFromString(String valueRep) {
		PortalValueHolder tempHolder = null;
		if (valueRep != null) {
			// A null string clears the value instead of keeping the old one.
			tempHolder = PortalValueHolder.makeFromStringRep(valueRep);
		}
		value = tempHolder;
	}


	/**
	 * @return Returns the value, or null if it is unset.
	 */
	public PortalValueHolder getValue() {
		return value;
	}
	
	/** set the value
	 * 
	 */	
	public void setValue(PortalValueHolder value) {
		this.value = value;
	}

	public PObject getOwner() {
		return owner;
	}

	/** 
	 * set the owner reference
	 */
	public void setOwner(PObject pObject) {
		this.owner = pObject;
	}

	/**
	 * @return the key of the field definition
	 */
	public String getKey() {
		// Throws NullPointerException when no field definition is set, as after the no-arg
		// constructor.
		return fieldDef.getKey();
	}

	public PFieldDef getFieldDef() {
		return fieldDef;
	}

	/**
	 * Sets the field definition.
	 */
	public void setFieldDef(PFieldDef pFieldDef) {
		this.fieldDef = pFieldDef;
	}

	/**
	 * Returns the new version, so the first call on a fresh holder (version 0) returns 1.
	 */
	public int incrementVersion() {
		version++;
		return version;
	}
	
	public int getVersion() {
		return version;
	}
	
	//==================================================================
	// setVersion
	//==================================================================
	public void setVersion(int pVersion) {
		this.version = pVersion;
	}
	
	public PObjectValueHolder(PObject pOwner, PFieldDef pFieldDef, PortalValueHolder pPortalValueHolder, int pVersion) {
		super();
		owner = pOwner;
		fieldDef = pFieldDef;
		value = pPortalValueHolder;
		this.version = pVersion;
	}

	public PObjectValueHolder(PObject pOwner, PFieldDef pFieldDef, PortalValueHolder pPortalValueHolder) {
		this(pOwner, pFieldDef, pPortalValueHolder, 0);  // start at version 0
	}

	/**
	 * Leaves owner, fieldDef and value null and version 0; set them before calling getKey.
	 */
	public PObjectValueHolder() {
	}
}
