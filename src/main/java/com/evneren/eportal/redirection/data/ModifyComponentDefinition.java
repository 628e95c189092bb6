package com.evneren.eportal.redirection.data;

import com.evneren.eportal.activation.csg3CatchImpl;

/**
 *
 * A definition of a component modification, holding the text to find and the
 * text to replace it with
 *
 */
public class ModifyComponentDefinition extends ReplacementObjectDefinition {
	private String m_findText;

  	private String m_replaceText;

  	/**
  	 * Values are kept raw and substituted on every read.
  	 */
  	public ModifyComponentDefinition() {
    	super();
    		m_replaceText = "";
    		setFindText("");
    		setReplaceText("");
  	}

  	public String getReplaceText() {
   	 	try {
    			return substitute(m_replaceText);
    		} catch (csg3CatchImpl ce) {
     	 	 	throw ce;
    		}
  	}

  	public void setReplaceText(String newReplaceText) {
    		m_replaceText = newReplaceText;
  	}

  	public String getFindText() {
    		try {
    			return substitute(m_findText);
    		} catch (csg3CatchImpl ce) {
      			throw ce;
    		}
  	}

 	public void setFindText(String newFindText) {
   		m_findText = newFindText;
  	}
}
