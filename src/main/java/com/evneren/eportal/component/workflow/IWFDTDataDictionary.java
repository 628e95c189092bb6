package com.evneren.eportal.component.workflow;

import java.util.List;

/**
 * 
 * Represents the arguments/variables/locals and their descriptions associated
 * with a Workflow function object which is pre-executed spec
 */
public interface IWFDTDataDictionary {
    
    /**
     * Creates an empty instance to be filled with runtime execution information
     * @return data dictionary instance
     */
    public IWFRTDataDictionary createRTDataDictionaryInstance();

    /**
     * 
     * @param varName - name of the variable
     * @return default value associated with varName
     */
    public Object getDefaultValue(String varName);
    
    /**
     * Removes the named declaration
     * @param dec the variable declaration to remove
     */
	public void removeDeclaration(IWFDTVariableDeclaration dec);
	
	/**
	 * Adds the declaration to this data dictionary 
	 * @param dec - the declaration to add
	 */
	public void addDeclaration(IWFDTVariableDeclaration dec);
	
	/**
	 * Returns the Javabean properties
	 * @return A list of IWFDTVariableDeclaration
	 */
	public List getDeclarations();
	
	/**
	 * Returns declaration whose variable is variableName
	 * @param variableName - the name of the variable
	 * @return the declaration of the variable
	 */
	public IWFDTVariableDeclaration getDeclaration(String variableName);
	
	/**
	 * @return - list of variables in data dictionary
	 */
    public List getVariableNames();
}
