package com.evneren.eportal.message.registration;

import com.evneren.eportal.component.ComponentReference;
import com.evneren.eportal.component.PWTComponent;
import com.evneren.eportal.component.PWTLayout;
import com.evneren.eportal.component.PWTView;
import com.evneren.eportal.component.ocm.OCMInheritanceCache;
import com.evneren.eportal.config.Config;
import com.evneren.eportal.datamgr.UnknownReferenceException;
import com.evneren.eportal.directory.SDSSecurityException;
import com.evneren.eportal.message.Action;
import com.evneren.eportal.message.ComponentNode;
import com.evneren.eportal.message.Location;
import com.evneren.eportal.message.Message;
import com.evneren.eportal.message.MessageRequest;
import com.evneren.eportal.session.SessionContext;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

/**
 * Decides how each action offered for a message request is delivered. A targeted rule places the
 * action on the components that can handle the message. An untargeted rule covers the case where
 * no such placement was made. The default rules are cached in static fields and shared by every
 * instance.
 */
public class ActionPolicyImpl implements ActionPolicy {
    PolicyStorage m_policyStorage 			= new PolicyStorage();
    /**
     * Null until defaultUntargetedRule() first runs. After that it is reused and never reloaded,
     * so later configuration changes are not seen.
     */
    static RuleUntargeted c_defaultUntargetedRule;
    static final RuleUntargeted c_defaultUntargetedRule_hardcoded 
    			= new RuleUntargeted("system.message.Message", Arrays.asList(new Object[]{"new"}), true);
    /**
     * Null until defaultTargetedRule() first runs. After that it is reused and never reloaded.
     */
    static RuleTargeted c_defaultTargetedRule;
    static final RuleTargeted c_defaultTargetedRule_hardcoded 
    			= new RuleTargeted(RuleTargeted.BEHAVIOR_AUTOEXECUTE);
/**
 Return a List containing all the ComponentNodes associated with a specified
 message request which are eligible to provide a response to the request.
 **/
    private List findMatchingNodes(Action action, MessageRequest request) {
	List results = new ArrayList();
	ComponentNode src = request.getSource();
	OCMInheritanceCache ocmCache = request.getPortalRequest().getComponentManager().getOCMInheritanceCache();
	String requiredMessageType = action.getTypeRequiredForSearch();
	ComponentNode found = null;
 
	// Walk up from the source node through its parents, looking at the children of each
	// select view for components that should respond to the message.
	//
	// The walk stops at the first view that has a matching child.  Every matching child of
	// that view is added, so the results list may contain more than one ComponentNode.
	for (ComponentNode theNode = src; theNode != null && found == null; theNode = theNode.getParent()) {
	    // If an ancestor cannot be resolved, only that ancestor is skipped. The continue still
	    // steps the for loop on to its parent.
	    try {
		PWTComponent node = theNode.resolveComponent();
		
		// If it is not a view, skip it.
		if (!(node instanceof PWTView))
		    continue;
		
		// We must apply minimized channel settings in order to correctly handle minimized messages
		// and menu action requests.
		PWTView view = (PWTView) node;
		view.applyMinimizedChannelSettings(request.getPortalRequest().getSessionContext());
		
		//If this is not a select view (tiled layout), skip it
		if (view.getLayout().getLayoutType() != PWTLayout.TILED_LAYOUT)
		    continue;
		    
		//Now check the children of this view -- every matching child is added
		Iterator spiter = theNode.getChildren().iterator();
		while (spiter.hasNext()) {
		    try {
			// A child that fails to resolve is logged and skipped. Its siblings are still checked.
			PWTComponent child = ((ComponentNode)spiter.next()).resolveComponent();
			String childClass = child.getSupportingClassReference().getFullOCMClassName(); 
			if (ocmCache.classIsAssignableFrom(requiredMessageType, childClass)) {
			    // Found a matching child!  Add it to the results list
			    found = new ComponentNode(child.getReference(), request.getPortalRequest().getComponentManager());
			    found.setParent(theNode);
			    results.add(found);
			}
		    }  catch (SDSSecurityException se) {
			se.printStackTrace();
		    } catch (UnknownReferenceException ure) {
			ure.printStackTrace();
		    }
		}
	    } catch (SDSSecurityException se) {
		continue;
	    } catch (UnknownReferenceException ure) {
		continue;
	    }
	}

	// Empty when no select-view ancestor has a matching child.
	return results;
    }
    
    /**
     * Compares types for exact equality, not by inheritance. For example, types [A, A] give A,
     * while [A, B] give system.message.Message. A type and its own subtype also give the root
     * type. An empty request gives the root type.
     */
    public static String getMessageType(MessageRequest mr) {
        // Use the type shared by all the messages, or the root message type
        // if they differ.
        
        List msgs = mr.getMessages();
        String mType	= "system.message.Message";	// match all the messages
        if (msgs.size() > 0) {
	    mType 		= ((Message)msgs.get(0)).getType();
        }
       	Iterator msgiter = msgs.iterator();
       	while (msgiter.hasNext()) {
       	   Message nxtmsg = (Message)msgiter.next();
       	   String   nxtName= nxtmsg.getType();
       	   if (!mType.equals(nxtName)) {
       	       // reset if different to see if there is common.
       	       mType = "system.message.Message";
       	   }
       	}
        return mType;
    }
    
    
    private List loadUntargetedRules(ComponentReference node, SessionContext sessionContext) {
		return m_policyStorage.getUntargetedRulesFor(node.getRefID(), sessionContext);
    }

    /**
     * Walks from theNode up through its parents. The nearest node with an applicable rule wins,
     * and within a node the first applicable rule in stored order wins. Never returns null,
     * because the default rule is used when nothing applies.
     */
    private RuleUntargeted findUntargetedRule (ComponentNode theNode, Action action, MessageRequest request)  {
        RuleUntargeted result = null;
	request.getPortalRequest().getComponentManager().getOCMInheritanceCache();
    	getMessageType(request);

	// For every component which could respond to the message, we run down its list of
	// untargeted rules to see if we can find one we can use.
 	while (result == null && theNode != null) {
	    List rules = loadUntargetedRules(theNode.getComponent(), request.getPortalRequest().getSessionContext());
		
	    // We may or may not have been able to load some rules for this component
	    if (rules != null) {
			Iterator rulesIter = rules.iterator();
			while (result == null && rulesIter.hasNext()) {
			    RuleUntargeted rule = (RuleUntargeted) rulesIter.next();
			    if (rule.isApplicableTo(action, request))
				   result = rule;
			}
	    }
		    
	    // Try the parent's rules if we did not find a rule for this component
	    theNode = theNode.getParent();
	}

	if (result == null) {
	    // We could not find any appropriate rules!  Load the default one.
	    result = defaultUntargetedRule();
	}
	return result;
    }
    
    private List loadTargetedRules(ComponentReference node, SessionContext sessionContext) {
		return m_policyStorage.getTargetedRulesFor(node.getRefID(), sessionContext);
    }
    
    /**
     * Same search as findUntargetedRule: nearest node first, first applicable rule in stored
     * order, default when none applies. Never returns null.
     */
    private RuleTargeted findTargetedRule(ComponentNode theNode, Action action, MessageRequest request) {
        RuleTargeted result = null;

	while (result == null && theNode != null) {
	    List rules = loadTargetedRules(theNode.getComponent(), request.getPortalRequest().getSessionContext());
		
	    // We may or may not have been able to load some rules for this component
	    if (rules != null) {
			Iterator rulesIter = rules.iterator();
			while (result == null && rulesIter.hasNext()) {
			    RuleTargeted rule = (RuleTargeted) rulesIter.next();
			    if (rule.isApplicableTo(action, request))
				    result = rule;
			}
	    }
		    
	    // Try the parent's rules if we did not find a rule
	    theNode = theNode.getParent();
	}
        
        if (result == null)
            result = defaultTargetedRule();
        
        return result;
    }

 /**
  Returns the default untargeted rule, built once from the configuration
  or taken from the hardcoded default when the configuration is incomplete.
 **/
   private RuleUntargeted defaultUntargetedRule() {
	if (c_defaultUntargetedRule == null) {
	    //Load configuration data
	    String locationString = Config.getConfig().getPropertyWithReplacements(RuleUntargeted.CONFIG_LOCATION_KEY);
	    String visibility = Config.getConfig().getPropertyWithReplacements(RuleUntargeted.CONFIG_VISIBILITY_KEY);
	    
	    if (locationString == null || visibility == null) {
		    //A required element of the configuration was not found.  Use hardcoded settings.
		    c_defaultUntargetedRule = c_defaultUntargetedRule_hardcoded;
	    } else {
		    // Visibility is true when the value starts with "t" in any case. For example "True"
		    // and "t" give true, while "yes" gives false.
		    c_defaultUntargetedRule = new RuleUntargeted(
				"system.message.Message",
				Location.fromString(locationString),
				(visibility.toLowerCase().startsWith("t")));
	    }
	}
	return c_defaultUntargetedRule;
	
    }
   
    private RuleTargeted defaultTargetedRule() {
        if (c_defaultTargetedRule == null) {
            // Pull values from the config
            String behavior = Config.getConfig().getPropertyWithReplacements(RuleTargeted.CONFIG_BEHAVIOR_KEY);
            
            if (behavior == null) {
                //The configured value was not found.  Return the hardcoded default.
                c_defaultTargetedRule = c_defaultTargetedRule_hardcoded;
            } else {
                // The configured string is used as the behavior without being checked against the
                // three known values.
                c_defaultTargetedRule = new RuleTargeted(behavior);
            }
        }
        return c_defaultTargetedRule;
    }
   
 /**
  Returns the actions to deliver for the given action: one per matching
  component node under the targeted rule, or else at most the action itself
  placed by the untargeted rule.
 **/
   public List applyPolicyTo(Action action, MessageRequest request) {

	List results = new ArrayList(1);
	ComponentNode theNode = request.getSource();
	List matchingNodes = findMatchingNodes(action, request);
	// The targeted rule is looked up once, from the request source. The same rule is then applied
	// to every matching node.
	RuleTargeted targetedRule = findTargetedRule(theNode, action, request);
	OCMInheritanceCache ocmCache = request.getPortalRequest().getComponentManager().getOCMInheritanceCache();
	
	boolean madeSpecificChoiceForThis = false; //True after an action was added for a matching node
	Action original = (Action) action.clone(); //Unchanged copy that later nodes are cloned from
	for (Iterator nodeIter = matchingNodes.iterator(); nodeIter.hasNext(); ) {
		ComponentNode node = (ComponentNode) nodeIter.next();
		// With behavior "off", no node receives an action, so the untargeted rule below decides.
		if (!targetedRule.getBehavior().equals(RuleTargeted.BEHAVIOR_OFF)) {
            // Handle the targeted rule, if there is one...
            Action nxtAct = null;
            // The action passed in is reused only while nothing has been added yet. Once a node
            // has taken it, later nodes get clones of the action as it was passed in, so each can
            // carry its own location and static component.
            if (results.size() == 0) {
                nxtAct = action;
            } else {
                nxtAct = (Action) original.clone();
            }
		    // Only "autoexecute" sets auto-execute. "choose", or any other value that is not
		    // "off", adds the action without auto-execute.
		    nxtAct.setAutoExecute(
			    targetedRule.getBehavior().equals(RuleTargeted.BEHAVIOR_AUTOEXECUTE));
			nxtAct.setLocation(node.getLocation());
			String nodeTypeName = null;
			try { nodeTypeName = node.resolveComponent().getSupportingClassReference().getFullOCMClassName(); } catch (SDSSecurityException e) {} catch (UnknownReferenceException e1) {}
			//First check node itself
			if (ocmCache.classIsAssignableFrom(nxtAct.getTypeRequiredForAction(), nodeTypeName)) {
				nxtAct.setServerActionStaticComponent(node.getComponent());
				madeSpecificChoiceForThis = true;
				results.add(nxtAct);
			}
			else if (nxtAct.hasStaticAction()){
				//Couldn't find a specific channel to handle the action, but there is a static action
				//--let the interested channels handle it in a generic fashion
				madeSpecificChoiceForThis = true;
                // The client action is cleared so that only the static action is delivered.
                nxtAct.setClientAction(null);
				results.add(nxtAct);
			}
		}
	}
	
	// Reached when no matching node produced an action, including when there were no matching
	// nodes at all. The action may already carry an auto-execute flag set above. Only its location
	// is replaced below.
	if (!madeSpecificChoiceForThis) {
		// Handle the untargeted rule, since no specific rules were found for this action.
		RuleUntargeted ucrule = findUntargetedRule(theNode, action, request);
        // An invisible rule, or an action without a static action, leaves the list empty.
        if (ucrule.isVisible()) {
            if (action.hasStaticAction()) {
                action.setLocation(ucrule.getLocation());
                results.add(action);
            }
        }
	}
	
	return results;
   }

}
