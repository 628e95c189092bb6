/*
 * A receive panel changed for a send step. Its editable combo box accepts either a typed constant
 * or a chosen variable.
 */
package com.evneren.eportal.client.workflow.editor.function.procedure;

import com.evneren.eportal.client.workflow.editor.function.Send;

import java.awt.GridLayout;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class SendEditPanel extends ReceiveEditPanel
{

  protected JComponent getLabel()
  {
    JPanel container = new JPanel();
    // Two rows keep the two-line prompt stacked.
    container.setLayout(new GridLayout(2, 0));
    container.add(new JLabel("Enter a constant value"));
    container.add(new JLabel("or select a Variable:"));
    return container;
  }

  public void setSend(Send send)
  {
    if(send == null)
    {
      comboBox.setSelectedItem(null);
      return;
    }
    // A constant send shows its value as the combo box text; otherwise its variable is selected. A
    // null send clears the selection.
    if(send.isConstant())
    {
      comboBox.setSelectedItem(send.getValue());
    } else
    {
      comboBox.setSelectedItem(send.getVariable());
    }
  }

  public SendEditPanel()
  {
    comboBox.setEditable(true);
  }
}
