package com.evneren.eportal.packageinstaller;

/**
 * Detailed instruction action allows the XML to extend the instructions to the
 * user. It holds a title and the accumulated instruction text.
 */

public class DetailedInstructionAction implements com.evneren.eportal.packageinstaller.IAction {

  /**
   * Starts empty, so getInstructions never returns null. Appends are joined with no separator.
   */
  private StringBuffer instructions = new StringBuffer();
  /**
   * Null until setTitle is called.
   */
  private String title;

  /**
   * Does nothing
   */
  public void DoAction(InstallerModel model) {

  } //doAction
  /** 
   * Append the specified String to the instructions StringBuffer object.
   * @param instruction
   */
  public void addInstructions(String instruction) {
    this.instructions
    .append(instruction);
  } //addInstructions
  
  public String getInstructions() {
    return instructions.toString();
  } //getInstructions

  public void setTitle(String title) {
    this.title = title;
  } //setTitle

  public String getTitle() {
    return title;
  } //getTitle
} //DetailedInstructionAction
