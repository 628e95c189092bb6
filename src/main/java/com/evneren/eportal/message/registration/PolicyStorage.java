package com.evneren.eportal.message.registration;

import com.evneren.eportal.executive.ServiceRegistry;
import com.evneren.eportal.session.SessionContext;
import com.evneren.eportal.type.PortalValueHolder;
import com.evneren.eportal.user.customization.PublicCustomizationService;
import com.evneren.eportal.user.customization.PublicKey;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 An object which provides a wrapper for storing and determining
 which policy rules are applicable in any situation.
 **/
public class PolicyStorage {
    
    
    // Keys for custom values...
    private static final String KEY_UNTARGETEDRULES = "MSG.POLICY.UNTARGETED";
    /**
     * Rules are stored per component reference ID. Targeted and untargeted rules are kept under
     * separate keys.
     */
    private static final String KEY_TARGETEDRULES = "MSG.POLICY.TARGETED";
    
    /**
     * Each rule becomes its map form, and list order is kept. This matters because rule lookup
     * takes the first applicable rule.
     */
    private List toMaps(List rules) {
		List digsts = new ArrayList(rules.size());
		for (int ii = 0; ii < rules.size(); ii++) {
			Rule rule = (Rule) rules.get(ii);
			Map  digst = rule.toMap();
			digsts.add(digst);
		}
		return digsts;
    }
    
    /**
     * Replaces the whole untargeted rule list stored for refId through setValueForSystem.
     */
    public void setUnTargetedRulesFor(String refId, List rules, SessionContext sessionContext) {
		PublicKey    key = new PublicKey(KEY_UNTARGETEDRULES, refId);

        List    digsts = toMaps(rules);
        PortalValueHolder val = new PortalValueHolder(digsts);

		PublicCustomizationService pcs = 
			ServiceRegistry.getPublicCustomizationService(
				sessionContext.getToken());
		
		pcs.setValueForSystem(key, val); 
    }
    
    /**
     * Returns an empty list when refId or sessionContext is null, or when nothing is stored. Never
     * returns null.
     */
    public List getUntargetedRulesFor(String refId, SessionContext sessionContext) {
		if (refId == null || sessionContext == null) return Collections.EMPTY_LIST;
		
		//Build the key
		PublicKey key = new PublicKey(KEY_UNTARGETEDRULES, refId);
		
		//Fetch the data from the public customization service
		PublicCustomizationService pcs = 
			ServiceRegistry.getPublicCustomizationService(
				sessionContext.getToken());
		PortalValueHolder pvh = pcs.getValueForSystem(key);
		
		
		//Coerce the result (if there is any)
		if (pvh != null) {
			//Get the digested query results
			List digested = (List) pvh.getValue();
			
			//Build rule objects from the digested information
			List result = new ArrayList(digested.size());
			for (Iterator iter = digested.iterator(); iter.hasNext(); ) {
				Map thisDig = (Map) iter.next();
				// Each stored map must hold the keys that RuleUntargeted.fromMap reads, including
				// a Boolean under "visible".
				RuleUntargeted rule = RuleUntargeted.fromMap(thisDig);
				result.add(rule);
			}
			
			return result;
		} 
		
		return Collections.EMPTY_LIST;

    }
    
    
    /**
     * Replaces the whole targeted rule list stored for refId through setValueForSystem.
     */
    public void setTargetedRulesFor(String refId, List rules, SessionContext sessionContext) {
		PublicKey    key = new PublicKey(KEY_TARGETEDRULES, refId);

        List    digsts = toMaps(rules);
        PortalValueHolder val = new PortalValueHolder(digsts);

		PublicCustomizationService pcs = 
			ServiceRegistry.getPublicCustomizationService(
				sessionContext.getToken());
		
		pcs.setValueForSystem(key, val); 
    }

    /**
     * Returns an empty list when refId or sessionContext is null, or when nothing is stored. Never
     * returns null.
     */
    public List getTargetedRulesFor(String refId, SessionContext sessionContext) {
		if (refId == null || sessionContext == null) return Collections.EMPTY_LIST;
		
		//Build the key
		PublicKey key = new PublicKey(KEY_TARGETEDRULES, refId);
		
		//Fetch the data from the public customization service
		PublicCustomizationService pcs = 
			ServiceRegistry.getPublicCustomizationService(
				sessionContext.getToken());
		PortalValueHolder pvh = pcs.getValueForSystem(key);
		
		
		//Coerce the result (if there is any)
		if (pvh != null) {
			//Get the digested query results
			List digested = (List) pvh.getValue();
			
			//Build rule objects from the digested information
			List result = new ArrayList(digested.size());
			for (Iterator iter = digested.iterator(); iter.hasNext(); ) {
				Map thisDig = (Map) iter.next();
				RuleTargeted rule = RuleTargeted.fromMap(thisDig);
				result.add(rule);
			}
			
			return result;
		} 
		
		return Collections.EMPTY_LIST;
    }
}
