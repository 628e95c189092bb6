package com.evneren.eportal.component.workflow;

import java.io.Serializable;

/**
 * A prompt string bound to a variable name.
 */
public class WFDTPrompt implements Serializable, IWFDTPrompt {
  /**
   * Both fields are null until set, and the setters accept null.
   */
  String m_promptString;
  String m_variableName;

  /**
  * Return the m_promptString.
  * 
  *  @return m_promptString
  * @see IWFDTPrompt#getPromptString()
  */
  public String getPromptString()
  {
    return m_promptString;
  }

  /**
  * Set the m_promptString.
  * 
  *  @param promptString promptString
  * @see IWFDTPrompt#setPromptString(String)
  */
  public void setPromptString(String promptString)
  {
    m_promptString = promptString;
  }

  /**
  * Return the m_variableName.
  * 
  *  @return m_variableName
  * @see IWFDTPrompt#getVariableName()
  */
  public String getVariableName()
  {
    return m_variableName;
  }

  /**
  * Set the m_variableName.
  * 
  *  @param variableName variableName
  * @see IWFDTPrompt#setVariableName(String)
  */
  public void setVariableName(String variableName)
  {
    m_variableName = variableName;
  }

  /**
  * Constructs a WFDTPrompt object by calling setVariableName and setPromptString with the same parameters.
  * 
  *  @param variableName variableName
  * @param promptString promptString
  */
  public WFDTPrompt(String variableName, String promptString)
  {
    // The arguments come in the order variable name, then prompt string; swapping them binds the
    // text to the wrong field.
    setVariableName( variableName );
    setPromptString( promptString );
  }

  /**
  * Constructs a WFDTPrompt object with no parameters.
  */
  public WFDTPrompt()
  {
  }

}
