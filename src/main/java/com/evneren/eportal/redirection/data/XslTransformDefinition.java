/*
 * Stores an output content type, an XSL location and that location's type, and returns each
 * through the inherited substitute.
 */
package com.evneren.eportal.redirection.data;

public class XslTransformDefinition extends ReplacementObjectDefinition {
	/**
	 * These are the location-type values, but setXslLocationType stores any string without
	 * checking it.
	 */
	public static final String FILE_LOCATION = "FILE";
	public static final String URL_LOCATION = "URL";
	
	private String m_outputContentType;
	private String m_xslLocationType;
	private String m_xslLocation;

	public String getContentType() {
		return substitute(m_outputContentType);
	}
	public String getXslLocationType() {
		return substitute(m_xslLocationType);
	}
	public String getXslLocation() {
		return substitute(m_xslLocation);
	}

	public void setContentType(String type) {
		m_outputContentType = type;
	}
	public void setXslLocationType(String type) {
		m_xslLocationType = type;
	}
	public void setXslLocation(String loc) {
		m_xslLocation= loc;
	}
	
	/**
	 * The location and location type start empty, while the content type starts null, unlike the
	 * other two fields.
	 */
	public XslTransformDefinition() {
		super();
		setXslLocation("");
		setXslLocationType("");
		setContentType(null);
	}
}
