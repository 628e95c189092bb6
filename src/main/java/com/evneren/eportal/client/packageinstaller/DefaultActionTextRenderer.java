package com.evneren.eportal.client.packageinstaller;

import com.evneren.eportal.packageinstaller.IAction;

import java.awt.BorderLayout;
import java.awt.Container;

import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

/**
 * Subclasses supply the title and body text for each action type.
 */
public abstract class DefaultActionTextRenderer extends ActionRenderer {

  /**
   * Adds a titled, read-only text panel describing the action to the container.
   */
  public void renderObject(Container installPanel, IAction actionType) {
    JPanel instructionsRegion = new JPanel();
    instructionsRegion.setLayout(new BorderLayout());
    TitledBorder blankBorder = new TitledBorder(
                                                new EtchedBorder(
                                                                 EtchedBorder.RAISED
                                                ), this
                                                    .getActionTitle(actionType), TitledBorder.LEFT, TitledBorder.TOP
    );
    instructionsRegion.setBorder(blankBorder);
    JTextArea instructionsWindow = new JTextArea();
    // Word wrapping only takes effect together with setLineWrap(true).
    instructionsWindow.setWrapStyleWord(true);
    instructionsWindow.setLineWrap(true);

    instructionsWindow.setEditable(false);
    instructionsWindow
        .setText(this.getDataValue(actionType));
    // With no constraint, BorderLayout places the text area in CENTER so it fills the titled
    // region.
    instructionsRegion.add(instructionsWindow);
    // Each call adds another panel, and where it appears depends on installPanel's layout.
    installPanel.add(instructionsRegion);
  }


  /**
   * Gets the action value.
   * @param actionType
   * @return the text shown for the action
   */
  public abstract String getDataValue(IAction actionType);
  
  /**
   * Gets the action Title.
   * @param actionType
   * @return the title shown for the action
   */
  public abstract String getActionTitle(IAction actionType);
}
