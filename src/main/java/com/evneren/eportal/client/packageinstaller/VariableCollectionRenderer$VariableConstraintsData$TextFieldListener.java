/*
 * Copies the text of a Swing text field into a VariableReplacementData whenever a key is released
 * in the field or the field fires an action. The variable therefore follows the field as the user
 * types, with no separate commit step. One listener instance is registered for both kinds of
 * event, and both paths end in applyValue.
 */
package com.evneren.eportal.client.packageinstaller;

import com.evneren.eportal.packageinstaller.VariableReplacementData;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JTextField;

class VariableCollectionRenderer$VariableConstraintsData$TextFieldListener
    implements ActionListener, KeyListener
{

    private JTextField m_textField;
    private VariableReplacementData m_variableRef;
    private final VariableCollectionRenderer$VariableConstraintsData m_constraintsData;

    public void keyTyped(KeyEvent e)
    {
    }

    public void keyPressed(KeyEvent e)
    {
    }

    public void keyReleased(KeyEvent e)
    {
        // The text is read from the component that raised the event rather than from m_textField.
        // Reading on key release means the field's text already reflects the keystroke.
        JTextField v = (JTextField)e.getComponent();
        String value = v.getText();
        applyValue(value);
    }

    public void actionPerformed(ActionEvent e)
    {
        // A JTextField fires an action when Enter is pressed, so this writes the same text again.
        applyValue(m_textField.getText());
    }

    private void applyValue(String val)
    {
        // Each call replaces the variable's value with the whole current text, empty string
        // included.
        m_variableRef.setValue(val);
    }

    public VariableCollectionRenderer$VariableConstraintsData$TextFieldListener(VariableCollectionRenderer$VariableConstraintsData constraintsData,
            VariableReplacementData var, JTextField textField)
    {
        m_constraintsData = constraintsData;
        m_variableRef = var;
        m_textField = textField;
    }
}
