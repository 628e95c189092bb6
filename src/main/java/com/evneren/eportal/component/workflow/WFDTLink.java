package com.evneren.eportal.component.workflow;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * A link from one function call to another. Each end is held either as an object or, until that
 * object is set, as a plain name. The link also carries a condition statement and a list of arg
 * sends.
 */
public class WFDTLink implements Serializable, IWFDTLink {
  /**
   * Starts as an empty string. setStatement rejects null, but the four-argument constructor
   * assigns its argument directly, so getStatement can still return null.
   */
  private String statement = "";
  // link must send
  private List sends;
  // link goes to functioncall
  private IWFDTFunctionCall toFunctionCall;
  // link comes from functioncall
  private IWFDTFunctionCall fromFunctionCall;

  // Target function call name, used while no target function call is set
  private String toCallName;
  // Source function call name, used while no source function call is set
  private String fromCallName;

  /**
   * Add an arg send if it is not already part of this link.
   * 
   * @param argSend
   *          the arg send to add
   */
  public void addSetArgument(IWFDTArgSend argSend) {
    if (argSend == null) {
      throw new IllegalArgumentException("Link ArgSend may not be null");
    }
    // Duplicates are judged by equals, so adding an equal arg send again does nothing and the
    // first-insertion order is kept.
    if (!sends.contains(argSend)) {
      sends.add(argSend);
    }
  }
  /**
   * Remove argSend
   * 
   * @param argSend
   *          the arg send to remove
   */
  public void removeSetArgument(IWFDTArgSend argSend) {
    sends.remove(argSend);
  }

  /**
   * Send each of the {@link IWFDTArgSend} objects of this link to the given
   * function.
   * 
   * @param function
   *          the function the arguments are sent from and to
   */
  public void setArguments(IWFRTFunction function) {
    Iterator iterator = getSetArgs().iterator();
    while (iterator.hasNext()) {
      IWFDTArgSend argSend = (IWFDTArgSend) iterator.next();
      // The same function is passed as both the source and the target of every send.
      argSend.send(function, function);
    }
  }

  /**
   * Get the collection of {@link IWFDTArgSend} objects that will be sent as part of this
   * link.
   * 
   * @return the set args
   */
  public List getSetArgs() {
    // Returns the live list, so changes made by the caller change this link's sends.
    return sends;
  }

  /**
   * @see com.evneren.eportal.component.workflow.IWFDTLink#setStatement(String)
   */
  public void setStatement(String statement) {
    if (statement == null) {
      throw new IllegalArgumentException("Link statement may not be null");
    }
    this.statement = statement;
  }

  /**
   * @see com.evneren.eportal.component.workflow.IWFDTLink#getStatement()
   */
  public String getStatement() {
    return statement;
  }

  /**
   * @see com.evneren.eportal.component.workflow.IWFDTLink#setTo(
   *      IWFDTFunctionCall)
   */
  public void setTo(IWFDTFunctionCall functionCall) {
    if (functionCall == null) {
      throw new IllegalArgumentException("Link FunctionCall may not be null");
    }
    toFunctionCall = functionCall;
  }

  /**
   * @see com.evneren.eportal.component.workflow.IWFDTLink#getTo()
   */
  public IWFDTFunctionCall getTo() {
    return toFunctionCall;
  }

  /**
   * @see com.evneren.eportal.component.workflow.IWFDTLink#setFrom(
   *      IWFDTFunctionCall)
   */
  public void setFrom(IWFDTFunctionCall functionCall) {
    if (functionCall == null) {
      throw new IllegalArgumentException("Link FunctionCall may not be null");
    }
    fromFunctionCall = functionCall;
  }

  /**
   * @see com.evneren.eportal.component.workflow.IWFDTLink#getFrom()
   */
  public IWFDTFunctionCall getFrom() {
    return fromFunctionCall;
  }

  /**
   * Return the name of the link target function call, or the stored
   * target name if no target function call is set.
   *
   * @return link target function call name
   */
  public String getToCall()
  {
    // A function call object, once set, always wins over the stored name. setTo never updates
    // toCallName, so the name is only a fallback.
    if ((getTo() != null)) {
      return getTo().getName();
    } else {
      return toCallName;
    }
  }

  /**
   * Return the name of the link source function call, or the stored
   * source name if no source function call is set.
   *
   * @return link source function call name
   */
  public String getFromCall()
  {
    // Same rule as getToCall: the source object's name, if one is set, hides fromCallName.
    if ((getFrom() != null)) {
      return getFrom().getName();
    } else {
      return fromCallName;
    }
  }

  /**
   * Construct the link passing names rather than objects.
   * 
   * @param fromName
   *          the source function call name
   * @param toName
   *          the destination function call name
   * @param statement
   *          the statement to evaluate for conditional links
   * @param setargs
   *          the setargs to send along with this link
   */
  public WFDTLink(String statement, String fromName, String toName, Collection setargs) {
    // Chains through the no-argument constructor, so the sends list exists before addAll below.
    this(fromName, toName);
    this.statement = statement;
    if (setargs != null) {
      // addAll does not skip duplicates, unlike addSetArgument.
      sends.addAll(setargs);
    }
  }

  /**
   * Construct the link passing names rather than objects.
   * 
   * @param fromName
   *          the source function call name
   * @param toName
   *          the destination function call name
   */
  public WFDTLink(String fromName, String toName)
  {
    this();
    fromCallName = fromName;
    toCallName = toName;
  }

  /**
   * Base constructor which links the two function calls directly with the given
   * statement.
   * 
   * @param fromFunctionCall
   *          the source link object
   * @param toFunctionCall
   *          the destination link object
   * @param statement
   *          the statement to be evaluated
   */
  public WFDTLink(IWFDTFunctionCall fromFunctionCall, IWFDTFunctionCall toFunctionCall, String statement) {
    this();
    this.statement = statement;
    // setFrom and setTo throw IllegalArgumentException on null, so both function calls must be
    // non-null.
    setFrom(fromFunctionCall);
    setTo(toFunctionCall);
  }

  /**
   * Base constructor which links the two function calls directly.
   * 
   * @param fromFunctionCall
   *          the source link object
   * @param toFunctionCall
   *          the destination link object
   */
  public WFDTLink(IWFDTFunctionCall fromFunctionCall, IWFDTFunctionCall toFunctionCall) {
    this();
    setFrom(fromFunctionCall);
    setTo(toFunctionCall);
  }

  /** Construct an empty link with no targets */
  public WFDTLink() {
    // Every constructor reaches this one, so sends is never null.
    sends = new ArrayList(0);
  }

}
