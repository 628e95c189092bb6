package com.evneren.eportal.redirection.data;

import com.evneren.eportal.activation.csg3CatchImpl;

/**
 *
 * A definition of an HTTP header. Header parameters define what to do when a
 * header needs to be changed. If the name of the header is null, then the
 * definition represents an added header.
 */
public class HTTPHeaderDefinition extends ReplacementObjectDefinition {

	public static final String INPUT_SOURCE = "input";

	public static final String OUTPUT_SOURCE = "output";

	private String m_name;

	private boolean m_transformFlag;

	private String m_replaceValue;

	private String m_findValue;

	/**
   	 * Returns the replacement value of the definition
  	 * 
   	 * @return The replacement value of the definition
   	 */
	public String getReplaceValue() {
    	try {
    		return substitute(m_replaceValue);
    	} catch (csg3CatchImpl ce) {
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
    	} catch (csg3CatchImpl ce) {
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
    	} catch (csg3CatchImpl ce) {
    		throw ce;
    	}
  	}

  	public boolean getTransformFlag() {
    	try {
    		return m_transformFlag;
    	} catch (csg3CatchImpl ce) {
      		throw ce;
    	}
  	}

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
  	 * The name starts as "" rather than null, and transformation is on by default.
  	 */
  	public HTTPHeaderDefinition() {
    	super();
    		this.setName("");
    		this.setTransformFlag(true);
    		this.setFindValue("");
    		this.setReplaceValue("");
  	}
}
