/*
 * Draws variable declarations in a list as their name next to a coloured box icon. The colour
 * comes from an optional ColorManager. Other values keep the default list rendering.
 */
package com.evneren.eportal.client.workflow.editor.function.procedure;

import com.evneren.eportal.client.workflow.editor.BoxIcon;
import com.evneren.eportal.client.workflow.editor.ColorManager;
import com.evneren.eportal.component.workflow.IWFDTVariableDeclaration;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

class ReceiveEditPanel$VariableListRenderer extends DefaultListCellRenderer
{

  public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
  {
    // The default call sets colours and text for the selection state first. The variable's name
    // and icon then replace the text and icon.
    super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
    if(value instanceof IWFDTVariableDeclaration)
    {
      IWFDTVariableDeclaration var = (IWFDTVariableDeclaration)value;
      setText(var.getName());
      if(colorManager != null)
      {
        icon.setColor(colorManager.getAssociatedColor(var));
      } else
      {
        // Without a colour manager the box colour is set to null, so a colour left over from an
        // earlier row is not reused.
        icon.setColor(null);
      }
      setIcon(icon);
    }
    return this;
  }

  public void setColorManager(ColorManager colorManager)
  {
    this.colorManager = colorManager;
  }

  public ReceiveEditPanel$VariableListRenderer(ReceiveEditPanel panel)
  {
    owner = panel;
    // One icon is shared by all cells and recoloured on each call. This works because the list
    // paints each cell right after asking for it.
    icon = new BoxIcon();
  }

  private final ReceiveEditPanel owner;
  private ColorManager colorManager;
  private BoxIcon icon;
}
