/*
 * Holds a procedure definition: its private functions, its function calls, the links between calls
 * and one main call, and builds runtime procedure instances from it. The add methods reject null
 * and skip an element already present by equals. The name lookups scan in insertion order and
 * return the first match. The full constructor loads the function calls before it resolves the
 * main call by name, so that lookup can find them. Each getter returns the live collection, so a
 * caller's changes alter the procedure itself.
 */
package com.evneren.eportal.component.workflow;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * An IWFDTProcedure implementation.
 */
public class WFDTProcedure extends WFDTFunction implements IWFDTProcedure {
  /**
   * Kept as a List so getPrivateFunctions can return it in the order the functions were added.
   */
  private List m_privateFunctions;

  private Collection m_functionCalls;
  private Collection m_links;
  private IWFDTFunctionCall m_mainFunctionCall;

	/**
	 * Spawn an instance of this procedure.
	 * 
   *  @param parentProcedure parentProcedure
    * @param process process
    * @param callName callName
    *  @return this.getNewInstance(parentProcedure, process, callName);
   */
  public IWFRTProcedure getProcedureInstance(IWFRTProcedure parentProcedure, IWFProcess process, String callName ) {
    // getNewInstance in this class returns a WFRTProcedure, and the cast to IWFRTProcedure depends
    // on that.
    return (IWFRTProcedure) getNewInstance( parentProcedure, process, callName );
  }

  /**
   * Remove this link from the procedure.
   *
   *  @param link link
   */
  public void removeLink(IWFDTLink link) {
    m_links.remove(link);
  }

  /**
   * @see com.evneren.eportal.component.workflow.IWFDTProcedure#addLink(IWFDTLink)
   */
  public void addLink(IWFDTLink link) {
    if (link == null) {
      throw new IllegalArgumentException("Link may not be null");
    }

    // contains compares with equals, so a link equal to one already stored is not added a second
    // time.
    if (!(m_links.contains(link))) {
      m_links.add(link);
    }

  }

  /**
   * @see com.evneren.eportal.component.workflow.IWFDTProcedure#getLinksExitingNamedFunctionCall(
	 * 	java.lang.String)
   */
  public Collection getLinksExitingNamedFunctionCall(String functionCallName) {
    // Always returns a new list, which is empty for a null name or when no link matches;
    // getFromCall falls back to a link's stored source name when it has no source call object.
    Collection links = new ArrayList(2);
    if (functionCallName != null) {
      Iterator iterator = m_links.iterator();
      while (iterator.hasNext()) {
        IWFDTLink link = (IWFDTLink) iterator.next();
        if (functionCallName.equals(link.getFromCall())) {
				links.add(link);
		}
      }
    }
    return links;
  }

  /**
   *  @return m_links
   */
  public Collection getLinks()
 {
    // The live collection, not a copy.
    return m_links;
  }

  /**
   * @see com.evneren.eportal.component.workflow.IWFDTProcedure#removePrivateFunction(
	 * IWFDTFunction)
   */
  public void removePrivateFunction(IWFDTFunction privateFunction) {
    m_privateFunctions.remove(privateFunction);
  }

  /**
   * @see com.evneren.eportal.component.workflow.IWFDTProcedure#addPrivateFunction(
	 * IWFDTFunction)
   */
  public void addPrivateFunction(IWFDTFunction privateFunction) {
    if (privateFunction == null) {
      throw new IllegalArgumentException("Function may not be null");
    }
    if (!(m_privateFunctions.contains(privateFunction))) {
      m_privateFunctions.add(privateFunction);
    }
  }

  /**
   *  @return m_privateFunctions
   */
  public List getPrivateFunctions()
 {
   return m_privateFunctions;
 }

  /**
   * @see com.evneren.eportal.component.workflow.IWFDTProcedure#getNamedPrivateFunction(
	 * java.lang.String)
   */
  public IWFDTFunction getNamedPrivateFunction(String name) {
    // A null name yields null instead of an exception.
    if (name == null) {
			return null;
	}

    for (Iterator iterator = m_privateFunctions.iterator(); iterator.hasNext();) {
      IWFDTFunction function = (IWFDTFunction) iterator.next();
      // If two private functions share a name, the one added first is returned.
      if (name.equals(function.getName())) {
		return function;
	}
    }
    return null;
  }

  /**
   * @see com.evneren.eportal.component.workflow.IWFDTProcedure#removeFunctionCall(
	 * IWFDTFunctionCall)
   */
  public void removeFunctionCall(IWFDTFunctionCall functionCall) {
    m_functionCalls.remove(functionCall);
  }

  /**
   * @see com.evneren.eportal.component.workflow.IWFDTProcedure#addFunctionCall(
	 * IWFDTFunctionCall)
   */
  public void addFunctionCall(IWFDTFunctionCall functionCall) {
    if (functionCall == null) {
      throw new IllegalArgumentException("Procedure function call may not be null");
    }

    if (!(m_functionCalls.contains(functionCall))) {
      m_functionCalls.add(functionCall);
    }
  }

  /**
   * @see com.evneren.eportal.component.workflow.IWFDTProcedure#getNamedFunctionCall(
	 * java.lang.String)
   */
  public IWFDTFunctionCall getNamedFunctionCall(String name) {
    if (name == null) {
      return null;
    }

    for (Iterator iterator = m_functionCalls.iterator(); iterator.hasNext();) {
      IWFDTFunctionCall functionCall = (IWFDTFunctionCall) iterator.next();
      // As with private functions, the first call added with the name wins.
      if (name.equals(functionCall.getName())) {
		return functionCall;
	}
    }
    return null;
  }

  /**
   *  @return m_functionCalls
   */
  public Collection getFunctionCalls()
 {
    return m_functionCalls;
  }

  /**
   * Set main function call.
   *
   *  @param call call
   */
  public void setMain(IWFDTFunctionCall call)
 {
    // No null check, so passing null clears the main call.
    m_mainFunctionCall = call;
  }

  /**
   * @see com.evneren.eportal.component.workflow.IWFDTProcedure#getMain()
   */
  public IWFDTFunctionCall getMain()
 {
	return m_mainFunctionCall;
}

  /**
   * @see com.evneren.eportal.component.workflow.IWFDTFunction#getNewInstance(
	 * IWFRTProcedure, IWFProcess, java.lang.String)
   */
  @Override
  public IWFRTFunction getNewInstance( IWFRTProcedure parentProcedure, IWFProcess process, String callName )
  {
    return new WFRTProcedure( this, parentProcedure, process, callName );
  }

  /**
   * Both constructors call this before anything else, because every add, remove and lookup method
   * assumes the three collections exist.
   */
  private void initCollections()
  {
    m_functionCalls = new ArrayList();
    m_links = new ArrayList();
    m_privateFunctions = new ArrayList();
  }

  public WFDTProcedure(int oid, String name, String title, String description, String comment, IWFDTDataDictionary dictionary,
			Collection inputs, Collection outputs, Map privateFunctions, Map functionCalls,
			Collection links, String mainFunctionCall)
  {
    super( oid, name, title, description, comment, dictionary, inputs, outputs );
    initCollections();
    if ( privateFunctions != null ) {
			// Only the map values are kept; the keys are dropped, and getNamedPrivateFunction
			// matches on each function's own name.
			m_privateFunctions.addAll( privateFunctions.values() );
	}
    if ( functionCalls != null ) {
			m_functionCalls.addAll( functionCalls.values() );
	}
    if ( links != null ) {
			m_links.addAll( links );
	}
    // Must run after the function calls are added; a null or unknown name leaves the main call
    // null.
    setMain( getNamedFunctionCall( mainFunctionCall ) );
  }

  public WFDTProcedure() {
    initCollections();
  }

}
