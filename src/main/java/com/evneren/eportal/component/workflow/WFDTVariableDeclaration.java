package com.evneren.eportal.component.workflow;

import com.evneren.type.ETString;
import com.evneren.type.ETType;

import java.io.Serializable;

/**
 * A variable declaration: name, type, default value, input and output flags
 * and prompts.
 */
public class WFDTVariableDeclaration implements Serializable, IWFDTVariableDeclaration {

  /**
   * Prompts may be null; their setters accept null.
   */
  private String m_outputPrompt;

  private String m_inputPrompt;

	// Variable default value
  private Object m_defaultValue;
	// Variable type
  private ETType m_type;
	// true if the variable is output
  private boolean m_isOutput;
	// true if the variable is input
  private boolean m_isInput;
	// true if the variable is neither input nor output
  private boolean m_isPrivate;
	// Variable name
  private String m_name;

  /**
   * Update m_isPrivate based on isInput and isOutput
   */
  protected void updatePrivate()
  {
    // Private is derived from the two flags. setInput and setOutput each recompute it, so the
    // effect of setPrivate lasts only until the next of those calls.
    m_isPrivate = !m_isInput && !m_isOutput;
  }

  /**
   * @see Object#toString()
   */
  @Override
  public String toString()
  {
    // Returns the name, which is null for a declaration built with the no-argument constructor.
    return getName();
  }

  /**
   * @see com.evneren.eportal.component.workflow.IWFDTVariableDeclaration#setOutputPrompt(java.lang.String)
   */
  public void setOutputPrompt(String prompt)
  {
    m_outputPrompt = prompt;
  }

  /**
   * @see com.evneren.eportal.component.workflow.IWFDTVariableDeclaration#getOutputPrompt()
   */
  public String getOutputPrompt()
  {
    return m_outputPrompt;
  }

  /**
   * @see com.evneren.eportal.component.workflow.IWFDTVariableDeclaration#setInputPrompt(java.lang.String)
   */
  public void setInputPrompt(String prompt)
  {
    m_inputPrompt = prompt;
  }

  /**
   * @see com.evneren.eportal.component.workflow.IWFDTVariableDeclaration#getInputPrompt()
   */
  public String getInputPrompt()
  {
    return m_inputPrompt;
  }

  /**
   * Set the default value.
   *
    *  @param defaultValue defaultValue
   * @see IWFDTVariableDeclaration#setDefaultValue(Object)
   */
  public void setDefaultValue(Object defaultValue)
   {
    m_defaultValue = defaultValue;
  }

  /**
   * Get the default value.
   *
    *  @return m_defaultValue
   * @see IWFDTVariableDeclaration#getDefaultValue()
   */
  public Object getDefaultValue()
   {
    return m_defaultValue;
  }

  /**
   * Set the type.
   *
    *  @param type type
    * @exception IllegalArgumentException IllegalArgumentException
   * @see IWFDTVariableDeclaration#setType(ETType)
   */
  public void setType(ETType type) {
    // Type is required here. The no-argument constructor still leaves it null until this is
    // called.
    if (type == null) {
      throw new IllegalArgumentException("Variable Declaration type may not be null");
    }
    m_type = type;
  }

  /**
   * Get the m_type.
   *
    *  @return m_type
   * @see IWFDTVariableDeclaration#getType()
   */
  public ETType getType() {
    return m_type;
  }

  /**
  * Set whether or not the variable is output.
  * 
   *  @param isOutput isOutput
  * @see com.evneren.eportal.component.workflow.IWFDTVariableDeclaration#setOutput(boolean)
  */
  public void setOutput(boolean isOutput) {
    m_isOutput = isOutput;
    updatePrivate();
  }

  /**
  * Return whether or not the variable is output.
  * 
   *  @return m_isOutput
  * @see com.evneren.eportal.component.workflow.IWFDTVariableDeclaration#isOutput()
  */
  public boolean isOutput() {
    return m_isOutput;
  }

  /**
  * Sets whether or not the variable should be considered input.
  * 
   *  @param isInput isInput
  * @see com.evneren.eportal.component.workflow.IWFDTVariableDeclaration#setInput(boolean)
  */
  public void setInput(boolean isInput) {
    m_isInput = isInput;
    updatePrivate();
  }

  /**
  * Returns whether or not the variable is to be considered input.
  * 
   *  @return m_isInput
  * @see com.evneren.eportal.component.workflow.IWFDTVariableDeclaration#isInput()
  */
  public boolean isInput() {
    return m_isInput;
  }

  /**
  * Set private setting to true.
  * 
  * @see com.evneren.eportal.component.workflow.IWFDTVariableDeclaration#setPrivate()
  */
  public void setPrivate() {
    // Sets only this flag and leaves the input and output flags as they are. isPrivate can
    // therefore be true while isInput or isOutput is also true.
    m_isPrivate = true;
  }

  /**
  * Returns whether or not the variable is considered private, that is whether or not it does not
  * recieve input and is not sent as output.
  * 
   *  @return m_isPrivate
  * @see com.evneren.eportal.component.workflow.IWFDTVariableDeclaration#isPrivate()
  */
  public boolean isPrivate() {
    return m_isPrivate;
  }

  /**
  * Set the name.
  * 
  *  @param name name
  */
  public void setName(String name) {
    // Null is rejected, but an empty name is accepted.
    if (name == null) {
      throw new IllegalArgumentException("Variable Declaration name may not be null");
    }
    m_name = name;
  }

  /**
 * Get the name.
 * 
  *  @return m_name
 * @see IWFDTVariableDeclaration#getName()
 */
  public String getName() {
    return m_name;
  }

  /**
  * Constructs a new WFDTVariableDeclaration by calling
  * 		<UL>
  * 		<LI>setName</LI>
	*		<LI>setType</LI>
	* 		<LI>setInput</LI>
	*		<LI>setOutput</LI>
	* 		<LI>setDefaultValue</LI>
	* 		</UL>
  * 	with the given values in respective order
  * 
  * @param name "A String containing the name of the variable declaration"
  * @param type "The value type of the variable"
  * @param isInput "A boolean indicating whether or not the variable is an input variable"
  * @param isOutput "A boolean indicating whether or not the variable is an output variable"
  * @param defaultValue "A default value to assign to the variable"
  */
  public WFDTVariableDeclaration(String name, ETType type, boolean isInput, boolean isOutput, Object defaultValue) {
    // setName and setType throw IllegalArgumentException on null before any flag is set. setInput
    // and setOutput each recompute the private flag, so after setOutput it reflects both final
    // values. For example, input true and output false gives private false.
    setName( name );
    setType( type );
    setInput( isInput );
    setOutput( isOutput );
    setDefaultValue( defaultValue );
  }

  /**
  * Constructs a new WFDTVariableDeclaration by calling this() with the given name and type,
  * false, false and the given default value.
  * 
  * @param name "A String containing the name of the variable declaration"
  * @param type "The value type of the variable"
  * @param defaultValue "A default value to assign to the variable"
  */
  public WFDTVariableDeclaration(String name, ETType type, Object defaultValue) {
    // Neither input nor output, so the declaration ends up private.
    this( name, type, false, false, defaultValue );
  }

  /**
  * Constructs a new WFDTVariableDeclaration by calling this() with the given name and type value,
  * false, false booleans and a null default value.
  * 
  * @param name "A String containing the name of the variable declaration"
  * @param type "The value type of the variable"
  */
  public WFDTVariableDeclaration(String name, ETType type) {
    this( name, type, false, false, null );
  }

  /**
  * Constructs a new WFDTVariableDeclaration by calling this() with the given name value, a new ETString
  * type, false, false booleans and the given default value.
  * 
  * @param name "A String containing the name of the variable declaration"
  * @param defaultValue "A default value to assign to the variable"
  */
  public WFDTVariableDeclaration(String name, Object defaultValue) {
    // Each declaration gets its own new ETString instance as its type.
    this( name, new ETString(), false, false, defaultValue );
  }

  /**
  * Constructs a new WFDTVariableDeclaration by calling this() with the given name value, a new ETString
  * type, false, false booleans and a null default value.
  * 
  * @param name "A String containing the name of the variable declaration"
  */
  public WFDTVariableDeclaration(String name) {
    this( name, new ETString(), false, false, null );
  }

  /**
  * Constructs an empty WFDTVariableDeclaration, which is private as it is neither
  * input nor output.
  */
  public WFDTVariableDeclaration() {
    // Both flags default to false, so this makes the declaration private. Name and type stay null,
    // because this constructor does not call the setters or their null checks.
    updatePrivate();
  }

}
