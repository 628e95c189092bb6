/*
 * Supplies a FileAction's description and title to the read-only text panel built by
 * DefaultActionTextRenderer.
 */
package com.evneren.eportal.client.packageinstaller;

import com.evneren.eportal.packageinstaller.FileAction;
import com.evneren.eportal.packageinstaller.IAction;

public class FileActionRenderer extends DefaultActionTextRenderer {

  /* (non-Javadoc)
   * @see com.evneren.eportal.client.packageinstaller.DefaultActionTextRenderer#getDataValue(com.evneren.eportal.packageinstaller.IAction)
   */
  public String getDataValue(IAction actionType) {
    // Returns null when the action is null or not a FileAction; otherwise the description becomes
    // the panel's body text.
    String dataValue = null;
    if (actionType instanceof FileAction){
      dataValue = ((FileAction)actionType).getDescription();
    }
    return dataValue;
  }

  /* (non-Javadoc)
   * @see com.evneren.eportal.client.packageinstaller.DefaultActionTextRenderer#getActionTitle(com.evneren.eportal.packageinstaller.IAction)
   */
  public String getActionTitle(IAction actionType) {
    // Same check for the title, which the base class places in the panel's titled border.
    String dataTitle = null;
    if (actionType instanceof FileAction){
      dataTitle = ((FileAction)actionType).getTitle();
    }
    return dataTitle;
  }

}
