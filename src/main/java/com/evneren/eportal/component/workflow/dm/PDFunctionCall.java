/*
 * Persistent form of a workflow function call: name, description, reference type, receiving
 * function reference and an argument list kept in a value holder. putWFDTFunctionCall copies a
 * workflow call into these fields and merges its send and receive arguments into the stored
 * PDFunctionCallArg list by position. getWFDTFunctionCall turns the stored state back into a
 * WFDTFunctionCall, building it once and caching it. Every setter except setOwner, and the
 * argument merge, clear that cache so the next read rebuilds it.
 */
package com.evneren.eportal.component.workflow.dm;

import TOPLink.Public.Indirection.ValueHolder;
import org.eclipse.persistence.indirection.ValueHolderInterface;

import com.evneren.eportal.component.workflow.IWFDTFunctionCall;
import com.evneren.eportal.component.workflow.WFDTAbstractArgMap;
import com.evneren.eportal.component.workflow.WFDTFunctionCall;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;

public class PDFunctionCall 
{
  /**
   * Bit flags for m_referenceType; only the PRIVATE bit is tested, so 0 means a public call and 1
   * a local one.
   */
  private final static int PRIVATE = 1;
  private final static int PUBLIC = 0;
  public String m_name;
  public String m_description;
  public ValueHolderInterface m_args;
  public int m_referenceType;
  public String m_receivingFunctionRef;
  public PDFunction m_owner = null;
  /**
   * Cached result of _getWFDTFunctionCall; being transient, it is null after deserialization and
   * is rebuilt on the next read.
   */
  private transient WFDTFunctionCall m_wfFuncCall = null;

  public void setArgs(Collection args)  
  {
    m_args.setValue(args);
    m_wfFuncCall = null;
  } // setArgs()

  public Collection getArgs()  
  {
    return (Collection) m_args.getValue();
  } // getArgs()

  public String getReceivingFunctionRef() 
  { 
    return m_receivingFunctionRef; 
  } // getReceivingFunctionRef()

  public void setReceivingFunctionRef(String receivingFunctionRef) 
  {
    m_receivingFunctionRef = receivingFunctionRef;
    m_wfFuncCall = null;
  } // setReceivingFunctionRef()

  public int getReferenceType() 
  { 
    return m_referenceType; 
  } // getReferenceType()

  public void setReferenceType(int referenceType) 
  {
    m_referenceType = referenceType; 
    m_wfFuncCall = null; 
  } // setReferenceType()

  public String getDescription() 
  { 
    return m_description; 
  } // getDescription()

  public void setDescription(String description) 
  { 
    m_description = description; 
    m_wfFuncCall = null; 
  } // setDescription()

  public String getName() 
  { 
    return m_name; 
  } // getName()

  public void setName(String name) 
  { 
    m_name = name;
    m_wfFuncCall = null; 
  } // setName()

  public void setOwner(PDFunction owner)
  {
    m_owner = owner;
  } // setOwner()

  public PDFunction getOwner()
  {
    return m_owner;
  } // getOwner()

  public boolean isReferenceLocal()  
  {
    // Masks the PRIVATE bit: a type of 1 or 3 gives true, 0 or 2 gives false.
    return (m_referenceType & PRIVATE) == PRIVATE;
  } // isReferenceLocal()

  // Reuses the existing PDFunctionCallArg objects where possible,
  // drops the surplus ones and appends new ones for the rest
  protected void putWFAbstractArgs(Collection wfFuncArgs, Collection pdFuncArgs)  
  {
    // Stored and incoming args are paired in order, so the i-th stored arg takes the i-th incoming
    // one. With 3 stored and 2 incoming, the first two are updated with IDs 1 and 2 and the third
    // is removed; with 1 stored and 3 incoming, one is updated and two new ones are appended with
    // IDs 2 and 3.
    int counter = 0;
    final Iterator xingFuncArgsIterator = pdFuncArgs.iterator();
    final Iterator inputFuncArgsIterator = wfFuncArgs.iterator();
    WFDTAbstractArgMap wfFuncArg = null;
    PDFunctionCallArg pdFuncArg = null;

    // update [OLD]->[NEW] case
    while (xingFuncArgsIterator.hasNext() && inputFuncArgsIterator.hasNext())
    {
      wfFuncArg = (WFDTAbstractArgMap) inputFuncArgsIterator.next();
      // Stored args must be PDFunctionCallArg objects, or this cast fails.
      pdFuncArg = (PDFunctionCallArg) xingFuncArgsIterator.next();
      pdFuncArg.setID(++counter); // save the ordering
      pdFuncArg.putWFDTAbstractArg(wfFuncArg);
    } // while

    // delete [OLD]->[] case
    while (xingFuncArgsIterator.hasNext())
    {
      xingFuncArgsIterator.next();
      // Removal goes through the iterator, so the stored collection must support Iterator.remove.
      xingFuncArgsIterator.remove();
    } // while

    // add new [] -> [NEW] case
    while (inputFuncArgsIterator.hasNext())
    {
      wfFuncArg = (WFDTAbstractArgMap) inputFuncArgsIterator.next();
      pdFuncArg = new PDFunctionCallArg(this, wfFuncArg);
      pdFuncArg.setID(++counter); // save the ordering
      pdFuncArgs.add(pdFuncArg);
    } // while

    // The args list was changed in place, bypassing setArgs, so the cache is cleared here.
    m_wfFuncCall = null;
  } // putWFAbstractArgs()

  protected Collection getWFAbstractArgs(Collection pdFuncArgs)  
  {
    // Converts each arg in the order the collection yields them, so the result keeps the stored
    // order.
    final Collection wfFuncArgs = new ArrayList(pdFuncArgs.size());
    PDAbstractArg arg = null;

    for (final Iterator i = pdFuncArgs.iterator(); i.hasNext(); )
    {
      arg = (PDAbstractArg) i.next();
      wfFuncArgs.add(arg.getWFDTAbstractArg());
    } // for

    return wfFuncArgs;
  } // getWFAbstractArgs()

  protected Collection getWFReceiveArgs()  
  {
    // Iterate over our args and skip the send ones
    Collection receiveArgs = getArgs();

    // A call whose args were never set yields an empty receive list instead of failing.
    if (receiveArgs == null)
      receiveArgs = Collections.EMPTY_LIST;

    PDAbstractArg arg = null;
    final Collection pdReceiveArgs = new ArrayList(receiveArgs.size());

    for (final Iterator i = receiveArgs.iterator(); i.hasNext(); )
    {
      arg = (PDAbstractArg) i.next();

      if (arg.isReceive())
        pdReceiveArgs.add(arg);
    } // for

    return getWFAbstractArgs(pdReceiveArgs);
  } // getWFReceiveArgs()

  protected Collection getWFSendArgs()  
  {
    // Iterate over our args and skip the receive ones
    Collection sendArcs = getArgs();

    if (sendArcs == null)
      sendArcs = Collections.EMPTY_LIST;

    PDAbstractArg arg = null;
    final Collection pdSendArgs = new ArrayList(sendArcs.size());

    for (final Iterator i = sendArcs.iterator(); i.hasNext(); )
    {
      arg = (PDAbstractArg) i.next();

      if (arg.isSend())
        pdSendArgs.add(arg);
    } // for

    return getWFAbstractArgs(pdSendArgs);
  } // getWFSendArgs()

  // Assigns to the current args set of this function call the 
  // incoming sets sendArgs and receiveArgs
  //
  // YY (old object, updated object)
  //
  // NY (old object, new object)
  //
  // NN (new object)
  protected void putWFArgs(Collection sendArgs, Collection receiveArgs)  
  {
    // approximate the collection of arguments allocation
    final Collection wfFuncArgs = new ArrayList(sendArgs.size() + receiveArgs.size());
    // Send args come first, so they take the lowest IDs and the first stored positions, followed
    // by the receive args.
    wfFuncArgs.addAll(sendArgs);
    wfFuncArgs.addAll(receiveArgs);
    Collection pdFuncArgs = getArgs();

    if (pdFuncArgs == null) // pre-allocate
    {
      pdFuncArgs = new ArrayList(wfFuncArgs.size());
      setArgs(pdFuncArgs);
    } // if

    putWFAbstractArgs(wfFuncArgs, pdFuncArgs);
  } // putWFArgs()

  public void putWFDTFunctionCall(IWFDTFunctionCall funcCall)  
  {
    setName(funcCall.getName());
    setDescription(funcCall.getDescription());
    setReceivingFunctionRef(funcCall.getReceivingFunctionRef());
    // Only the local flag is carried over; any other bits of a previous reference type are
    // replaced by 0 or 1.
    int referenceType = PUBLIC; // assume public access

    if (funcCall.isReferenceLocal())
      referenceType = PRIVATE;

    setReferenceType(referenceType); // toggle local/global function
    putWFArgs(funcCall.getSendArgs(), funcCall.getReceiveArgs());
  } // putWFDTFunctionCall()

  protected WFDTFunctionCall _getWFDTFunctionCall()  
  {
    // Each call builds fresh send and receive lists from the stored args; getWFDTFunctionCall
    // caches the result.
    return new WFDTFunctionCall(
      getName(), getDescription(), 
      getWFSendArgs(), getWFReceiveArgs(),
      getReceivingFunctionRef(), isReferenceLocal());
  } // _getWFDTFunctionCall()

  public WFDTFunctionCall getWFDTFunctionCall()
  {
    if (m_wfFuncCall == null)
      m_wfFuncCall = _getWFDTFunctionCall();

    return m_wfFuncCall;
  } // getWFDTFunctionCall()


  public PDFunctionCall(PDFunction owner, IWFDTFunctionCall funcCall)  
  {
     // this() must run first so m_args holds a value holder before putWFDTFunctionCall reads and
     // sets the args.
     this();
     m_owner = owner;
     putWFDTFunctionCall(funcCall);
  } // PDFunctionCall()

  public PDFunctionCall()  
  {
    m_wfFuncCall = null;
    // putWFArgs creates the argument list when this holder's value is null.
    m_args = new ValueHolder();
  } // PDFunctionCall()
} // PDFunctionCall
