package com.evneren.eportal.component.workflow.dm;

import TOPLink.Public.Indirection.ValueHolder;
import org.eclipse.persistence.indirection.ValueHolderInterface;

import com.evneren.eportal.component.workflow.IWFDTFunction;
import com.evneren.eportal.component.workflow.WFDTPrompt;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;

/**
 * Persistent base for workflow functions. Subclasses build the workflow view in _getWFDTFunction
 * and must call init() before any prompt accessor is used.
 */
public abstract class PDFunction 
{
  public String m_title;
  public String m_name;
  public String m_htmlDescription;
  public String m_description;
  public PDDataDictionary m_variableDeclarations;
  /**
   * Boxed copy of m_id. It is kept in step only through setID, so assigning m_id directly leaves
   * getID returning the old value once it is cached.
   */
  private transient Integer m_idObject;
  public int m_id;
  /**
   * Created only in init(). Until then, getPrompts and setPrompts throw NullPointerException.
   */
  public ValueHolderInterface m_prompts;
  /* Inverse relations */
  public PDFunction m_owner = null;

  public void setPrompts(Collection prompts)  
  {
    m_prompts.setValue(prompts);
  } // setPrompts()

  public Collection getPrompts()  
  {
      return (Collection) m_prompts.getValue();
  } // getPrompts()

  public void setVariableDeclarations(PDDataDictionary unique)
  { 
    m_variableDeclarations = unique; 
  } // setVariableDeclarations()

  public PDDataDictionary getVariableDeclarations() 
  { 
    return m_variableDeclarations; 
  } // getVariableDeclarations()

  public String getHTMLDescription() 
  { 
    return m_htmlDescription; 
  } // getHTMLDescription()

  public void setHTMLDescription(String HTMLDescription) 
  { 
    m_htmlDescription = HTMLDescription; 
  } // setHTMLDescription()

  public String getDescription() 
  { 
    return m_description; 
  } // getDescription()

  public void setDescription(String description) 
  { 
    m_description = description; 
  } // setDescription()

  public String getTitle() 
  { 
    return m_title; 
  } // getTitle()

  public void setTitle(String title) 
  { 
    m_title = title; 
  } // setTitle()

  public String getName() 
  { 
    return m_name; 
  } // getName()

  public void setName(String name) 
  { 
    m_name = name; 
  } // setName()

  public Integer getID() 
  {
    // Boxes once on first use and returns the same Integer afterwards.
    if (m_idObject == null) 
      m_idObject = new Integer(m_id);
  
    return m_idObject; 
  } // getID()

  public void setID(Integer id) 
  { 
    // A null id throws NullPointerException before either field changes.
    m_id = id.intValue(); 
    m_idObject = id; // cache the Integer object
  } // setID()

  public void setOwner(PDFunction owner)
  {
    m_owner = owner;
  } // setOwner()

  public PDFunction getOwner()
  {
    return m_owner;
  } // getOwner()

  /**
   * One workflow prompt per stored prompt, in the same order.
   */
  protected Collection getWFPrompts(Collection pdPrompts)  
  {
    final Collection wfPrompts = new ArrayList(pdPrompts.size() /* approximate */);
    PDPrompt pdPrompt = null;

    for (final Iterator i = pdPrompts.iterator(); i.hasNext(); )
    {
      pdPrompt = (PDPrompt) i.next();
      wfPrompts.add(pdPrompt.getWFPrompt());
    } // for

    return wfPrompts;
  } // getWFPrompts()

  public Collection getWFOutputPrompts()  
  {
    // Iterate over our prompts and skip the input ones
    Collection prompts = getPrompts();

    // With no stored prompts, the result is an empty collection.
    if (prompts == null)
      prompts = Collections.EMPTY_LIST;

    PDPrompt prompt = null;
    // Approximate the collection of prompts.
    final Collection outputPrompts = new ArrayList(prompts.size()); 

    for (final Iterator i = prompts.iterator(); i.hasNext(); )
    {
      prompt = (PDPrompt) i.next();

      if (prompt.isOutput())
        outputPrompts.add(prompt);
    } // for

    return getWFPrompts(outputPrompts);
  } // getWFOutputPrompts()

  public Collection getWFInputPrompts()  
  {
    // Iterate over our prompts and skip the output ones
    Collection prompts = getPrompts();

    // With no stored prompts, the result is an empty collection.
    if (prompts == null)
      prompts = Collections.EMPTY_LIST;

    PDPrompt prompt = null;
    // Approximate the collection of prompts.
    final Collection inputPrompts = new ArrayList(prompts.size());

    for (final Iterator i = prompts.iterator(); i.hasNext(); )
    {
      prompt = (PDPrompt) i.next();

      if (prompt.isInput())
        inputPrompts.add(prompt);
    } // for

    return getWFPrompts(inputPrompts);
  } // getWFInputPrompts()

  // Assigns to the current prompts set of this function the 
  // incoming sets inputPrompts and outputPrompts
  //
  // YY (old object, updated object)
  //
  // NY (old object, new object)
  //
  // NN (new object)
  public void setWFPrompts(Collection inputPrompts, Collection outputPrompts)  
  {
    // Approximate the collection of prompts.
    final int approPromptCount = inputPrompts.size() + outputPrompts.size();
    // Reuses the stored prompts by position. Example: 4 stored, 2 inputs, 1 output gives prompts
    // 1–2 as inputs (IDs 1, 2), prompt 3 as the output (ID 3), and prompt 4 removed.
    Collection prompts = getPrompts();

    if (prompts == null) // pre-allocate
    {
      prompts = new ArrayList(approPromptCount);
      setPrompts(prompts);
    }

    // IDs start at 1 and run across inputs and outputs together.
    int promptCounter = 0;
    final Iterator xingPromptsIterator = prompts.iterator();
    final Iterator xingInputPromptsIterator = inputPrompts.iterator();
    final Iterator xingOutputPromptsIterator = outputPrompts.iterator();
    PDPrompt prompt = null;

    // update [OLD]->[NEW] case
    while (xingPromptsIterator.hasNext() && 
           (xingInputPromptsIterator.hasNext() || xingOutputPromptsIterator.hasNext()))
    {
      prompt = (PDPrompt) xingPromptsIterator.next();

      // All inputs are used before any output, so inputs always come first in the stored order.
      if (xingInputPromptsIterator.hasNext())
        prompt.setWFPrompt((WFDTPrompt) xingInputPromptsIterator.next(), 'I');
      else
        prompt.setWFPrompt((WFDTPrompt) xingOutputPromptsIterator.next(), 'O'); 

      prompt.setID(++promptCounter); // save the ordering
    } // while

    // delete [OLD]->[] case
    while (xingPromptsIterator.hasNext())
    {
      xingPromptsIterator.next();
      // The stored collection's iterator must support remove. This loop only ever deletes prompts
      // after the last reused one.
      xingPromptsIterator.remove();
    } // while

    // add new [] -> [NEW] case
    WFDTPrompt wfDTPrompt = null;

    // The counter continues from the update loop, so new prompts get IDs after the reused ones.
    while (xingInputPromptsIterator.hasNext() || xingOutputPromptsIterator.hasNext())
    {
      prompt = null;

      if (xingInputPromptsIterator.hasNext())
      {
        wfDTPrompt = (WFDTPrompt) xingInputPromptsIterator.next();
        prompt = new PDPrompt(this, wfDTPrompt, 'I');
      }
      else
      {
        wfDTPrompt = (WFDTPrompt) xingOutputPromptsIterator.next();
        prompt = new PDPrompt(this, wfDTPrompt, 'O');
      } // else

      prompt.setID(++promptCounter); // save the ordering
      prompts.add(prompt);
    } // while
  } // setWFPrompts()

  /**
   * Clears the cached workflow view, so getWFDTFunction builds it again from the new values.
   */
  public void putWFDTFunction(IWFDTFunction function)  
  {
    m_wfFunction = null;
    setName(function.getName());
    setDescription(function.getDescription());
    setHTMLDescription(function.getHTMLDescription());
    setWFPrompts(function.getInputPrompts(), function.getOutputPrompts());
    setTitle(function.getTitle());

    if (m_variableDeclarations == null)
      m_variableDeclarations = new PDDataDictionary(this, function); // function implements IWFDTDataDictionary
    else
      m_variableDeclarations.putWFDTDataDictionary(function); // function implements IWFDTDataDictionary
  } // putWFDTFunction()

  protected abstract IWFDTFunction _getWFDTFunction();

  /**
   * Filled on the first getWFDTFunction call; putWFDTFunction clears it.
   */
  private transient IWFDTFunction m_wfFunction = null;

  public IWFDTFunction getWFDTFunction()  
  {
    if (m_wfFunction == null)
      m_wfFunction = _getWFDTFunction();

    return m_wfFunction;
  } // getWFDTFunction()

  /**
   * Must run before any prompt access, because m_prompts is otherwise null.
   */
  protected void init()  
  {
    m_prompts = new ValueHolder();
  } // init()
} // PDFunction
