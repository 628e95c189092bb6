package com.evneren.eportal.redirection.data;

import com.evneren.eportal.activation.csg3CatchImpl;

/**
 *
 * A definition of an HTTP Request. Request parameters define what to do when a
 * request header needs to be changed. If the name of the header is null, then the
 * definition represents an added header.
 *
 */
public class HTTPRequestDefinition extends ReplacementObjectDefinition {
	private String name;

	private boolean transformFlag;

	private String replaceValue;

  	private String findValue;

  	/**
  	 * Returns the replacement value of the definition
  	 *
  	 * @return The replacement value of the definition
  	 */
  	 public String getReplaceValue() {
    		try {
    			return substitute(replaceValue);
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
    			return substitute(findValue);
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
    			return substitute(name);
    		}catch (csg3CatchImpl ce) {
      			throw ce;
    		}
  	}

  	public boolean getTransformFlag() {
    		try {
    			return transformFlag;
    		}catch (csg3CatchImpl ce) {
      			throw ce;
    		}
  	}

  	public void setTransformFlag(boolean newTransformFlag) {
    		transformFlag = newTransformFlag;
  	}

  	/**
   	 * Sets the replacement value of the definition
   	 *
   	 * @param newReplaceValue
   	 *            The replacement value of the definition
   	 */
  	public void setReplaceValue(String newReplaceValue) {
    		replaceValue = newReplaceValue;
  	}

  	/**
   	 * Sets the value to find in the definition
   	 *
   	 * @param newFindValue
   	 *            The value to find in the definition
   	 */
  	public void setFindValue(String newFindValue) {
    		findValue = newFindValue;
  	}

  	/**
   	 * Sets the name of the definition
   	 *
   	 * @param newName
   	 *            The name of the definition
   	 */
  	public void setName(String newName) {
    		name = newName;
  	}

  	/**
  	 * The name starts as "" rather than null, and transformation is on by default.
  	 */
  	public HTTPRequestDefinition() {
    		super();
   	 	this.setName("");
    		this.setTransformFlag(true);
    		this.setFindValue("");
    		this.setReplaceValue("");
  	}
}
