package com.evneren.eportal.component.ocm;

import com.evneren.eportal.type.PortalValueHolder;

/**
 * Persistent form of an OCMPackage.
 */
public class PPackage {

	private String name;
	private String label;
	private String description;
	private PortalValueHolder metaInfo;

	/** 
	 * Get string representation of the meta if possible
	 */
	public String getStringFromMeta() {
		String value = null;
		if (metaInfo != null) {
			value = metaInfo.getStringRep();
		}
		return value;
	}
	
	/**
	 * set metadata from XML string representation
	 */
	public void setMetaFromString(String valueRep) {
		PortalValueHolder tempHolder = null;
		if (valueRep != null) {
			tempHolder = PortalValueHolder.makeFromStringRep(valueRep);
		}
		metaInfo = tempHolder;
	}

	public void setMetaInfo(PortalValueHolder pMetaInfo) {
		this.metaInfo = pMetaInfo;
	}

	public PortalValueHolder getMetaInfo() {
		return this.metaInfo;
	}

	public String getName() {
		return this.name;
	}

	/**
	 * Copies every field of the package, nulls included.
	 */
	public void update(OCMPackage pOCMPackage) {
		this.name = pOCMPackage.getName();
		this.label = pOCMPackage.getLabel();
		this.description = pOCMPackage.getDescription();
		this.setMetaInfo(pOCMPackage.getMetaInfo());
	}

	/**
	 * A new OCMPackage is made on each call, so changes to it reach this record only through
	 * update.
	 */
	public OCMPackage getOCMPackage() {
		return new OCMPackage(this.name, this.label, this.description, this.getMetaInfo());
	}

	public PPackage(String pName, String pLabel, String pDescription, PortalValueHolder pMetaInfo) {
		this();
		this.name = pName;
		this.label = pLabel;
		this.description = pDescription;
		this.setMetaInfo(pMetaInfo);
	}

	public PPackage() {
	}
}
