package com.evneren.eportal.component.workflow.dm;

import TOPLink.Public.Indirection.ValueHolder;
import org.eclipse.persistence.indirection.ValueHolderInterface;

import com.evneren.eportal.component.workflow.IWFDTDataDictionary;
import com.evneren.eportal.component.workflow.IWFDTVariableDeclaration;
import com.evneren.eportal.component.workflow.WFDTDataDictionary;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Persistent data dictionary. It keeps PDVariableDeclaration objects in a map keyed by declaration
 * name, held in a TopLink value holder, and caches the workflow view built from them.
 */
public class PDDataDictionary
{
  /**
   * The workflow view is built lazily by getWFDTDataDictionary. setVariableDeclarations clears it;
   * putWFDTDataDictionary changes the map in place and clears it as well.
   */
  private transient IWFDTDataDictionary m_wfVarDec = null;

  // the map key is the name of the variable declaration
  public ValueHolderInterface m_variableDeclarations;

  public PDFunction m_owner = null; // inverse relationship

  private Iterator variableDeclarationKeys() 
  {
    return getVariableDeclarations().keySet().iterator();
  } // variableDeclarationKeys()

  public void setVariableDeclarations(Map variableDeclarations) 
  {
    m_variableDeclarations.setValue(variableDeclarations);
    m_wfVarDec = null;
  } // setVariableDeclarations()

  public Map getVariableDeclarations()  
  {
    return (Map) m_variableDeclarations.getValue();
  } // getVariableDeclarations()

  public void setOwner(PDFunction owner)
  {
    m_owner = owner;
  } // setOwner()

  public PDFunction getOwner()
  {
    return m_owner;
  } // getOwner()

  /**
   * Merges dd into the existing map by name and keeps the existing objects where possible.
   * Example: stored {a, b} and incoming [b, c] leaves a removed, b updated in place and c newly
   * created. dd and its declaration list must not be null.
   */
  public void putWFDTDataDictionary(IWFDTDataDictionary dd)  
  {
    final List declarations = dd.getDeclarations();
    Map variableDeclarations = getVariableDeclarations();

    if (variableDeclarations == null) // pre-allocate
    {
      variableDeclarations = new HashMap(declarations.size());
      setVariableDeclarations(variableDeclarations);
    }

    // restructure the already existing map
    final Set oldKeys = variableDeclarations.keySet();
    final Set newKeys = new HashSet(declarations.size());
    final Iterator newDeclIter = declarations.iterator();

    while (newDeclIter.hasNext())
    {
      IWFDTVariableDeclaration declaration = (IWFDTVariableDeclaration) newDeclIter.next();
      newKeys.add(declaration.getName());
    } // while
    
    oldKeys.retainAll(newKeys); // remove outdated declarations 
    newKeys.clear();
    final Iterator wfDeclIter = declarations.iterator();
    PDVariableDeclaration pdVarDec = null;

    while (wfDeclIter.hasNext())
    {
      IWFDTVariableDeclaration wfDec = (IWFDTVariableDeclaration) wfDeclIter.next();
      pdVarDec = (PDVariableDeclaration) variableDeclarations.get(wfDec.getName());

      // Updating the stored object keeps its identity for the persistence layer.
      if (pdVarDec == null) // must add new variable declaration
        pdVarDec = new PDVariableDeclaration(this, wfDec); 
      else // just modify the exisiting one
        pdVarDec.putWFDTVariableDeclaration(wfDec);

      // re-put for all modified declarations which makes them relevant
      variableDeclarations.put(pdVarDec.getName(), pdVarDec); 
    } // while
    m_wfVarDec = null;
  } // putWFDTDataDictionary()

  private IWFDTDataDictionary buildWFDTDataDictionary()  
  {
    Map variableDeclarations = getVariableDeclarations();

    // With no map yet, the result is an empty dictionary.
    if (variableDeclarations == null)
      variableDeclarations = Collections.unmodifiableMap(new HashMap(1));

    final IWFDTDataDictionary dd = new WFDTDataDictionary();

    // The declaration order follows the map's iteration order. For a HashMap this is not the order
    // in which the declarations were put.
    for (final Iterator i = variableDeclarations.values().iterator(); i.hasNext(); )
    {
      final PDVariableDeclaration pdDec = (PDVariableDeclaration) i.next();
      dd.addDeclaration(pdDec.getWFDTVariableDeclaration());
    } // for

    return dd;
  } // buildWFDTDataDictionary()

  /**
   * Built once and then reused until setVariableDeclarations or putWFDTDataDictionary resets the cache.
   */
  public IWFDTDataDictionary getWFDTDataDictionary()  
  {
    if (m_wfVarDec == null)
      m_wfVarDec = buildWFDTDataDictionary();

    return m_wfVarDec;
  } // getWFDTDataDictionary()

  public PDDataDictionary(PDFunction owner, IWFDTDataDictionary dd)  
  {
     // this() must run first so the value holder exists before putWFDTDataDictionary reads it. The
     // owner is set before any PDVariableDeclaration is created.
     this();
     m_owner = owner;
     putWFDTDataDictionary(dd);
  } // PDDataDictionary()

  /**
   * The holder starts empty, so getVariableDeclarations returns null until a map is set.
   */
  public PDDataDictionary()  
  {
    m_wfVarDec = null;
    m_variableDeclarations = new ValueHolder();
  } // PDDataDictionary
} // PDDataDictionary
