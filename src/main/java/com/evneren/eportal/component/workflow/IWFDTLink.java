package com.evneren.eportal.component.workflow;

import java.util.List;

/**
 * This object references a pair of IWFDTFunctionCall.
 * The XTEM for a Link is of the form:
 *
 * <Link from=functionRef1 to=functionRef2>JavaScript Statement
 *    <SetArgument from="fromVariable" to="toVariable" />
 * </Link>
 * 
 */
public interface IWFDTLink {

	/**
	 * Setup workflow arguments 
	 * @param myFunction
	 */
	public void setArguments(IWFRTFunction myFunction);
	
	/**
	 * Removes the argument from the list of set arguments
	 * @param arg
	 */
    public void removeSetArgument(IWFDTArgSend arg);
    
    /**
     * @param arg the argument to add to the list of argument
     */
    public void addSetArgument(IWFDTArgSend arg);
    
    /**
     * Returns the Javabean properties
     * @return list of arguments set by this link
     */
    public List getSetArgs();

	/**
	 * The statement is the JavaScript text between the Link tags, stored as a plain string.
	 * getFrom and getTo return call objects, while getFromCall and getToCall return Strings.
	 */
	public void setStatement(String statement);
	/**
	 * A JavaScript functional call.
	 * @return functional call associated with this link
	 */
	public String getStatement();
	
    /**
     * @param to The to set.
     */
    public void setTo(IWFDTFunctionCall to);
    /**
     * @return Returns the to.
     */
    public IWFDTFunctionCall getTo();
    
    /**
     * @param from The from to set.
     */
    public void setFrom(IWFDTFunctionCall from);
    /**
     * @return Returns the from.
     */
    public IWFDTFunctionCall getFrom();
    
    /**
     * @return Returns the to.
     */
    public String getToCall();
    
    /**
     * @return Returns the from.
     */
    public String getFromCall();

}
