package com.evneren.eportal.redirection.data;

import com.evneren.eportal.activation.csg3CatchImpl;

/**
 *
 * A definition of a custom JSP handler. The JSP handler is called upon the match string
 * being located and it will either change the contents of the body or just post data to a
 * remote server
 */
public class JSPHandlerDefinition extends GenericDefinition {
	/**
	 * Field pairs come from GenericDefinition. The JSP name is kept raw and substituted on each
	 * read.
	 */
	private String m_jspName;

	public JSPHandlerDefinition() {
		super();
		m_jspName = "";
	}

	public String getJSPName() {
		try {
			return substitute(m_jspName);
		}catch (csg3CatchImpl ce) {	      
    			throw ce;
		}
	}

  	public void setJSPName(String newJSPName) {
    		m_jspName = newJSPName;
  	}
 }
