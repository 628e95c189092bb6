package com.evneren.eportal.component.ocm;

import java.io.Serializable;

/**
 * Identity is the full OCM class name "package.class" only. Label, description, version and parent
 * take no part in equality or hashing.
 */
public class OCMClassReference implements IOCMReference {
	
	
	private String m_javaClassName;
	
	private String m_ocmClassName;
	private String m_ocmPackageName;
	
	/**
	 * Description of the class. This is a plug-in UI component so we
	 * let the designer decide what to put here.
	 */
	private String m_description;
	
	/**
	 * Label used for convenience when displaying in a UI component.
	 */
	private String m_label;
	
	
	private int m_version;

	
	private OCMClassReference m_parentRef;
	
	
	/**
	 * Built from package and class name on first request, then reused until the package name changes.
	 */
	private transient String m_fullClassName; // transient since we won't have it marshalled to the db
	
	private static final String SYSTEM_PACKAGE = "system"; 
	


	/* (non-Javadoc)
	 * @see com.evneren.eportal.component.ocm.IOCMReference#equals(java.lang.Object)
	 */
	public boolean equals( Object obj ){
		if( obj == null || !(obj instanceof IOCMReference))
			return false;
		// Matches any IOCMReference whose reference object equals this full name. An object
		// reference holds a Long, so it never equals a class reference.
		return getReferenceObject().equals(((IOCMReference)obj).getReferenceObject()); 
	}	

	/* (non-Javadoc)
	 * @see com.evneren.eportal.component.ocm.IOCMReference#hashCode()
	 */
	public int hashCode(){
		return getReferenceObject().hashCode();
	}

	
	/* (non-Javadoc)
	 * @see com.evneren.eportal.component.ocm.IOCMReference#getReferenceObject()
	 */
	public Serializable getReferenceObject() {
		return getFullOCMClassName(); // This is how a unique class is represented regardless if de-marshalled objects.
	}

	/**
	 * @param version The m_version to set.
	 */
	void setVersion(int version) {
		m_version = version;
	}

	/**
	 * @return Returns the m_version.
	 */
	public int getVersion() {
		return m_version;
	}
	
	/**
	 * Returns the class version wrapped as an IOCMVersion.
	 */
	public IOCMVersion getClassVersion(){
		return new OCMVersionNumber(m_version);
	}

	/**
	 * @param description The m_description to set.
	 */
	public void setDescription(String description) {
		m_description = description;
	}

	/**
	 * @return Returns the m_description.
	 */
	public String getDescription() {
		return m_description;
	}

	/**
	 * @param label The m_label to set.
	 */
	public void setLabel(String label) {
		m_label = label;
	}

	/**
	 * @return Returns the m_label.
	 */
	public String getLabel() {
		return m_label;
	}
	public OCMClassReference getParentReference() {
		return m_parentRef;
	}
	
	
	/**
	 * @param className The m_javaClassName to set.
	 */
	public void setJavaClassName(String className) {
		m_javaClassName = className;
	}
	
	/**
	 * @return Returns the m_javaClassName.
	 */
	public String getJavaClassName() {
		return m_javaClassName;
	}

	/**
	 * Example: package "system" and class "Folder" give "system.Folder". A null part is appended
	 * by StringBuffer as the text "null".
	 */
	public String getFullOCMClassName(){
		if( m_fullClassName == null)
			m_fullClassName = new StringBuffer().append(m_ocmPackageName).append('.').append(m_ocmClassName).toString(); 
		return m_fullClassName;
	}
	
	/**
	 * @param ocmClassName The m_ocmClassName to set.
	 */
	void setOCMClassName(String ocmClassName) {
		m_ocmClassName = ocmClassName;
	}
	
	/**
	 * @return Returns the m_ocmClassName.
	 */
	public String getOCMClassName() {
		return m_ocmClassName;
	}
	
	/**
	 * @param ocmPackageName The m_ocmPackageName to set.
	 */
	public void setOCMPackageName(String ocmPackageName) {
		m_ocmPackageName = ocmPackageName;
		m_fullClassName = null;
	}
	
	/**
	 * @return Returns the m_ocmPackageName.
	 */
	public String getOCMPackageName() {
		return m_ocmPackageName;
	}
	
	
	/**
	 * Only ancestors are checked, so a class does not extend itself. Parents are compared by full
	 * OCM name. A null argument gives false.
	 */
	public boolean extendsClass( OCMClassReference otherClassRef ){
		
		boolean ret = false;
		
		OCMClassReference currCRef = getParentReference();
		while( currCRef != null && !ret ){
			ret = currCRef.equals( otherClassRef);
			currCRef = currCRef.getParentReference();
		}
		
		return ret;
	}
	
	
	public boolean isSysteDefined(){
		// True only for the exact package name "system". A null package gives false.
		if( SYSTEM_PACKAGE.equals( m_ocmPackageName))
			return true;
		else
			return false;
		
	}
	
	/**
	 * Constructor to be used by the OCM facility only. 
	 */
	OCMClassReference( String ocmPackageName, String ocmClassName , String javaClassName, OCMClassReference parentRef, int version, String label, String description){
		m_ocmPackageName = ocmPackageName;
		m_ocmClassName = ocmClassName;
		m_javaClassName = javaClassName;
		m_version = version;
		m_label = label;
		m_description = description;
		m_parentRef = parentRef;
	}
	
	/**
	 * Constructor for de-marshalled objects. 
	 */
	public OCMClassReference(){}

	
}
