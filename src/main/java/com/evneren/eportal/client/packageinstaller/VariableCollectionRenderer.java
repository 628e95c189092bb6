/*
 * Renders a VariableCollectionAction into a container as a panel with a raised etched border
 * titled with the action's title. The panel holds one label/field row per variable, in the order
 * the action's vector gives them. buildConstraintsData wraps each VariableReplacementData in a
 * VariableConstraintsData with its row index, and renderObject adds each pair to a GridBagLayout
 * panel using the prepared constraints. The IAction overload casts to VariableCollectionAction, so
 * any other action type throws ClassCastException.
 */
package com.evneren.eportal.client.packageinstaller;

import com.evneren.eportal.packageinstaller.IAction;
import com.evneren.eportal.packageinstaller.VariableCollectionAction;
import com.evneren.eportal.packageinstaller.VariableReplacementData;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.GridBagLayout;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.ToolTipManager;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

public class VariableCollectionRenderer extends ActionRenderer {

  StepActionPanel m_parent;

  private VariableCollectionRenderer$VariableConstraintsData[] buildConstraintsData(Vector variables) {
    Vector ret = new Vector();

    int j =  0;
    for (Iterator i = variables.iterator();i.hasNext();) {
      VariableReplacementData ui = (VariableReplacementData) i.next();

      // j++ numbers the rows 0, 1, 2 in iteration order, so the first variable takes the top row.
      ret.add(new VariableCollectionRenderer$VariableConstraintsData(this, ui, j++));
    }

    return (VariableCollectionRenderer$VariableConstraintsData[])
        ret.toArray(new VariableCollectionRenderer$VariableConstraintsData[0]);
  }

  public void renderObject(Container cont,VariableCollectionAction action) {
    ToolTipManager tool = ToolTipManager.sharedInstance();
    // The setting is in milliseconds, so 40000 keeps tooltips visible for 40 seconds. The shared
    // instance applies it to every tooltip in the application.
    tool.setDismissDelay(40000);
    VariableCollectionRenderer$VariableConstraintsData[] data;

    // If cont is some other container, m_parent keeps whatever value it already had.
    if (cont instanceof StepActionPanel)
        m_parent = (StepActionPanel)cont;

    JPanel panel = new JPanel();
    JPanel p = new JPanel(new BorderLayout());
    p.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.RAISED),action.getTitle(),
                                 TitledBorder.LEFT, TitledBorder.TOP));

    panel.setLayout(new GridBagLayout());

    data = buildConstraintsData(action.getVariableReplacementData());
    for (int j =0; j < data.length;j++) {
      panel.add(data[j].getLabel(),data[j].getLabelGridBagConstraints());
      panel.add(data[j].getTextField(),data[j].getTextFieldGridBagConstraints());
    }

    // Placing the grid in NORTH keeps the rows at the top instead of stretching them over the
    // container's full height.
    p.add(panel,BorderLayout.NORTH);
    cont.add(p);
  }

  public void renderObject(Container cont, IAction action) {
    renderObject(cont,(VariableCollectionAction) action);
  }
}
