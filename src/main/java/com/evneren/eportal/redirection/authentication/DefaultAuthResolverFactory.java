/*
 * A lazily created singleton that maps names to AuthResolvers. On construction or reset it gets a
 * DefaultAuthContainer, which reads the resolver XML files, and registers each resolver under its
 * type. Lookups return a clone of the registered resolver rather than the instance itself.
 * Resolvers added through addResolver are lost on the next reset.
 */
package com.evneren.eportal.redirection.authentication;

import com.evneren.eportal.loginproxy.AuthDefinition;
import com.evneren.eportal.redirection.control.ProcessorContainer;
import com.evneren.eportal.redirection.util.debug.CRSDebug;
import com.evneren.eportal.redirection.util.debug.DebugError;
import com.evneren.util.collections.CollectionsUtil;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class DefaultAuthResolverFactory implements AuthResolverFactory {


  /**
   * A later resolver with the same name replaces the earlier one.
   */
  private Map m_resolvers = null;

  /**
   * Created on the first getFactory call.
   */
  private static DefaultAuthResolverFactory m_instance = null;
  
  private ProcessorContainer m_container = null;
  
  public synchronized void addResolver(String name, AuthResolver resolver) {
    if(CRSDebug.getDebug().willLog(DebugError.STATUS)) {
      CRSDebug.getDebug().logMessage(DebugError.STATUS,this.getClass().getName(),"addResolver","Adding resolover :'" + name + "' " + resolver);
    }
    m_resolvers.put(name,resolver);
  }
  
  /** Convenience method, just retrieves the name from the AuthDefinition */
  public void addResolver(AuthDefinition authdef, AuthResolver resolver) {
    addResolver(authdef.getName(),resolver);
  }
  
  public void addResolver(AuthResolver resolver) {
    addResolver(resolver.getType(),resolver);
  }
  

  /**
   *  Public call to reset the container and reload the resolvers
   */
  public synchronized void reset() {
    // Clearing the container forces a new DefaultAuthContainer, so the resolver files are read
    // again.
    m_container = null;
    initResolvers();
  }

  private void initResolvers() {
    // A new map on each call, so earlier registrations are dropped.
    m_resolvers = new HashMap(10);
    if(m_container == null) {
      m_container = new DefaultAuthContainer();
    }
    
    List l = m_container.getProcesses();
    Iterator it = l.iterator();
    while(it.hasNext()) {
      addResolver((AuthResolver)it.next());
    }
  }

  public synchronized Collection getResolvers() {
    // Returns a copy, so callers cannot change the registered set through it.
    return CollectionsUtil.cloneCollection(m_resolvers.values());
  } 


  /**
   * Returns an AuthResolver with the given name.
   * @return a copy of the AuthResolver registered as 'name', 
   *         if not found returns null
   */
  public synchronized AuthResolver getResolver(String name){
    // Unknown names give null; found resolvers are cloned before return.
    AuthResolver ad = (AuthResolver)m_resolvers.get(name);
    if(ad != null) {
      ad = (AuthResolver)ad.clone();
    }
    return ad;
  }

  public AuthResolver getResolver(AuthDefinition def) {
    return getResolver(def.getName());
  }
  
  public static AuthResolverFactory getFactory() {
    if(m_instance == null) {
      m_instance = new DefaultAuthResolverFactory();
    }
    return m_instance;
  }
  
  /**
   * Standard Constructor
   */
  protected DefaultAuthResolverFactory() {
    m_resolvers = null;
    initResolvers();
  }
}
