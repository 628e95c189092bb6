package com.evneren.eportal.component.workflow;

/**
 * Implements
 * public String getPromptString();
 * public String getVariableName();
 * 
 */
public interface IWFDTPrompt {
    /**
     * @return string to prompt the user with
     */
    public String getPromptString();
    /**
     * @return name of variable to map user response to
     */
    public String getVariableName();
}
