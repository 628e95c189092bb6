/*
 * Checks that the request names a valid component and, if it does, loads that component's channel
 * so its attributes can feed variable substitution. run calls validateComponent first and throws
 * ComponentIdException on failure. It then runs a second target check only when the configured
 * validation type is "target". validateComponent calls loadComponent only after a successful
 * check. loadComponent copies attributes whose names start with "_crsvar_" into the substituter's
 * data source through addComponentAttributes and addVariable, and then populates shortcuts from
 * the channel.
 */
package com.evneren.eportal.redirection.handlers.generichandlers;

import com.evneren.eportal.component.PWTComponent;
import com.evneren.eportal.component.PWTHTMLChannel;
import com.evneren.eportal.component.wrapper.ComponentServicesWrapper;
import com.evneren.eportal.config.Config;
import com.evneren.eportal.redirection.control.data.ProxyData;
import com.evneren.eportal.redirection.data.ReplacementObjectDefinition;
import com.evneren.eportal.redirection.replacement.variable.SubstituterData;
import com.evneren.eportal.redirection.replacement.variable.VariableDataPopulatorFactory;
import com.evneren.eportal.redirection.util.debug.CRSDebug;
import com.evneren.eportal.redirection.util.debug.DebugError;
import com.evneren.eportal.redirection.util.exception.CRSException;
import com.evneren.eportal.redirection.validators.ComponentIdException;
import com.evneren.eportal.redirection.validators.ComponentValidator;
import com.evneren.eportal.session.SessionContext;

import java.util.Collection;
import java.util.Iterator;

public class ComponentValidatorHandler extends GenericHandler {
    /**
     * Read once when the class loads; a null value means the setting is absent, and the target
     * check in run is then skipped.
     */
    private static final String VALIDATION_TYPE_PROP = Config.getConfig().getPropertyWithReplacements("crs.validationType");
    /**
     * Attribute names with this exact, case-sensitive prefix become substitution variables. For
     * example, attribute "_crsvar_ color " is stored as variable "color" after stripPrefix removes
     * the prefix and trims.
     */
    private static final String CRSVAR_PREFIX = "_crsvar_";
    
    public boolean run(ProxyData input, ProxyData output) throws CRSException {
        if (CRSDebug.getDebug().willLog(DebugError.STATUS))
            CRSDebug.getDebug().logMessage(DebugError.STATUS, this.getClass().getName(), "run", "Start-Handler");
        boolean validated = true;
        validated = validateComponent(input);
        // The exception carries the component id, which may be null when the request named no
        // component.
        if (!validated)
            throw new ComponentIdException(input.getComponent());
        
        if(VALIDATION_TYPE_PROP != null && VALIDATION_TYPE_PROP.equals("target")) {
        	validated=validateTarget(input);
        	if(!validated)
        		throw new ComponentIdException("Component Exception.....",input,null);
        }
            
        if (CRSDebug.getDebug().willLog(DebugError.STATUS))
            CRSDebug.getDebug().logMessage(DebugError.STATUS, this.getClass().getName(), "run", "Stop-Handler");
        return validated;
    }
    
    private boolean validateTarget(ProxyData input) throws CRSException{
    	return true;
    }

    /**
     * An exception from any step here is printed and not rethrown, so validateComponent still
     * reports the component as valid.
     */
    private void loadComponent(String component, SessionContext session) {
    	PWTHTMLChannel channel = null;

    	
        try {
        	channel = ComponentServicesWrapper.getWrapper().getChannel(component, session);
            addComponentAttributes(channel);
            VariableDataPopulatorFactory.populateShortcut(
                               channel,
                               getSubstituter()
                               );
    	} catch (Exception e) {
            e.printStackTrace();
    	}
    }
    
    private void addComponentAttributes(PWTComponent component) {
        Collection attributeCollections = ComponentServicesWrapper.getWrapper().getComponentAttributes(component);
        // The collection is untyped, so each element is cast to NameValuePair; an element of any
        // other type would throw ClassCastException, which loadComponent catches.
        for (Iterator iterator = attributeCollections.iterator(); iterator.hasNext();) {
            ComponentServicesWrapper.NameValuePair pair = (ComponentServicesWrapper.NameValuePair) iterator.next();
            addVariable(pair.getName(), pair.getValue());
        }
    }

    private void addVariable(String name, String value) {
    	String prefix = null;
    	String varName = null;
    	SubstituterData substData = null;
    	
    	if (name.startsWith(CRSVAR_PREFIX)){
    		prefix = CRSVAR_PREFIX; 
    	}
    	// Attributes without the prefix are ignored and add nothing to the substituter.
    	if (prefix == null) return;
    	    	
    	varName = stripPrefix(name, prefix);
    	
    	if (prefix.equals(CRSVAR_PREFIX)) {
    		substData = getSubstituter().getDataSource(); 
    		substData.addValue(varName, value);
    	} 
    }
    
    /**
     * Returns an empty string when the prefix is absent. addVariable only calls this after its own
     * startsWith check, so that case does not arise from there.
     */
    private String stripPrefix(String value, String prefix) {
    	String trimmedValue = "";
    	if (value.startsWith(prefix)) {
    		trimmedValue = value.substring(prefix.length());  
    	}
    	return trimmedValue.trim();
    }

    private boolean validateComponent(ProxyData input) throws CRSException {
    	boolean validated = false;

    		// If the input already carries a channel, validation and loading are both skipped and
    		// the result is true.
    		if (input.getChannel() == null) {
            ComponentValidator validator = new ComponentValidator();
            String compId = input.getComponent();
            SessionContext session = input.getSession();
           
            // A null component id leaves validated false, so run throws ComponentIdException.
            if (compId != null) {
	            validated = validator.isValidComponent(compId,session);
            } 

            if (validated == true) {
                loadComponent(compId, session);
    			
                if (CRSDebug.getDebug().willLog()) {
                    CRSDebug.getDebug().logMessage(DebugError.STATUS, this
                            .getClass().getName(), "validateComponent",
                            "Component '" + compId + "' is valid");
                }
            } else {
                if (CRSDebug.getDebug().willLog()) {
                    CRSDebug.getDebug().logMessage(DebugError.STATUS, this
                            .getClass().getName(), "validateComponent",
                            "Component '" + compId + "' does NOT validate");
                }
            }
    	} else {
    		validated = true;
    	}
    		
    	return validated;
    }
   
    public ComponentValidatorHandler(ReplacementObjectDefinition def) {
        super(def);
    }

    public ComponentValidatorHandler() {
    }
}
