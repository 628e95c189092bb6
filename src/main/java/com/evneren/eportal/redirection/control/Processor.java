package com.evneren.eportal.redirection.control;

import com.evneren.eportal.redirection.replacement.SubstituterProcessor;
import com.evneren.eportal.redirection.replacement.SubstitutionContext;
import com.evneren.eportal.redirection.util.exception.CRSException;
import com.evneren.eportal.redirection.util.trace.Traceable;
import com.evneren.util.Copyable;

/**
 * 
 * Superclass for all CRS processor classes.
 *
 */
public abstract class Processor implements Copyable, Traceable {
  protected   SubstitutionContext       m_context = null;
  protected   ContentProcessorContainer m_container = null;

  protected   SubstituterProcessor         m_substituter;
  
  /**
   * clones the Process Object
   */
  public Object clone(){  	
    Object o = null;
    
    try {
      // Object.clone gives a shallow copy: context, container and substituter are shared with the
      // original. Returns null if cloning is refused.
      o = super.clone();
    } catch (CloneNotSupportedException e) {}
    
    return o;
  }

  /**
   * Runs this Processor
   * @throws CRSException
   */
  public abstract Object run() throws CRSException;
  
  protected abstract SubstituterProcessor 
  initializeSubstituter(SubstitutionContext context);
  
  protected void setContext( SubstitutionContext context ) {
    m_context = context;
  }
  

  
  public Processor() {
    super();
  }
  
  /**
   * The abstract initializeSubstituter runs here, before a subclass constructor body. This
   * constructor stores the context for later reset calls.
   */
  public Processor( SubstitutionContext context ) {
    super();
    m_context = context;
    initialize( context );
  }
  
  /**
   * Reinitializes the substituter and resets the container
   */
  public void reset() {
    // Rebuilds the substituter from m_context before resetting the container. m_container must
    // already be set.
    initialize();
    m_container.reset();
  }
  
  protected void initialize( SubstitutionContext substitutionContext ) {
    setSubstituter(initializeSubstituter( substitutionContext ));
  }
  
  protected void initialize() {
    // m_context stays null unless given to the constructor or set by setContext.
    initialize( m_context );
  }

  /**
   * Sets the ContentProcessorContainer
   */
  public void setContainer( ContentProcessorContainer container ){
    m_container = container;
  }
  
  /**
   * @return the ContentProcessorContainer
   */
  public ContentProcessorContainer getContainer(){
    return m_container;
  }
  /**
   * Sets the SubstituterProcessor
   */
  public void setSubstituter( SubstituterProcessor substituter ){
    m_substituter = substituter;
  }
  
  /**
   * @return the SubstituterProcessor
   */
  public SubstituterProcessor getSubstituter(){
    return m_substituter;
  }

}
