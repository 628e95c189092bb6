/*
 * Accepts only PWTComponent targets, though populate ignores its argument and stores the whole
 * variable store's text under ALL_VARS.
 */
package com.evneren.eportal.redirection.replacement.variable;

import com.evneren.eportal.component.PWTComponent;

public class AllVariableTestPopulator extends VariableDataPopulator {
    public AllVariableTestPopulator(SubstituterData target) {      
        super(target);        
    }      
 
    public boolean willService(Object o) {
        /*TODO: have this happen for diffrent objects i.e. Notification*/
    	if( o instanceof PWTComponent )	{
    		return true;
    	}
    	return false;
    }
 
    public void populate(Object target) {
      // toString runs before the add, so the dump excludes ALL_VARS itself.
      m_source.addValue("ALL_VARS", m_source.toString());
      
      
    }

}
