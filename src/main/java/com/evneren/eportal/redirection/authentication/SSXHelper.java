/*
 * Runs sign-out methods for authentications recorded on a session once that session is handed
 * over. registerSSX stores an SSXWrapper in a map on the session under the ssxinfo attribute.
 * doSSX(SessionContext) queues any session that has that map and wakes a DelayTimer.
 * timerActivated then drains the queue, and doSSX(Queue) installs a temporary request context,
 * fills substituter data and runs each handler's SSX methods. getInstance creates and starts a
 * single shared instance on first use.
 */
package com.evneren.eportal.redirection.authentication;

import com.evneren.eportal.dispatch.DispatchUtilities;
import com.evneren.eportal.dispatch.PortalRequestContext;
import com.evneren.eportal.loginproxy.AuthProperty;
import com.evneren.eportal.loginproxy.LPSAuthentication;
import com.evneren.eportal.redirection.control.data.ProxyData;
import com.evneren.eportal.redirection.control.data.ProxyRequest;
import com.evneren.eportal.redirection.replacement.SubstituterProcessor;
import com.evneren.eportal.redirection.replacement.variable.SubstituterData;
import com.evneren.eportal.redirection.util.exception.CRSException;
import com.evneren.eportal.session.SessionContext;
import com.evneren.util.collections.EmptyQueueException;
import com.evneren.util.collections.Queue;
import com.evneren.util.timer.DelayTimer;
import com.evneren.util.timer.TimerListener;

import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class SSXHelper implements TimerListener {

    protected static SSXHelper c_instance = null;
    private DelayTimer m_timer;
    /**
     * Created lazily by getSsxQueue. doSSX(SessionContext) adds to it and the timer callback
     * removes from it.
     */
    protected Queue ssxQueue;
    protected static final String SSX_SESSION_TAG = "ssxinfo";
    

    /**
     * Handles at most one session per call, and an empty queue returns at once. The dequeued
     * session is installed in a new request context, and the finally block clears that context.
     */
    protected void doSSX(Queue toBeProcessed) {
    	SessionContext ctx = null;
    	
    	    try {
    		    ctx = (SessionContext) toBeProcessed.dequeue();
    	    } catch (EmptyQueueException e) {
    		    return;
    	    }

            PortalRequestContext requestCtx = new PortalRequestContext(false);
            requestCtx.setSessionContext(ctx);
            DispatchUtilities.setPortalRequestContext(requestCtx);
            
        try {
        	
	    	// Each processed entry is removed through the iterator, but an entry whose handler is
	    	// null is skipped by continue and stays in the map.
	    	Map ssxInfo = (Map) ctx.getAttribute(SSX_SESSION_TAG);
		
		    Iterator iter = ssxInfo.values().iterator();
		    while(iter.hasNext()) {
		    	SSXWrapper ssxWrapper = (SSXWrapper)iter.next();
		    	
		    	LPSAuthentication val = ssxWrapper.getLpsAuth();
		    	
		        AuthResolver handler = val.createHandler();
		        if (handler == null) {
		            continue;
		        }
		        // Each entry gets a fresh substituter. One ProxyRequest bound to the ended session
		        // serves as both variable input and variable output.
		        SubstituterProcessor procObj = new LPSContext().createSubstituterProcessor();
		        handler.setSubstituter(procObj);
		
		        SubstituterData dataObj = procObj.getDataSource();
		        ProxyData proxyData = new ProxyRequest();
		        proxyData.setSession(ctx);
		        dataObj.setVarInput(proxyData);
		        dataObj.setVarOutput(proxyData);
		
		
		        // The handler's methods can read ssxsignout, host and each auth property key with
		        // its view-mode value.
		        dataObj.add("ssxsignout", "true");
		        dataObj.add("host", ssxWrapper.getHostString());
		        
		        Iterator iter2 = val.getAuthDefinition().
		            getAuthProperties().iterator();
		        while (iter2.hasNext()) {
		            AuthProperty prop = (AuthProperty) iter2.next();
		            dataObj.add(prop.getKey(),
		                        prop.getValue(val, AuthProperty.VIEW_MODE));
		        }
		
		        // A CRSException stops the remaining methods for this entry only. The entry is
		        // still removed, and the loop moves on to the next one.
		        try {
		            Iterator iter3 = handler.getSSXMethods().iterator();
		            while (iter3.hasNext()) {
		                String method = (String) iter3.next();
		                handler.run(method);
		            }
		        } catch (CRSException e) {
		            e.printStackTrace();
		        }    	
		    	
		    	iter.remove();
		    }
        } finally {	
        	    DispatchUtilities.setPortalRequestContext(null);
        }
    }

    /**
     * Calls doSSX once per queued session until the queue is empty, then puts the timer to sleep
     * until the next wake.
     */
    public void timerActivated() {
    	
        Queue queue = getSsxQueue();
        while (!queue.isEmpty()) {
        	doSSX(queue);
        	
      }
    	
        m_timer.sleep();
    }
    
    protected void setSsxQueue(Queue queue){
    	ssxQueue = queue;
    }
    protected Queue getDefaultSsxQueue(){
    	return new Queue();
	}
    
    /**
     * Synchronized, so callers of this method that arrive together on first use share one queue.
     */
    protected synchronized Queue getSsxQueue(){
    	if( ssxQueue == null ){
    		setSsxQueue(getDefaultSsxQueue());
    	}
    	return ssxQueue;
    }
    /**
     * Sessions with no recorded sign-out data are ignored. Other sessions are only queued here,
     * and the woken timer does the actual processing.
     */
    public void doSSX(SessionContext ctx) {
    	if (ctx.getAttribute(SSX_SESSION_TAG) == null) {
    		return;
    	}
    	getSsxQueue().enqueue(ctx);
    	m_timer.wake();
    }
    
    public void registerSSX(SessionContext ctx, LPSAuthentication val,
                            URL url, String compPath) {

      // Example: resource text R and definition D give the key RD. A component-scoped
      // authentication appends compPath, so each component keeps its own entry, while any other
      // authentication overwrites the earlier entry for the same pair.
      String key = val.getResource() + val.getAuthDefinition().getName();
      
      Object ssxInfo = ctx.getAttribute(SSX_SESSION_TAG);
      if (ssxInfo == null) {
    	  ssxInfo = new HashMap();
      }
      Map ssxInfoMap = (Map) ssxInfo;
      SSXWrapper ssxWrapper = SSXWrapper.newInstance(val, url);

      //If this is component scoped, we will have to signout
      //every component for this auth def.  Otherwise we can just overwrite it.
      if (val.hasComponentScoped()) {
          key += compPath;
      }
      
      ssxInfoMap.put(key, ssxWrapper);
      // Set again even when the map already existed, so that a newly created map is stored on the
      // session.
      ctx.setAttribute(SSX_SESSION_TAG, ssxInfoMap);
    }

    protected static SSXHelper getDefaultInstance() {
        SSXHelper handler = new SSXHelper();
        handler.m_timer = new DelayTimer(1000, 60000, handler, true, false);
        handler.m_timer.start();

        return handler;
    }

    protected static void setInstance(SSXHelper handler) {
        c_instance = handler;
    }

    /**
     * Builds and starts the default instance the first time it is called. setInstance lets a
     * subclass or test replace it.
     */
    public static SSXHelper getInstance() {
        if (c_instance == null) {
            setInstance(getDefaultInstance());
        }
        return c_instance;
    }
    protected SSXHelper(){
    }

}
