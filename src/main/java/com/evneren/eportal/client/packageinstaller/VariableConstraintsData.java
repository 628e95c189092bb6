/*
 * Builds the label and text field for one variable on a GridBagLayout panel, along with the
 * constraints that place them side by side on one row. The constructor does all the work. It fills
 * the label and both tooltips from the variable's display data and seeds the field with the
 * variable's current value. It also wires a TextFieldListener so edits flow back into the
 * variable, and prepares two GridBagConstraints. Callers read the components and constraints
 * through the getters when adding them to their panel.
 */
package com.evneren.eportal.client.packageinstaller;

import com.evneren.eportal.packageinstaller.VariableReplacementData;

import java.awt.GridBagConstraints;

import javax.swing.JLabel;
import javax.swing.JTextField;

//----------------------------------------------------------------------------------------
/**
 *  This class collects and aliases the data required to render
 *  the display data for a variable on the current panel.
 */
class VariableConstraintsData
{
    //----------------------------------------------------
    private GridBagConstraints m_textFieldGridBagConstraints;
    private GridBagConstraints m_labelGridBagConstraints;
    private JTextField         m_textField;
    private JLabel             m_label;

    //----------------------------------------------------
    private final int TEXTFIELD_COLUMN;
    /**
     * Column indices set by the constructor: labels go in grid column 0 and text fields in column
     * 1.
     */
    private final int LABEL_COLUMN;

    //----------------------------------------------------
    final VariableCollectionRenderer renderer;

    //----------------------------------------------------
    public GridBagConstraints getTextFieldGridBagConstraints()
    {
        return m_textFieldGridBagConstraints;
    }

    //----------------------------------------------------
    public GridBagConstraints getLabelGridBagConstraints()
    {
        return m_labelGridBagConstraints;
    }

    //----------------------------------------------------
    public JTextField getTextField()
    {
        return m_textField;
    }

    //----------------------------------------------------
    public JLabel getLabel()
    {
        return m_label;
    }

    //----------------------------------------------------
    public VariableConstraintsData
        (
            VariableCollectionRenderer a_renderer,
            VariableReplacementData a_variableReplacementData,
            int                     a_row,
            int                     a_label,
            int                     a_textField
        )
    {
        renderer = a_renderer;

        LABEL_COLUMN     = 0;
        TEXTFIELD_COLUMN = 1;

        m_label = new JLabel
        (
            a_variableReplacementData.getDisplayData().getLabel()
        );

        m_label.setToolTipText
        (
            a_variableReplacementData.getDisplayData().getDescription()
        );

        m_textField = new JTextField( a_variableReplacementData.getValue() );

        // One listener serves both registrations below. keyReleased updates the variable as the
        // user types, and actionPerformed updates it again when Enter fires the field's action.
        TextFieldListener listener = new TextFieldListener
            (
                this,
                a_variableReplacementData,
                m_textField
            );

        m_textField.addActionListener( listener );
        m_textField.addKeyListener( listener );

        m_textField.setToolTipText
        (
            a_variableReplacementData.getDisplayData().getDescription()
        );

        m_labelGridBagConstraints     = new GridBagConstraints();
        m_textFieldGridBagConstraints = new GridBagConstraints();

        // Standard label constraints
        m_labelGridBagConstraints.gridx       = LABEL_COLUMN;

        // The label and the field share gridy, so each instance fills exactly one row of the grid.
        // Callers must pass distinct rows, or components from different variables land in the same
        // cells.
        m_labelGridBagConstraints.gridy       = a_row;
        m_labelGridBagConstraints.gridheight  = 1;
        m_labelGridBagConstraints.gridwidth   = 1;
        // Horizontal weights of 20 for the label and 300 for the field split spare width 20:300
        // between the two columns. For example, with 320 spare pixels the labels gain 20 and the
        // fields gain 300. Fill NONE keeps the label at its preferred size inside its cell.
        m_labelGridBagConstraints.weightx     = 20.0;
        m_labelGridBagConstraints.weighty     = 1.0;
        m_labelGridBagConstraints.anchor      = GridBagConstraints.NORTHWEST;
        m_labelGridBagConstraints.fill        = GridBagConstraints.NONE;

        // Standard textfield constraints
        m_textFieldGridBagConstraints.gridx       = TEXTFIELD_COLUMN;

        m_textFieldGridBagConstraints.gridy       = a_row;
        m_textFieldGridBagConstraints.gridheight  = 1;
        m_textFieldGridBagConstraints.gridwidth   = 1;
        m_textFieldGridBagConstraints.weightx     = 300.0;
        m_textFieldGridBagConstraints.weighty     = 1.0;
        m_textFieldGridBagConstraints.anchor      = GridBagConstraints.NORTHWEST;
        // HORIZONTAL fill stretches the field across its whole cell, so it widens with the panel
        // while keeping its preferred height.
        m_textFieldGridBagConstraints.fill        = GridBagConstraints.HORIZONTAL;
    }

    //----------------------------------------------------
    public VariableConstraintsData
        (
            VariableCollectionRenderer a_renderer,
            VariableReplacementData a_variableReplacementData,
            int a_row
        )
    {
        // Convenience form that passes 1 for both the label and the text field arguments.
        this( a_renderer, a_variableReplacementData, a_row, 1, 1 );
    }


}
