/*
 * Answers a message request by gathering actions from every message adapter component found in the
 * directory and passing each action through an action policy. handleMessage drives the sequence:
 * getAdapters returns the adapter list, searching the directory only on first use. fetchAllActions
 * then asks each adapter for its actions, and applyPolicies expands each action through a fresh
 * ActionPolicyImpl into the actions actually returned. The adapter list is static state shared by
 * every instance and every request.
 */
package com.evneren.eportal.message.registration;

import com.evneren.eportal.component.ComponentReference;
import com.evneren.eportal.component.PWTComponent;
import com.evneren.eportal.component.PWTComponentManager;
import com.evneren.eportal.component.ReferencableComponent;
import com.evneren.eportal.datamgr.UnknownReferenceException;
import com.evneren.eportal.directory.DirectoryService;
import com.evneren.eportal.directory.SDSNameMatchTest;
import com.evneren.eportal.directory.SDSPath;
import com.evneren.eportal.directory.SDSSecurityException;
import com.evneren.eportal.message.Action;
import com.evneren.eportal.message.ComponentNode;
import com.evneren.eportal.message.JSPInvoke;
import com.evneren.eportal.message.MessageAdapter;
import com.evneren.eportal.message.MessageRequest;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 <p>This implementation of MessageAdapter finds adapters in the SDS.  It searches
 for entries whose names match the regular expression ".*dapter" and whose type is
 a system.message.MessageAdapter.  The components found by the first search are
 cached in a static field and reused for later requests.</p>
 **/

public class AdapterRegistrySDSManaged implements MessageAdapter {
	
    //Cached information from the last search.
    private static List c_adapters = null;
    
    
    /**
     * Each action may become zero, one or several actions under the policy, and a null result adds
     * nothing, so the output can be longer or shorter than the input.
     */
    private Collection applyPolicies(Collection actions, ActionPolicy policy, MessageRequest req) {
	List results = new ArrayList(actions.size());
	
	for (Iterator iter = actions.iterator(); iter.hasNext(); ) {
        Action action = (Action) iter.next();
        List polResults = policy.applyPolicyTo(action, req);
	    if (polResults != null) results.addAll(polResults);
	}
	
	return results;
    }
    
    public static final String REQUESTTYPE_GETACTIONS   = "getActions";
    public static final String REQUESTTYPE_HANDLEMESSAGE= "handleMessage";
    
    /**
     * Writes HTML comment markers naming the adapter's reference ID around that adapter's output
     * in the servlet response, so each adapter's part of the page can be told apart. The end
     * marker is skipped when the invocation throws, since the exception goes straight to the
     * caller.
     */
    private Object fetchActions(MessageRequest primReq, ReferencableComponent adapter) 
        throws java.io.IOException, javax.servlet.ServletException, UnknownReferenceException, SDSSecurityException {
        String 	nxtID = adapter.getReference().getRefID();

        primReq.getServletResponse().getWriter().write("<!--Start: "+ nxtID +"-->\n");
        Object  results = JSPInvoke.invokeComponentRequest(primReq,
                adapter,
                REQUESTTYPE_GETACTIONS);
        primReq.getServletResponse().getWriter().write("<!--End: "+ nxtID +"-->\n");
        
        return results;
    }

    
    /**
     * A failing adapter is logged and skipped rather than ending the whole message, because its
     * result stays null. An adapter may return a Collection, whose elements are added one by one,
     * or a single object, which is added as is.
     */
    private Collection fetchAllActions(MessageRequest primReq, Collection adapters) {
	List actions = new ArrayList(10);

	for (Iterator iter = adapters.iterator(); iter.hasNext(); ) {
	    ReferencableComponent adapter = (ReferencableComponent) iter.next();
	    Object actionListOrNull = null;
	    try { 
	    	actionListOrNull = fetchActions(primReq, adapter);
	    } catch (java.io.IOException ioe) {
	    	ioe.printStackTrace();
	    } catch (javax.servlet.ServletException se) {
	    	se.printStackTrace();
	    } catch (UnknownReferenceException ure) {
	    	ure.printStackTrace();
	    } catch (SDSSecurityException sse) {
	    	sse.printStackTrace();
	    }
	    
	    if (actionListOrNull != null) {
		if (actionListOrNull instanceof Collection)
		    actions.addAll((Collection)actionListOrNull);
		else
		    actions.add(actionListOrNull);
	    }
	}
	
	return actions;
    }

    
    /**
     * The request is not consulted. Each message gets its own ActionPolicyImpl, whose only
     * instance state is its PolicyStorage.
     */
    private ActionPolicy createPolicy(MessageRequest req) {
	return new ActionPolicyImpl();
    }
    
    
    private List findAdapters(MessageRequest primReq) {
	DirectoryService directory = primReq.getPortalRequest().getSessionContext().getDirectoryService();
	// Matches directory entries whose names end in dapter, searching from the root down at most 10
	// levels.
	SDSNameMatchTest test = new SDSNameMatchTest(".*dapter", 0);
	SDSPath root = null;
	
	try {
	    root = SDSPath.createFromAbsoluteString("/");
	} catch (Exception ignored) {};

	Integer maxdepth = new Integer(10);
	List candidates;
	// A directory error yields an empty candidate list instead of an exception, so the message is
	// still processed with no adapters.
	try {
		candidates = directory.traverse(root, test, maxdepth);
	} catch (UnknownReferenceException ure) {
		candidates = Collections.EMPTY_LIST;
	} catch (SDSSecurityException sse) {
		candidates = Collections.EMPTY_LIST;
	}
	
	List actuals = new ArrayList(candidates.size());
	PWTComponentManager compMgr = primReq.getPortalRequest().getComponentManager();
	// A name match alone is not enough: each candidate is resolved to a component and kept only if
	// its OCM class is assignable to system.message.MessageAdapter. Entries that cannot be
	// resolved or read are dropped without logging.
	for (Iterator iter = candidates.iterator(); iter.hasNext(); ) {
	    SDSPath path = (SDSPath) iter.next();
	    try {
            ComponentReference candidateRef = new ComponentReference(path.toNamesPathString());
            PWTComponent comp = compMgr.getComponent(candidateRef);
            String nxtclznm = comp.getSupportingClassReference().getFullOCMClassName(); 
            if (compMgr.getOCMInheritanceCache().classIsAssignableFrom("system.message.MessageAdapter", nxtclznm)) {
                actuals.add(comp);
            }
	    } catch (UnknownReferenceException ure) {
	    } catch (SDSSecurityException sse) {
	    }
	}

	return actuals;
    }
    
    
    /**
     * The first call searches the directory and caches the list in the static field. Every later
     * call, from any instance, returns that same list, even when it is empty, so adapters added
     * afterwards are not seen. The class lock stops two first requests from searching at once.
     */
    private List getAdapters(MessageRequest primReq) {
	synchronized (AdapterRegistrySDSManaged.class) {
	    if (c_adapters == null) {
	        c_adapters = findAdapters(primReq);
	    }
	
	    return c_adapters;
	}
    }
    
    
    private void dumpSource(MessageRequest primReq) {
	// Debug output of the source node
	ComponentNode src = primReq.getSource();
	src.write(System.out);
    }
    
    
    /**
     * Returns a Collection of the actions to deliver, built fresh for each request, while the
     * adapter list behind it is shared.
     */
    public Object handleMessage(MessageRequest primReq) {
        System.out.println("Begin Processing incoming message: "+ primReq.getID());
	dumpSource(primReq);
	List adapters = getAdapters(primReq);
	Collection actions = fetchAllActions(primReq, adapters);
	ActionPolicy policy = createPolicy(primReq);
	Collection trueActions = applyPolicies(actions, policy, primReq);
        System.out.println("End Processing incoming message: "+ primReq.getID()
            +"-- returning "+ trueActions.size() +" actions");
	
	return trueActions;
    }
    
}
