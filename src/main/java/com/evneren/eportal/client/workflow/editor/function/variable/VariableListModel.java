/*
 * Holds a list of variable declarations, checks whether a name is unique, returns null rather than
 * failing for rows out of range, and keeps a per-model ColorManager that ties each declaration to
 * a color.
 */
package com.evneren.eportal.client.workflow.editor.function.variable;

import com.evneren.eportal.client.workflow.editor.ColorManager;
import com.evneren.eportal.component.workflow.IWFDTVariableDeclaration;
import com.evneren.swing.ListListModel;

import java.awt.Color;
import java.util.List;

public class VariableListModel extends ListListModel {
  private ColorManager colorManager = new ColorManager();

  /**
   * Null or blank names are rejected. Otherwise the trimmed name is compared case-sensitively with
   * the names of all other declarations, skipping rowIndex so a row may keep its own name.
   * Example: with rows "a" and "b", editing row 1 to " a " trims to "a", matches row 0, and
   * returns false.
   */
  public boolean isNameUnique(String name, int rowIndex) {
    if (name == null)
      return false;

    name = name.trim();

    if (name.length() == 0)
      return false;

    for (int i = getSize() - 1; i >= 0; --i) {
      if (i == rowIndex)
        continue;

      // A row index that no longer exists is skipped rather than failing the whole check.
      try {
        Object obj = getElementAt(i);

        if (obj instanceof IWFDTVariableDeclaration) {
          if (name.equals(((IWFDTVariableDeclaration) obj).getName()))
            return false;
        }
      } catch (IndexOutOfBoundsException e) {
        // ignore
      }
    }

    return true;
  }

  /**
   * Get the row of data of index rowIndex.
   * 
   * @param rowIndex
   *          The index of the row to access.
   */
  public Object getRow(int rowIndex) {
    try {
      return getElementAt(rowIndex);
    } catch (IndexOutOfBoundsException e) {
      return null;
    }
  }

  public ColorManager getColorManager() {
    return colorManager;
  }

  public Color setAssociatedColor(IWFDTVariableDeclaration decl, Color newColor) {
    return colorManager.setAssociatedColor(decl, newColor);
  }

  public Color getAssociatedColor(IWFDTVariableDeclaration decl) {
    return colorManager.getAssociatedColor(decl);
  }

  public VariableListModel(List variables) {
    super(variables);
  }
}
