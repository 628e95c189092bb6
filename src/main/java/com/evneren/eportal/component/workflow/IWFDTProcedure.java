package com.evneren.eportal.component.workflow;

import java.util.Collection;
import java.util.List;

/**
 * <Procedure name='procedure1'>
 *  <CallsArgument variable="n" constant="9"/>
 *  . . .
 *  <ReturnsArgument setVariable="recursiveFactorial" from="fact"/>
 * </Procedure>
 * 
 */
public interface IWFDTProcedure extends IWFDTFunction {

	/**
	 * Creates a runtime Procedure instance using the description in this Procedure specification
	 * @param parentProcedure
	 * @param process
	 * @param runtimeID
	 * @return instance
	 */
	public IWFRTProcedure getProcedureInstance(IWFRTProcedure parentProcedure,
			IWFProcess process, String runtimeID);

    /**
     * Removes the link from the collection of links
     * @param link the link to remove
     */
	public void removeLink(IWFDTLink link);
	
	/**
     * Adds the link to the collection of links
     * @param link the link
     */
    public void addLink(IWFDTLink link);
    
    /**
     * Returns those links from getLinks that leave the function call with this name.
     */
    public Collection getLinksExitingNamedFunctionCall(String functionName);
    
    /**
     * 
     * @return a collections of IWFDTLink objects
     */
    public Collection getLinks();
    
    /**
     * Private functions can not provide input nor recieve output,  
     * but they can be pointed to with VTM links, and they can call
     * public functions.
     * @param function
     */
    public void removePrivateFunction(IWFDTFunction function);
    /**
     * Private functions are held apart from function calls. getNamedPrivateFunction searches only
     * this list.
     */
    public void addPrivateFunction(IWFDTFunction function);
    public List getPrivateFunctions();
    public IWFDTFunction getNamedPrivateFunction(String name); 
    
	/**
	 * Removes the function call from this procedure.
	 * 
	 * @param fc
	 */
	public void removeFunctionCall(IWFDTFunctionCall fc);
	/**
	 * Calls added here can be looked up by name. setMain chooses which call runs when the
	 * procedure is run.
	 */
	public void addFunctionCall(IWFDTFunctionCall fc);
	public IWFDTFunctionCall getNamedFunctionCall(String name); 
    public Collection getFunctionCalls();

	/**
	 * The main function gets called when this procedure gets run.
	 * @param main - the function call to make "main"
	 */
	public void setMain(IWFDTFunctionCall main);
	/**
	 * Returns the call set through setMain.
	 */
	public IWFDTFunctionCall getMain();
}
