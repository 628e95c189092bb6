/*
 * Builds one editable row for a single VariableReplacementData. The label shows the display label,
 * and both components carry the description as a tooltip. The text field starts with the
 * variable's current value and is wired to a TextFieldListener, so edits flow straight back into
 * the variable. It also prepares GridBagConstraints that put the label in column 0 and the field
 * in column 1 of the given row. VariableCollectionRenderer reads these through the getters and
 * adds both components to its panel.
 */
package com.evneren.eportal.client.packageinstaller;

import com.evneren.eportal.packageinstaller.VariableReplacementData;

import java.awt.GridBagConstraints;

import javax.swing.JLabel;
import javax.swing.JTextField;

class VariableCollectionRenderer$VariableConstraintsData
{

    private GridBagConstraints m_textFieldGridBagConstraints;
    private GridBagConstraints m_labelGridBagConstraints;
    private JTextField m_textField;
    private JLabel m_label;
    private final int LABEL_COLUMN;
    private final int TEXTFIELD_COLUMN;
    private final VariableCollectionRenderer m_renderer;

    public GridBagConstraints getTextFieldGridBagConstraints()
    {
        return m_textFieldGridBagConstraints;
    }

    public GridBagConstraints getLabelGridBagConstraints()
    {
        return m_labelGridBagConstraints;
    }

    public JTextField getTextField()
    {
        return m_textField;
    }

    public JLabel getLabel()
    {
        return m_label;
    }

    /**
     * The row argument becomes gridy for both components, which keeps the label and its field on
     * the same grid line.
     */
    public VariableCollectionRenderer$VariableConstraintsData(VariableCollectionRenderer renderer,
            VariableReplacementData used, int row, int labelColumn, int textFieldColumn)
    {
        m_renderer = renderer;
        LABEL_COLUMN = 0;
        TEXTFIELD_COLUMN = 1;
        m_label = new JLabel(used.getDisplayData().getLabel());
        m_label.setToolTipText(used.getDisplayData().getDescription());
        m_textField = new JTextField(used.getValue());
        // The listener needs the field reference, so it can only be created after the field. One
        // instance is registered both as the action listener and as the key listener.
        VariableCollectionRenderer$VariableConstraintsData$TextFieldListener l =
            new VariableCollectionRenderer$VariableConstraintsData$TextFieldListener(this, used, m_textField);
        m_textField.addActionListener(l);
        m_textField.addKeyListener(l);
        m_textField.setToolTipText(used.getDisplayData().getDescription());
        m_labelGridBagConstraints = new GridBagConstraints();
        m_textFieldGridBagConstraints = new GridBagConstraints();
        m_labelGridBagConstraints.gridx = 0;
        m_labelGridBagConstraints.gridy = row;
        m_labelGridBagConstraints.gridheight = 1;
        m_labelGridBagConstraints.gridwidth = 1;
        // Extra horizontal width is shared 20:300 between the label and field columns. For
        // example, with 320 spare pixels, the label column gets 20 and the field column gets 300.
        m_labelGridBagConstraints.weightx = 20D;
        m_labelGridBagConstraints.weighty = 1.0D;
        // The label keeps its natural size.
        m_labelGridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        m_labelGridBagConstraints.fill = GridBagConstraints.NONE;
        m_textFieldGridBagConstraints.gridx = 1;
        m_textFieldGridBagConstraints.gridy = row;
        m_textFieldGridBagConstraints.gridheight = 1;
        m_textFieldGridBagConstraints.gridwidth = 1;
        m_textFieldGridBagConstraints.weightx = 300D;
        m_textFieldGridBagConstraints.weighty = 1.0D;
        // NORTHWEST keeps each component at the top-left of its cell when the cell grows larger
        // than the component.
        m_textFieldGridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        // The field stretches across its column.
        m_textFieldGridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    }

    public VariableCollectionRenderer$VariableConstraintsData(VariableCollectionRenderer renderer,
            VariableReplacementData used, int row)
    {
        // This convenience constructor supplies 1 for both column arguments.
        this(renderer, used, row, 1, 1);
    }
}
