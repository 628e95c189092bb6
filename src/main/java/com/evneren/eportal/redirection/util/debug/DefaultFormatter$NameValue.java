package com.evneren.eportal.redirection.util.debug;

/**
 * This is a simple structure that is used for encoding field data.
 * The encodelist provides a list of these objects detailing what should be
 * replaced by what.  Ie:  "A" to "#65".
 */
class DefaultFormatter$NameValue {
    final DefaultFormatter owner;
    
	/**
	 * A single character from the encode list.
	 */
	protected String m_name = "";
	/**
	 * '#' followed by that character's decimal code.
	 */
	protected String m_value = "";

 	protected DefaultFormatter$NameValue(DefaultFormatter p_owner, String p_name, String p_value) {
        owner = p_owner;
        
        m_name = p_name;
		m_value = p_value;
	}
}
