/*
 * Stores an XML input type and a DTD file name, and returns both through the inherited substitute
 * when read.
 */
package com.evneren.eportal.redirection.data;

public class XmlValidationDefinition extends ReplacementObjectDefinition {

	public static final String FILE_LOCATION = "FILE";
	public static final String URL_LOCATION = "URL";
	
	private String m_xmlInputType;
	private String m_dtdFileName;

	public String getDtdFileName() {
		return substitute(m_dtdFileName);
	}

	public void setDtdFileName(String fileName) {
		m_dtdFileName = fileName;
	}

	public String getXmlInputType() {
		return substitute(m_xmlInputType);
	}

	public void setXmlInputType(String type) {
		m_xmlInputType = type;
	}

	/**
	 * Only the DTD name gets a default of ""; the input type stays null until setXmlInputType is
	 * called.
	 */
	public XmlValidationDefinition() {
		super();
		setDtdFileName("");
	}
}
