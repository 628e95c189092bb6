/*
 * Supplies a DetailedInstructionAction's instructions and title to the read-only text panel built
 * by DefaultActionTextRenderer.
 */
package com.evneren.eportal.client.packageinstaller;

import com.evneren.eportal.packageinstaller.DetailedInstructionAction;
import com.evneren.eportal.packageinstaller.IAction;

public class DetailedInstructionRenderer extends DefaultActionTextRenderer {

  /* (non-Javadoc)
   * @see com.evneren.eportal.client.packageinstaller.DefaultActionTextRenderer#getDataValue(com.evneren.eportal.packageinstaller.IAction)
   */
  public String getDataValue(IAction actionType) {
    // Any other action type, or null, gives null, since instanceof is false for null.
    String dataValue = null;
    if (actionType instanceof DetailedInstructionAction){
      dataValue = ((DetailedInstructionAction)actionType).getInstructions();
    }
    return dataValue;
  }

  /* (non-Javadoc)
   * @see com.evneren.eportal.client.packageinstaller.DefaultActionTextRenderer#getActionTitle(com.evneren.eportal.packageinstaller.IAction)
   */
  public String getActionTitle(IAction actionType) {
    // Same type check as getDataValue; the title becomes the caption of the panel's titled border.
    String dataTitle = null;
    if (actionType instanceof DetailedInstructionAction){
      dataTitle = ((DetailedInstructionAction)actionType).getTitle();
    }
    return dataTitle;
  }
  
}
