package com.evneren.eportal.redirection.data;

import com.evneren.eportal.activation.csg3CatchImpl;

/**
 *
 * A definition of a custom file. The file either has data inserted into (an
 * include) or is replaced by the file in the definition
 *
 */
public class FileDefinition extends ReplacementObjectDefinition {
	/**
	 * Stored raw. Substitution happens on each getFilename call, and the no-arg constructor starts
	 * with "".
	 */
	private String m_fileName;

  	public FileDefinition(String filename) {
    	super();
    		setFilename(filename);
  	}

  	public FileDefinition() {
    	super();
    		this.setFilename("");
  	}

  	public String getFilename() {
   	 	try {
    			return substitute(m_fileName);
    		} catch (csg3CatchImpl ce) {
    			throw ce;
    		}
  	}

  	public void setFilename(String filename) {
    		m_fileName = filename;
  	}
}
