/*
 * Persistent form of a workflow link: a statement, the names of the calls it connects and a list
 * of PDLinkArg objects in a value holder. putWFDTLink copies a WFDTLink into these fields and
 * merges its set args into the stored list by position. getWFLink builds a WFDTLink from the
 * stored state once and caches it. Every setter that changes link content, and the arg merge,
 * clear that cache.
 */
package com.evneren.eportal.component.workflow.dm;

import TOPLink.Public.Indirection.ValueHolder;
import org.eclipse.persistence.indirection.ValueHolderInterface;

import com.evneren.eportal.component.workflow.WFDTAbstractArgMap;
import com.evneren.eportal.component.workflow.WFDTLink;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

public class PDLink 
{
  public int m_id;
  public String m_statement;
  public String m_toCall;
  public String m_fromCall;
  // holds the PDLinkArg objects of this link
  public ValueHolderInterface m_setArgs;
  public PDFunction m_owner = null;
  /**
   * Transient cache for getWFLink; setID and setOwner leave it alone since neither value is part
   * of the built link.
   */
  private transient WFDTLink m_link = null;

  public Collection getSetArgs()  
  { 
    return (Collection) m_setArgs.getValue(); 
  } // getSetArgs()

  public void setSetArgs(Collection args)  
  { 
    m_setArgs.setValue(args); 
    m_link = null; 
  } // setSetArgs()

  public String getStatement() 
  { 
    return m_statement; 
  } // getStatement()

  public void setStatement(String statement) 
  { 
    m_statement = statement; 
    m_link = null; 
  } // setStatement()

  public String getToCall() 
  { 
    return m_toCall; 
  } // getToCall()

  public void setToCall(String toCall) 
  { 
    m_toCall = toCall; 
    m_link = null; 
  } // setToCall()

  public String getFromCall() 
  { 
    return m_fromCall; 
  } // getFromCall()

  public void setFromCall(String fromCall) 
  { 
    m_fromCall = fromCall; 
    m_link = null; 
  } // setFromCall()

  public void setID(int id) 
  { 
    m_id = id; 
  } // setID()

  public int getID() 
  { 
    return m_id; 
  } // getID()

  public void setOwner(PDFunction owner)
  {
    m_owner = owner;
  } // setOwner()
  
  public PDFunction getOwner()
  {
    return m_owner;
  } // getOwner()

  public void putWFLinkArgs(Collection wfArgs)  
  {
    // IDs restart at 1 on each merge, so afterwards they number the stored args 1..n in the
    // incoming order.
    int counter = 0;
    Collection args = getSetArgs();

    if (args == null) // pre-allocate
    {
      args = new ArrayList(wfArgs.size());
      setSetArgs(args);
    }

    // Here xingArgsIterator walks the incoming workflow args and inputArgsIterator the stored
    // PDLinkArg list. For 2 stored and 4 incoming, both stored ones are updated with IDs 1 and 2,
    // and two new ones are appended with IDs 3 and 4.
    final Iterator xingArgsIterator = wfArgs.iterator();
    final Iterator inputArgsIterator = args.iterator();
    WFDTAbstractArgMap wfArg = null;
    PDLinkArg pdArg = null;

    // update [OLD]->[NEW] case
    while (xingArgsIterator.hasNext() && inputArgsIterator.hasNext())
    {
      wfArg = (WFDTAbstractArgMap) xingArgsIterator.next();
      pdArg = (PDLinkArg) inputArgsIterator.next();
      pdArg.setID(++counter); // save the ordering
      pdArg.putWFDTAbstractArg(wfArg);
    } // while

    // delete [OLD]->[] case
    while (inputArgsIterator.hasNext())
    {
      inputArgsIterator.next();
      // Removal through the iterator requires a stored collection that supports Iterator.remove.
      inputArgsIterator.remove();
    } // while

    // add new [] -> [NEW] case
    while (xingArgsIterator.hasNext())
    {
      wfArg = (WFDTAbstractArgMap) xingArgsIterator.next();
      pdArg = new PDLinkArg(this, wfArg);
      pdArg.setID(++counter); // save the ordering
      args.add(pdArg);
    } // while

    // The list was changed in place, bypassing setSetArgs, so the cache is cleared here.
    m_link = null;
  } // putWFLinkArgs()

  // Returns a Collection of all IWFDTAbstractArgMap objects parsed
  // from the internal collection of links arguments
  private Collection collectWFDTAbstractArgs()  
  {
    // Unassigned set args are treated as an empty collection.
    final Collection setArgs = getSetArgs();
    final Collection argMaps = new ArrayList();
    if (setArgs == null)
      return argMaps;
    final Iterator i = setArgs.iterator();

    while (i.hasNext())
      argMaps.add(((PDLinkArg) i.next()).getWFDTAbstractArg());

    return argMaps;
  } // collectWFDTAbstractArgs()

  public void putWFDTLink(WFDTLink link)  
  {
    setStatement(link.getStatement());
    setFromCall(link.getFromCall());
    setToCall(link.getToCall());
    putWFLinkArgs(link.getSetArgs());
  } // putWFDTLink()

  private WFDTLink buildWFLink()  
  {
    final Collection args = collectWFDTAbstractArgs();
    return new WFDTLink(getStatement(), getFromCall(), getToCall(), args);
  } // buildWFLink()

  public WFDTLink getWFLink()  
  {

    if (m_link == null)
      m_link = buildWFLink();

    return m_link;
  } // getWFLink()
  
  public PDLink(PDFunction owner, WFDTLink link)  
  {
    // this() must come first so m_setArgs exists before putWFLinkArgs reads it.
    this();
    m_owner = owner;
    putWFDTLink(link);
  } // PDLink()
  
  public PDLink()  
  {
    m_link = null;
    m_setArgs = new ValueHolder(); // TopLink API
  } // PDLink()
} // PDLink
