package com.evneren.eportal.component.workflow;

import com.evneren.type.ETTypeable;

/**
 * Implements
 * public void setName(String name);
 * public String getName();
 * 
 */
public interface IWFDTVariableDeclaration extends ETTypeable {
    /**
     * @param prompt - String to prompt the user with
     */
    public void setOutputPrompt(String prompt);
    /**
     * @return - String to prompt the user with
     */
    public String getOutputPrompt();
    /**
     * @param prompt String to prompt the user with (after feed back)
     */
    public void setInputPrompt(String prompt);
    /**
     * @return String to prompt the user with (after feed back)
     */
    public String getInputPrompt();

    /**
     * IWFDTDataDictionary.getDefaultValue looks this value up by variable name.
     */
    public void setDefaultValue(Object def);
    public Object getDefaultValue();
    /**
     * Indicates that this function is to return this variable, 
     * and its value to the sending function.
     * @param output
     */
    public void setOutput(boolean output);
    /**
     * The output and input flags are independent, so one variable can be both.
     */
    public boolean isOutput();
    /**
     * Indicates that this function receives this variable,
     * when the function call is made
     * @param input
     */
    public void setInput(boolean input);
    public boolean isInput();
    /**
     * Marks this variable as private
     */
    public void setPrivate();
    /**
     * setPrivate takes no argument, so this interface offers no way to clear the mark.
     */
    public boolean isPrivate();

    /**
     * Data dictionaries find declarations by this name through getDeclaration.
     */
    public void setName(String name);
    public String getName();
}
