/*
 * Keeps the persistent form of a target: name, package, protocol, host, port, uri and a metadata
 * holder. update copies every field from an OCMTarget, and getOCMTarget builds a new OCMTarget
 * from the stored fields. Metadata can also be read and written as its string form through
 * getStringFromMeta and setMetaFromString.
 */
package com.evneren.eportal.component.ocm;

import com.evneren.eportal.type.PortalValueHolder;

/**
 * Persistent form of an OCMTarget.
 */
public class PTarget {
	
	private String name;
	private String packageName;
	private PortalValueHolder metaInfo;

	
	private String proto;
	private String host;
	private int port;
	private String uri;
	
	/** 
	 * Get string representation of the meta if possible
	 */
	public String getStringFromMeta() {
		String value = null;
		// Without metadata the result is null, not an empty string.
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
		// A null string clears the metadata; any other string is parsed into a new holder.
		if (valueRep != null) {
			tempHolder = PortalValueHolder.makeFromStringRep(valueRep);
		}
		metaInfo = tempHolder;
	}
	
	
	//==============================================================
	// setMetaInfo()
	//==============================================================
	public void setMetaInfo(PortalValueHolder pMetaInfo) {
		this.metaInfo = pMetaInfo;
	}
	
	//==============================================================
	// getMetaInfo()
	//==============================================================
	public PortalValueHolder getMetaInfo() {
		return this.metaInfo;
	}
	
	//==============================================================
	// update()
	//==============================================================
	public void update(OCMTarget pOCMTarget) {
		// Every field is overwritten, including with nulls, so fields missing on the source are
		// cleared here.
		this.name = pOCMTarget.getName();
		this.packageName = pOCMTarget.getPackageName();
		this.setMetaInfo(pOCMTarget.getMetaInfo());
		this.proto = pOCMTarget.getProto();
		this.host = pOCMTarget.getHost();
		this.port = pOCMTarget.getPort();
		this.uri = pOCMTarget.getUri();
	}
	
	//==============================================================
	// getOCMTarget()
	//==============================================================
	public OCMTarget getOCMTarget() {
		// OCMTarget takes name before package, while this class's own constructor takes package
		// before name.
		OCMTarget result = new OCMTarget(
				this.name, 
				this.packageName, 
				this.proto,
				this.host,
				this.port,
				this.uri,
				this.getMetaInfo() 
		);
		return result;
	}
	
	//==============================================================
	// PTarget() 
	//==============================================================
	public PTarget(	String pPackageName, 
					String pName, 
					String pProto, 
					String pHost, 
					int pPort, 
					String pUri, 
					PortalValueHolder pMetaInfo
	) {
		// The default constructor has an empty body, so the assignments below set all state.
		this();		// Call default constructor
		this.name = pName;
		this.packageName = pPackageName;
		this.proto = pProto;
		this.host = pHost;
		this.port = pPort;
		this.uri = pUri;
		this.setMetaInfo(pMetaInfo);
	}
	
	public PTarget(OCMTarget pOCMTarget){
		// The argument must be non-null, since update reads every field from it.
		this();
		this.update(pOCMTarget);
	}
	
	
	//==============================================================
	// PTarget() 
	//==============================================================	
	public PTarget() {
	}
}
