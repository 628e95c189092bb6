package com.evneren.eportal.component.ocm;

import com.evneren.eportal.type.PortalValueHolder;
import com.evneren.type.ETType;
import com.evneren.type.ETTypeManager;

/**
 * Persistent definition of a field of a PClass.
 */
public class PFieldDef {
	// value type
	int type = 1;
	/**
	 * Stays -1 unless the full constructor or setScope sets it; the no-arg constructor leaves it
	 * as is.
	 */
	int scope = -1;
	// list of options for this field
	PortalValueHolder options = null;
	// whether custom values and multiple values are allowed
	boolean allowsCustom = false;
	boolean allowsMulti = false;
	// field metadata
	PortalValueHolder metaInfo = null;

	PClass owner;            // backpointer to the class which this field belongs to

	// canonical name of this field 
	String key;
	// human-readable name of field
	String label;
	// description string for descriptive field
	String description;
	

	//============================================================
	// toOCMField()
	//============================================================
	OCMField toOCMField(){
		AOCMFieldOptions aOCMFieldOptions = null;
		// With no options, OCMField gets null options. Otherwise the holder's value must be an
		// AOCMFieldOptions, or the cast throws ClassCastException.
		if (getOptions() != null)
			aOCMFieldOptions = (AOCMFieldOptions)getOptions().getValue();
		
		// The owner must be set, or this throws NullPointerException. The fourth argument is
		// always null, and allowsCustom and allowsMulti are not passed on.
		OCMField retData = new OCMField( 
				key, 
				owner.getClassReference(), 
				scope,
				null,
				getType(),
				label,
				description,
				metaInfo,
				aOCMFieldOptions
		); 
		return retData;	
	}

	public PClass getOwner() {
		return owner;
	}

	public void setOwner(PClass nowner) {
		owner = nowner;
	}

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
	 * Set metadata from XML string representation
	 */
	public void setMetaFromString(String valueRep) {
		PortalValueHolder tempHolder = null;
		if (valueRep != null) {
			// A null string clears the metadata instead of keeping the old value.
			tempHolder = PortalValueHolder.makeFromStringRep(valueRep);
		}
		metaInfo = tempHolder;
	}
	

	//============================================================
	// getMeta()
	//============================================================
	public PortalValueHolder getMeta() {
		return metaInfo;
	}
	
	//============================================================
	// setMetaInfo()
	//============================================================
	public void setMetaInfo(PortalValueHolder h) {
		metaInfo = h;
	}
		

	/** 
	 * Get string representation of the options if possible
	 */
	public String getStringFromOptions() {
		String value = null;
		if (options != null) {
			value = options.getStringRep();
		}
		return value;
	}
	
	
	/** 
	 * Set options from XML string representation
	 */
	public void setOptionsFromString(String valueRep) {
		PortalValueHolder tempHolder = null;
		if (valueRep != null) {
			tempHolder = PortalValueHolder.makeFromStringRep(valueRep);
		}
		options = tempHolder;
	}

	
	/**
	 * Get a handle to the options of this field.
	 */
	public PortalValueHolder getOptions() {
		return options;
	}


	/**
	 * Set the options of this field.
	 */
	public void setOptions(PortalValueHolder f) {
		options = f;
	}
	
	/** 
	 * Get the type of value
	 */
	public ETType getType() {
		// Only the numeric type ID is stored, so each call looks the type up again in the shared
		// type manager.
		return PortalValueHolder.getTypeManager().getType(new Integer(type));
	}

	/** 
	 * Set the type of value
	 */
	public void setType(ETType t) {
		// Keeps only the ID that the type manager gives for t, not the ETType itself.
		type = PortalValueHolder.getTypeManager().getTypeID(t);
	}

	public void setDescription(String ndesc) {
		description = ndesc;
	}
	
	public String getDescription() {
		return description;
	}
	
	public String getLabel() {
		return label;
	}
	
	public void setLabel(String nlabel) {
		this.label = nlabel;
	}

	public int getScope() {
		return scope;
	}

	public void setScope(int nscope) {
		this.scope = nscope;
	}

	public String getKey() {
		return key;
	}

	/**
	 * @param key The key to set.
	 */
	public void setKey(String key) {
		this.key = key;
	}

	public PFieldDef(PClass parent, String key, int scope, ETType type, PortalValueHolder options, String label, String description, PortalValueHolder metaInfo) {
		super();
		this.owner = parent;
		this.key = key;
		this.scope = scope;
		this.options = options;
		
		// Goes through setType so that the type is kept as its ID.
		setType(type);
		this.label = label;
		this.description = description;
		this.metaInfo = metaInfo;	
	}

	public PFieldDef() {
		// Repeats the field defaults; owner, key, label, description and scope are left unset.
		type = 1;
		options = null;
		allowsCustom = false;
		allowsMulti = false;
		metaInfo = null;
	}
}
