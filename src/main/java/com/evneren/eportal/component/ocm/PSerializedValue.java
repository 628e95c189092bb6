package com.evneren.eportal.component.ocm;

import com.evneren.eportal.type.PortalValueHolder;

/**
 * A versioned PortalValueHolder with an ID.
 */

public class PSerializedValue {
	// the actual data to hold
	PortalValueHolder value;
	// version of corresponding value
	int version;
	long ID;

	/**
	 * Returns the new version; a value made at version 0 returns 1 on the first call.
	 */
	public int incrementVersion() {
		version++;
		return version;
	}

	public int getVersion() {
		return version;
	}

	public void setVersion(int nversion) {
		this.version = nversion;
	}

	public PortalValueHolder getValue() {
		return value;
	}
	
	public void setValue(PortalValueHolder value) {
		this.value = value;
	}

	public PSerializedValue(PortalValueHolder pval, int pversion) {
		super();
		value = pval;
		version = pversion;
	}

	public PSerializedValue(PortalValueHolder pval) {
		this(pval, 0);
	}

	/**
	 * Constructor for PSerializedValue.
	 */
	public PSerializedValue() {
		// Null value at version 0; the ID stays 0 until setID.
		this(null);
	}
	
	public long getID() {
		return ID;
	}
	
	public void setID(long lID) {
		ID = lID;
	}
}
