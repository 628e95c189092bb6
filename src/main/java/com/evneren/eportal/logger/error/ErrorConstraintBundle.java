package com.evneren.eportal.logger.error;

/**
 * Capable of storing constraints to be placed on logged exceptions.
 */
public class ErrorConstraintBundle {

	/**
	 * ErrorLogger compares this with an exception's fully qualified class name.
	 */
	private String m_value;
	private int m_type;
	
	/**
	 * Get the value.
	 */
	public String getValue() {
		
		return m_value;
	}
	
	/**
	 * Get the type.
	 */
	public int getType() {
		
		return m_type;
	}
	
	/**
	 * Set the value.
	 */
	public void setValue(String value) {
		
		m_value = value;
	}
	
	/**
	 * Set the type.
	 */
	public void setType(int type) {
		
		m_type = type;
	}
	
	
	/**
	 * Constructor.
	 */
	public ErrorConstraintBundle(int type, String value) {
		
		m_type = type;
		m_value = value;
	}
	
	
	/**
	 * Default constructor.
	 */
	public ErrorConstraintBundle() {
		
		m_type = 0;
		// Type 0 with an empty value, which matches no exception class name.
		m_value = "";
	}
	
}
