package com.evneren.eportal.component.workflow;

import java.util.Collection;
import java.util.List;

/**
 * A function which has not been created through a FunctionCall is a "free" 
 * function, thus its SiteMap parent is the page that holds this "free" function.
 * A function XTEM is of the following form:
 * <code>
 *   <Function Name = 'function1'>
 *     <OutputPrompt Variable='optionSelected'>Choose One?</OutputPrompt>
 *   </Function>
 * </code> 
 * 
 */
public interface IWFDTFunction extends IWFDTDataDictionary {
	
    /**
     * Creates a function runtime instance using this function specification
     * @param parentProcedure
     * @param process
     * @param runtimeID
     * @return the runtime function instance
     */
    public IWFRTFunction getNewInstance(IWFRTProcedure parentProcedure, IWFProcess process,
                                        String runtimeID);

    /**
     * @return a collection of IWFDTVariableDeclaration representing input types
     */
    public List getInputDeclarations();
    
	/**
	 * This is a prompt to output to a user such as:
	 * 
	 * <OutputPrompt variable='id'>Enter your age</OutputPrompt>
	 * 
	 * id is the name of the local in this function's data dictionary which will be set with the 
	 * value returned from the user agent
	 *  
	 * @param outputPrompt
	 */
	public void addOutputPrompt(IWFDTPrompt outputPrompt);
	/**
	 * These are the prompts added through addOutputPrompt. Each names the local variable set from
	 * the user's reply.
	 */
	public Collection getOutputPrompts();

	/**
	 * This is a XTMPrompt which (after feedback from the corresponding  VTMPrompt)
	 * sets the value of a vairable.  
	 * @param inputPrompt
	 */
	public void addInputPrompt(IWFDTPrompt inputPrompt);
	/**
	 * Input prompts set their variable only after feedback from the corresponding prompt.
	 */
	public Collection getInputPrompts();
	
	/**
	 * This describes the function, it should be put on screen with the getOutputPrompt
	 */
	public void setHTMLDescription(String description);
	/**
	 * This holds HTML text meant to be shown with the output prompts.
	 */
	public String getHTMLDescription();
	
    /**
     * The plain description is held separately from the HTML description.
     */
    public void setDescription(String description);
	public String getDescription();
	
	public void setTitle(String title);
	public String getTitle();

    /**
     * The name matches the Name attribute in the Function markup above, for example 'function1'.
     */
    public void setName(String name);
    public String getName();
}
