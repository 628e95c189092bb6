package com.evneren.eportal.redirection.data;

import com.evneren.eportal.activation.csg3CatchImpl;

/**
 *
 * A definition of an AllowDenyDefinition Allow or Deny parameters define what
 * expressions should be allowed as matches. Matches are for either a URL
 * pattern, a set of component patterns, or an expression to evaluate to true
 * for a user to be considered
 * <p>
 * Each definition contains information about the type for which the body is
 * defining: URL, component or user criteria
 */
public class AllowDenyDefinition extends ReplacementObjectDefinition {
	private int m_type;

	private String m_expression;

	private int m_mode;

	 public static final String VALIDATE_TYPE_STRING = "validate";

  	public static final int VALIDATE_TYPE = 4;

  	public static final String USER_TYPE_STRING = "user";

  	public static final int USER_TYPE = 3;

  	public static final String COMPONENT_TYPE_STRING = "component";

  	public static final int COMPONENT_TYPE = 2;

  	public static final String URL_TYPE_STRING = "url";

  	public static final int URL_TYPE = 1;

  	public static final int DENY_MODE = 2;

  	public static final int ALLOW_MODE = 1;

  	public static final String DENY_MODE_STRING = "deny";

  	public static final String ALLOW_MODE_STRING = "allow";

  	/**
  	 * A new definition allows any URL, since "(.*)" matches every string.
  	 */
  	public AllowDenyDefinition() {
    		m_mode = ALLOW_MODE;
    		m_type = URL_TYPE;
    		m_expression = "(.*)";
  	}

  	/**
   	 * Returns the type of the definition
   	 *
   	 * @return Returns the type of the definition <br> AllowDenyDefinition.URL_TYPE
   	 *         <br> AllowDenyDefinition.COMPONENT_TYPE <br>
   	 *         AllowDenyDefinition.USER_TYPE
   	 */
  	public int getType() {
    	return m_type;
  	}

  	/**
   	 * Sets the type of the definition
   	 *
   	 * @param type
   	 *            The type of the definition <br> AllowDenyDefinition.URL_TYPE
   	 *            <br> AllowDenyDefinition.COMPONENT_TYPE <br>
   	 *            AllowDenyDefinition.USER_TYPE
   	 */
  	public void setType(int type) {
    	m_type = type;
  	}

  	/**
   	 * Sets the type of the definition.
  	 *
   	 * @param type
   	 *            The type of the definition <br>
   	 *            AllowDenyDefinition.URL_TYPE_STRING <br>
   	 *            AllowDenyDefinition.COMPONENT_TYPE_STRING <br>
   	 *            AllowDenyDefinition.USER_TYPE_STRING
   	 */
  	public void setType(String type) {
  		// Matching is exact and case-sensitive. A null or unrecognised string leaves the current
  		// type unchanged.
  		try {  		
    			if (type  == null) return;    		
    			if (type.equals(URL_TYPE_STRING)) {
    			    setType(URL_TYPE);
    		    	return;
    			}
    			if (type.equals(COMPONENT_TYPE_STRING)) {
    			    setType(COMPONENT_TYPE);
    			    return;
    			}
    			if (type.equals(USER_TYPE_STRING)) {
    				setType(USER_TYPE);
    			    return;
    			}
    			// "validate" is the last string checked, so it can only set the type when it is
    			// not one of the three strings above.
    			if (type.equals(VALIDATE_TYPE_STRING)) {
    			    setType(VALIDATE_TYPE);
    			}
    	}catch (csg3CatchImpl ce) {	      
    		throw ce;
    	}   	    	
    	
  	}

  	/**
   	 * Returns the mode of the definition
  	 *
   	 * @return The mode of the definition <br> AllowDenyDefinition.DENY_MODE
   	 *         <br> AllowDenyDefinition.ALLOW_MODE
   	 */
  	public int getMode() {
    	return m_mode;
  	}
		
  	/**
   	 * Sets the mode of the definition
   	 *
   	 * @param mode
   	 *            The mode of the definition <br> AllowDenyDefinition.DENY_MODE
   	 *            <br> AllowDenyDefinition.ALLOW_MODE
   	 */
  	public void setMode(int mode) {
    	m_mode = mode;
  	}

  	/**
   	 * Sets the mode of the definition
   	 *
   	 * @param mode
   	 *            The mode of the definition <br>
   	 *            AllowDenyDefinition.DENY_MODE_STRING <br>
   	 *            AllowDenyDefinition.ALLOW_MODE_STRING
   	 */
  	public void setMode(String mode) {
  		// A null mode leaves the current mode unchanged. Only the exact, case-sensitive string
  		// "deny" selects DENY_MODE. Any other string selects ALLOW_MODE, including "Deny" or a
  		// misspelling.
  		try {
    		if (mode == null) {
    			return;
    		}
    		if (mode.equals(DENY_MODE_STRING)) {
    			setMode(DENY_MODE);
    			return;
    		}
    		setMode(ALLOW_MODE);
    	}catch (csg3CatchImpl ce) {	      
    		throw ce;
    	}    	
  	}

  	/**
   	 * Returns the regular expression of the definition
   	 *
   	 * @return The regular expression of the definition
   	 */
 	public String getExpression() {
    		try {
    			return substitute(m_expression);
    		}catch (csg3CatchImpl ce) {	      
      			throw ce;
   		}
  	}

  	/**
   	 * Sets the regular expression of the definition
   	 *
   	 * @param expression
  	 *            The regular expression definition
   	 */
  	public void setExpression(String expression) {
    		m_expression = expression;
  	}

}
