package com.evneren.eportal.redirection.data;

import com.evneren.eportal.activation.csg3CatchImpl;

/**
 *
 * A definition of a Cookie modification
 * <p>
 * Cookie modification parameters define what to do when a cookie needs to be
 * added or changed
 */
public class CookieDefinition extends ReplacementObjectDefinition {
	
	/**
	 * Initialised here because getName substitutes m_name, unlike the other fields, which the
	 * constructor sets.
	 */
	private String m_name = "";

  	private String m_findValue;

  	private String m_replaceValue;

  	private boolean m_transformFlag;

  	private String m_attribute;

  	private  int m_attributeInt;

  	public static final String ATT_NAME = "name";

  	public static final String ATT_VALUE = "value";

  	public static final String ATT_DOMAIN = "domain";

  	public static final String ATT_PATH = "path";

  	public static final String ATT_MAXAGE = "maxage";

  	public static final String ATT_EXPIRES = "expires";

  	public static final int ATT_NAME_INT = 1;

  	public static final int ATT_VALUE_INT = 2;

  	public static final int ATT_DOMAIN_INT = 3;

  	public static final int ATT_PATH_INT = 4;

  	public static final int ATT_MAXAGE_INT = 5;

  	public static final int ATT_EXPIRES_INT = 6;

  	/**
  	 * Returns the flag value that indicates whether to Transform or not
  	 */
	public boolean getTransformFlag() {
    	try {
    		return m_transformFlag;
    	}catch (csg3CatchImpl ce) {	      
      		throw ce;
    	}
  	}

  	/**
   	 * Returns the replacement value of the definition
   	 *
   	 * @return The replacement value of the definition
   	 */
  	public String getReplaceValue() {
    	try {
    		return substitute(m_replaceValue);
    	}catch (csg3CatchImpl ce) {	      
      		throw ce;
    	}
  	}

  	/**
   	 * Returns the value to find in the definition
   	 *
   	 * @return The value to find in the definition
   	 */
  	public String getFindValue() {
    		try {
    			return substitute(m_findValue);
    		}catch (csg3CatchImpl ce) {	      
      			throw ce;
    		}
  	}

  	/**
   	 * Returns the name of the definition
   	 *
   	 * @return The name of the definition
  	 */
  	public String getName() {
    		try {
    			return substitute(m_name);
    		}catch (csg3CatchImpl ce) {	      
      			throw ce;
    		}
  	}

  	/**
   	 * Set the flag value which indicates whether to Transform or not
   	 */
  	public void setTransformFlag(boolean newTransformFlag) {
    		m_transformFlag = newTransformFlag;
  	}

  	/**
   	 * Sets the replacement value of the definition
   	 *
   	 * @param newReplaceValue
   	 *            The replacement value of the definition
   	 */
  	public void setReplaceValue(String newReplaceValue) {
    		m_replaceValue = newReplaceValue;
  	}

  	/**
   	 * Sets the value to find in the definition
   	 *
   	 * @param newFindValue
  	 *            The value to find in the definition
   	 */
  	public void setFindValue(String newFindValue) {
    		m_findValue = newFindValue;
  	}

  	/**
   	 * Sets the name of the definition
   	 *
   	 * @param newName
   	 *            The name of the definition
   	 */
  	public void setName(String newName) {
    		m_name = newName;
  	}

  	/**
   	 * Return the attribute to update
   	 *
   	 * @return The attribute to update
   	 */
  	public String getAttribute() {
    		return m_attribute;
  	}

  	/**
   	 * Sets the attribute to update
   	 *
   	 * @param newAttribute
  	 *            The attribute to update
   	 */
  	public void setAttribute(String newAttribute) {
    		// Stores the raw string and its integer form together. getAttribute returns the string
    		// without substitution.
    		m_attribute = newAttribute;
    		setAttributeInt(m_attribute);
  	}

  	/**
   	 * Return the attribute as an integer constant
   	 *
   	 * @return The attribute as an integer constant
   	 */
  	public int getAttributeInt() {
    		return m_attributeInt;
  	}

  	/**
   	 * Sets the attribute as an integer based on the string representation of the
   	 * attribute
   	 *
   	 * @param attributeString
   	 *            The string representation of the attribute
   	 */
  	public void setAttributeInt(String attributeString) {
    	 // Matching is exact and case-sensitive. A null string throws NullPointerException. An
    	 // unrecognised string leaves m_attributeInt at its previous value, which is 0 on a new
    	 // instance.
    	 try {
    		if (attributeString.equals(ATT_NAME)) {
      			m_attributeInt = ATT_NAME_INT;
      			return;
    		}
    		if (attributeString.equals(ATT_VALUE)) {
      			m_attributeInt = ATT_VALUE_INT;
      			return;
    		}
    		if (attributeString.equals(ATT_DOMAIN)) {
      			m_attributeInt = ATT_DOMAIN_INT;
      			return;
    		}
    		if (attributeString.equals(ATT_PATH)) {
      			m_attributeInt = ATT_PATH_INT;
      			return;
    		}
    		if (attributeString.equals(ATT_MAXAGE)) {
      			m_attributeInt = ATT_MAXAGE_INT;
      			return;
    		}
    		if (attributeString.equals(ATT_EXPIRES)) {
      			m_attributeInt = ATT_EXPIRES_INT;
      				return;
    		}
       	} catch (csg3CatchImpl ce) {	      
      		throw ce;
    	}

  	}

	public CookieDefinition() { 
    	super();
    		m_findValue = "";
    		m_replaceValue = "";
    		// Transformation is on unless turned off.
    		m_transformFlag = true;
    		m_attribute = "";
    		m_attributeInt = 0;
  	}
}
